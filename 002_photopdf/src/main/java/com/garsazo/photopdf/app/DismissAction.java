package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Escape key of the backup dialog: closes it without a backup. */
final class DismissAction extends AbstractAction {
    private BackupDialog dialog;

    DismissAction(BackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Cleared before dispose, so code reading confirmed afterwards sees the dialog as
        // declined.
        dialog.confirmed = false;
        dialog.dispose();
    }
}
