/*
 * Close-button handler for the progress dialog, reached through its timer listener: it disposes
 * the dialog and then sets the dialog's completed flag.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutputDialogCloseListener implements ActionListener {
    private BatchProgressTimerListener owner;

    OutputDialogCloseListener(BatchProgressTimerListener owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.owner.dialog.dispose();
        this.owner.dialog.completed = true;
    }
}
