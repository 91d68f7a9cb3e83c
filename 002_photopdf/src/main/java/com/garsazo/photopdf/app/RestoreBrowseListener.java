/*
 * Lets the user pick a backup zip to restore and writes its absolute path into the restore
 * dialog's read-only path field. On Mac it uses the native AWT open dialog with ZipFilenameFilter.
 * Elsewhere it uses a Swing JFileChooser limited to zip files, whose starting folder is first
 * checked on a worker thread within two seconds. Both branches store the chosen file's parent in
 * MainFrame.lastOpenFolder, the field BackupBrowseListener also uses. Unlike the backup chooser,
 * the path is taken as chosen, with no location check and no suffix added.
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

import com.garsazo.photopdf.ui.ImageFileFilter;
import com.garsazo.photopdf.ui.PlatformUtil;

final class RestoreBrowseListener implements ActionListener {
    private RestoreDialog dialog;

    RestoreBrowseListener(RestoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (PlatformUtil.isMac()) {
            FileDialog fileDialog = new FileDialog(this.dialog, this.dialog.bundle.getString2("ccFrame.restoreFrom"), FileDialog.LOAD);
            fileDialog.setFilenameFilter(new ZipFilenameFilter(this));
            fileDialog.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
            if (this.dialog.pathField.getText().length() > 0) {
                // Pre-selects the path already in the field, if any, so the dialog reopens at the
                // current choice.
                fileDialog.setFile(new File(this.dialog.pathField.getText()).getAbsolutePath());
            }
            fileDialog.setVisible(true);
            // A null file name means the dialog was cancelled, leaving the field and
            // lastOpenFolder as they were.
            if (fileDialog.getFile() != null) {
                File file = new File(fileDialog.getDirectory(), fileDialog.getFile());
                this.dialog.pathField.setText(file.getAbsolutePath());
                MainFrame.lastOpenFolder = file.getParent();
            }
        } else {
            JFileChooser fileChooser = new JFileChooser();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            File directory = new File(MainFrame.lastOpenFolder);

            // Check the folder in the background so an unreachable location cannot block the dialog
            Future<Boolean> directoryCheck = executor.submit(() -> directory.exists() && directory.canRead());

            // Any failure of the check, including the two-second timeout, falls back to the user's
            // home folder.
            try {
                boolean isValid = directoryCheck.get(2, TimeUnit.SECONDS);
                fileChooser.setCurrentDirectory(isValid ? directory : new File(System.getProperty("user.home"))); //$NON-NLS-1$
            } catch (Exception e) {
                fileChooser.setCurrentDirectory(new File(System.getProperty("user.home"))); //$NON-NLS-1$
            } finally {
                // shutdown does not cancel a check still running; it lets the worker thread end
                // when the check returns.
                executor.shutdown();
            }
            ArrayList<String> fileExtensions = new ArrayList<>();
            fileExtensions.add("zip"); //$NON-NLS-1$
            fileChooser.setFileFilter(new ImageFileFilter(fileExtensions, this.dialog.bundle.getString2("fileFrame.fileExtension"))); //$NON-NLS-1$
            if (this.dialog.pathField.getText().length() > 0) {
                fileChooser.setSelectedFile(new File(this.dialog.pathField.getText()));
            }
            fileChooser.setDialogTitle(this.dialog.bundle.getString2("ccFrame.restoreFrom")); //$NON-NLS-1$
            fileChooser.setApproveButtonText(this.dialog.bundle.getString2("button.restore")); //$NON-NLS-1$
            // Modal call that returns after the user approves or cancels.
            int result = fileChooser.showOpenDialog(this.dialog);
            if (result == JFileChooser.APPROVE_OPTION) {
                // Whether the file exists is checked later, by RestoreDialog.validatePath when
                // Restore is pressed.
                this.dialog.pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                MainFrame.lastOpenFolder = fileChooser.getSelectedFile().getParent();
            }
        }
    }
}
