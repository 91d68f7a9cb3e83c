/*
 * Restores the data folder from a backup zip chosen in RestoreDialog, then restarts the main
 * window. It checks the archive first, shuts the database down and saves the current license text.
 * It then copies the current data folder to a dated sibling if the user asked for that, empties
 * the data folder, unzips the backup into it and writes the license text back. On success the main
 * frame is disposed and a new MainLauncher is launched with no arguments; on any failure the
 * cursor is reset and the error text is shown.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;

import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.watermark.SettingEntry;

final class RestoreTask implements Runnable {
    private MenuActionListener owner;
    RestoreTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ArrayList<String> fileExtensions = new ArrayList<String>();
        fileExtensions.add("zip");
        // this RestoreDialog allows the user to select a zip file.
        final RestoreDialog restoreDialog = new RestoreDialog(
                owner.mainFrame, owner.mainFrame.messages);
        restoreDialog.display();
        // Nothing happens unless the user confirmed a selection.
        if (restoreDialog.isConfirmed()) {
            boolean ok = false;

            try {
                // An IOException while checking leaves ok false, so an unreadable file is reported
                // as an invalid backup.
                ok = PdfProcessor.isProjectArchive(new File(restoreDialog
                        .getSelectedPath()));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // An invalid archive is reported and the method returns before the database or any
            // folder is touched.
            if (!ok) {
                String[] message = { owner.mainFrame.messages
                        .getString2("ccFrame.invalidBackupZip") };
                ConfigStore
                        .showDialog(
                                owner.mainFrame,
                                owner.mainFrame.messages
                                        .getString2("ccFrame.restore"),
                                owner.mainFrame.messages
                                        .getString2("ccFrame.restore"), message,
                                null);
                return;
            }

            try {
                owner.mainFrame.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                Connection con = PdfProcessor.openDatabase();
                // The database is shut down before its folder is copied, cleared and replaced.
                final PreparedStatement stmt = con.prepareStatement("Shutdown");
                stmt.executeUpdate();
                stmt.close();
                con.close();

                // get current license file and write it back in the data folder
                // after restore
                File licenseFile = new File(SettingEntry
                        .getPath("license.properties"));
                // The license text is read before the data folder is cleared, so the current
                // license replaces whatever the backup contains.
                String licenseData = PdfProcessor
                        .readText(licenseFile);
                File toRestoreFile = new File(
                        restoreDialog.getSelectedPath());

                if (restoreDialog.isKeepFolder()) {
                    // copy all content in current resource path to one with
                    // date stamp
                    Calendar cal = Calendar.getInstance();
                    // Builds a year-month-day stamp with zero padding; Calendar.MONTH starts at 0,
                    // hence the +1, so month 3 and day 7 add "0307" after the year.
                    String timeStamp = cal.get(Calendar.YEAR) + "";
                    if (cal.get(Calendar.MONTH) + 1 < 10) {
                        timeStamp = timeStamp + "0"
                                + (cal.get(Calendar.MONTH) + 1);
                    } else {
                        timeStamp = timeStamp + (cal.get(Calendar.MONTH) + 1);
                    }
                    if (cal.get(Calendar.DATE) < 10) {
                        timeStamp = timeStamp + "0" + cal.get(Calendar.DATE);
                    } else {
                        timeStamp = timeStamp + cal.get(Calendar.DATE);
                    }
                    // The dated folder is cleared first, so a copy made earlier on the same day
                    // does not mix with this one.
                    PdfProcessor.clearDirectory(new File(MainLauncher.dataPath + "-"
                            + timeStamp));
                    PdfProcessor.copyRecursively(new File(MainLauncher.dataPath),
                            new File(MainLauncher.dataPath + "-"
                                    + timeStamp));
                }
                // Emptied before unzipping, so files absent from the backup do not remain.
                PdfProcessor.clearDirectory(new File(MainLauncher.dataPath));
                // restore into data folder
                PdfProcessor.unzip(toRestoreFile,
                        new File(MainLauncher.dataPath));

                // Written after the unzip so it overwrites any license file that came from the
                // backup.
                PdfProcessor
                        .writeText(licenseFile, licenseData);
                owner.mainFrame.setCursor(Cursor.getDefaultCursor());
                String[] message = { owner.mainFrame.messages
                        .getString2("ccFrame.restored") };
                ConfigStore
                        .showDialog(
                                owner.mainFrame,
                                owner.mainFrame.messages
                                        .getString2("ccFrame.restore"),
                                owner.mainFrame.messages
                                        .getString2("ccFrame.restore"), message,
                                null);
                // The old frame is disposed and a fresh launch loads the restored data.
                owner.mainFrame.dispose();
                MainLauncher mf2 = new MainLauncher();
                mf2.launch(new String[] {});
            } catch (Exception e) {
                // Catches failures from any step after the archive check, including the shutdown,
                // copy and unzip.
                e.printStackTrace();
                owner.mainFrame.setCursor(Cursor.getDefaultCursor());
                ConfigStore.showDialog(owner.mainFrame,
                        owner.mainFrame.messages.getString2("ccFrame.restore"),
                        owner.mainFrame.messages.getString2("ccFrame.systemError"),
                        new String[] { e.getMessage() }, null);
            }

        }

    }
}
