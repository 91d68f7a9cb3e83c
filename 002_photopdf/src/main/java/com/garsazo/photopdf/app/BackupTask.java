/*
 * Runs the backup menu action: it shows BackupDialog and, once the user confirms, shuts the
 * database down, zips the data folder into the chosen file, then reopens a connection and commits.
 * The Shutdown statement is issued before zipping, so the database is closed while its folder is
 * copied. The wait cursor is shown during the work and reset on both success and failure, and a
 * message dialog reports the outcome.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.garsazo.photopdf.ui.ConfigStore;

final class BackupTask implements Runnable {
    private MenuActionListener owner;
    BackupTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final BackupDialog backupDialog = new BackupDialog(
                owner.mainFrame, owner.mainFrame.messages);
        backupDialog.showDialog();
        // Nothing happens when the dialog was cancelled or had no path.
        if (backupDialog.isConfirmed()) {
            Connection con = null;
            try {
                owner.mainFrame.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                // con is reassigned later, so the finally block closes whichever connection it
                // holds at that point.
                con = PdfProcessor.openDatabase();
                PreparedStatement stmt = con.prepareStatement("Shutdown");
                stmt.executeUpdate();
                stmt.close();

                con.close();
                File toBackupFile = new File(backupDialog.getPath());
                PdfProcessor.zipDirectory(new File(MainLauncher.dataPath),
                        toBackupFile, false);

                // Reopening brings the database back for the rest of the application after the
                // shutdown.
                con = PdfProcessor.openDatabase();
                con.commit();
                owner.mainFrame.setCursor(Cursor.getDefaultCursor());

                String[] message = { owner.mainFrame.messages
                        .getString2("ccFrame.backuped") };
                ConfigStore.showDialog(owner.mainFrame,
                        owner.mainFrame.messages.getString2("ccFrame.backup"),
                        owner.mainFrame.messages.getString2("ccFrame.backup"),
                        message, null);
            } catch (IOException | SQLException e1) {
                // The stack trace is printed, the cursor is reset and the error text is shown to
                // the user.
                e1.printStackTrace();
                owner.mainFrame.setCursor(Cursor.getDefaultCursor());
                ConfigStore.showDialog(owner.mainFrame,
                        owner.mainFrame.messages.getString2("ccFrame.backup"),
                        owner.mainFrame.messages.getString2("ccFrame.systemError"),
                        new String[] { e1.getMessage() }, null);
            } finally {
                // If the failure came after the first close, con still holds that connection, and
                // closing a closed JDBC connection does nothing.
                try {
                    if (con != null) {
                        con.close();
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }
}
