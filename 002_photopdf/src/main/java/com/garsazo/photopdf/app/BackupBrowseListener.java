/*
 * Lets the user pick where a backup zip will be written, then puts its absolute path into the
 * backup dialog's file field. On Mac it uses the native AWT save dialog. Elsewhere it uses a Swing
 * JFileChooser whose starting folder is checked on a worker thread, waiting at most two seconds.
 * Both branches refuse targets under MainLauncher.dataPath by showing a warning and leaving the
 * field unchanged. Both also add ".zip" when the name lacks it and store the chosen parent folder
 * in the shared MainFrame.lastOpenFolder, so the next browse starts there.
 */
package com.garsazo.photopdf.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.ImageFileFilter;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.watermark.SettingEntry;

/**
 * Holds the backup dialog whose bundle, fileField and parentFrame it reads and writes.
 */
final class BackupBrowseListener implements ActionListener {
    private BackupDialog dialog;

    BackupBrowseListener(BackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (PlatformUtil.isMac()) {
            FileDialog fileDialog = new FileDialog(this.dialog, this.dialog.bundle.getString2("ccFrame.backupTo"), FileDialog.SAVE);
            fileDialog.setFilenameFilter(new ZipFilter(this));
            // Starts in the last folder used by any browse action.
            fileDialog.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
            if (this.dialog.fileField.getText().length() > 0) {
                // Pre-selects the file already in the field, so reopening the chooser shows the
                // current choice.
                fileDialog.setFile(new File(this.dialog.fileField.getText()).getAbsolutePath());
            }
            fileDialog.setVisible(true);
            // getFile returns null when the user cancels, and then nothing changes.
            if (fileDialog.getFile() != null) {
                File file = new File(fileDialog.getDirectory(), fileDialog.getFile());

                // A backup inside the data folder is rejected, and the return leaves the field and
                // lastOpenFolder untouched.
                if (file.getAbsolutePath().startsWith(new File(MainLauncher.dataPath).getAbsolutePath())) {
                    String warningMessage = this.dialog.bundle.getString2("backupFrame.locationWarn");
                    ConfigStore.showDialog(this.dialog.parentFrame, this.dialog.bundle.getString2("ccFrame.backup"),
                            this.dialog.bundle.getString2("ccFrame.backup"), new String[]{warningMessage}, null);
                    return;
                }

                // The check ignores letter case, so "Photos.ZIP" is kept as is while "Photos"
                // becomes "Photos.zip".
                if (file.getAbsolutePath().toLowerCase().endsWith(".zip")) {
                    this.dialog.fileField.setText(file.getAbsolutePath());
                } else {
                    this.dialog.fileField.setText(file.getAbsolutePath() + ".zip");
                }
                MainFrame.lastOpenFolder = file.getParent();
            }
        } else {
            JFileChooser fileChooser = new JFileChooser();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            File directory = new File(MainFrame.lastOpenFolder);

            // Check the folder in the background so an unreachable location cannot block the dialog
            Future<Boolean> directoryValidation = executor.submit(() -> directory.exists() && directory.canRead());

            // get waits at most two seconds. A timeout, an interruption or an exception from the
            // check all land in the catch and fall back to the user's home folder.
            try {
                boolean isValidDirectory = directoryValidation.get(2, TimeUnit.SECONDS);
                fileChooser.setCurrentDirectory(isValidDirectory ? directory : new File(System.getProperty("user.home"))); //$NON-NLS-1$
            } catch (Exception e) {
                fileChooser.setCurrentDirectory(new File(System.getProperty("user.home"))); //$NON-NLS-1$
            } finally {
                // shutdown stops the executor taking new work without cancelling a check still in
                // progress, so its thread ends once that check returns.
                executor.shutdown();
            }
            ArrayList<String> fileExtensions = new ArrayList<>();
            fileExtensions.add("zip"); //$NON-NLS-1$
            // Lists only "zip" files, reusing ImageFileFilter with a one-element extension list.
            fileChooser.setFileFilter(new ImageFileFilter(fileExtensions, this.dialog.bundle.getString2("fileFrame.fileExtension"))); //$NON-NLS-1$
            if (this.dialog.fileField.getText().length() > 0) {
                fileChooser.setSelectedFile(new File(this.dialog.fileField.getText()));
            }
            fileChooser.setDialogTitle(this.dialog.bundle.getString2("ccFrame.backupTo")); //$NON-NLS-1$
            fileChooser.setApproveButtonText(this.dialog.bundle.getString2("button.backup")); //$NON-NLS-1$
            // Modal call that returns after the user approves or cancels.
            int result = fileChooser.showSaveDialog(this.dialog.parentFrame);
            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = new File(fileChooser.getSelectedFile().getAbsolutePath());

                // Besides the data folder, this branch also rejects locations under the folder
                // SettingEntry reports for "APP_PATH".
                if (selectedFile.getAbsolutePath().startsWith(new File(MainLauncher.dataPath).getAbsolutePath())
                        || selectedFile.getAbsolutePath().startsWith(new File(SettingEntry.getPath("APP_PATH")).getAbsolutePath())) { //$NON-NLS-1$
                    String warningMessage = this.dialog.bundle.getString2("backupFrame.locationWarn");
                    ConfigStore.showDialog(this.dialog.parentFrame, this.dialog.bundle.getString2("ccFrame.backup"),
                            this.dialog.bundle.getString2("ccFrame.backup"), new String[]{warningMessage}, null);
                    return;
                }
                // This suffix check is case-sensitive, unlike the Mac branch, so "Photos.ZIP" gets
                // ".zip" appended here.
                if (fileChooser.getSelectedFile().getAbsolutePath().endsWith(".zip")) //$NON-NLS-1$
                    this.dialog.fileField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                else
                    this.dialog.fileField.setText(fileChooser.getSelectedFile().getAbsolutePath() + ".zip"); //$NON-NLS-1$

                // Remembered for the next browse in this listener or the restore listener, since
                // both read MainFrame.lastOpenFolder.
                MainFrame.lastOpenFolder = fileChooser.getSelectedFile().getParent();
            }
        }
    }
}
