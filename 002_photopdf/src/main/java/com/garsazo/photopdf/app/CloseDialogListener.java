package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Checks the backup file of the backup dialog and closes the dialog when it is given. */
final class CloseDialogListener implements ActionListener {
    private BackupDialog dialog;

    CloseDialogListener(BackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog closes only when confirmed holds after checkFile. Otherwise it stays open for
        // another try.
        dialog.checkFile();
        if (dialog.confirmed) {
            dialog.dispose();
        }
    }
}
