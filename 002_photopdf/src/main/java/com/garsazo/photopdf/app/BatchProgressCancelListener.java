/*
 * Cancel-button handler for the batch progress dialog. It asks the worker to cancel if one is set,
 * marks the dialog as not completed so isCompleted reports false, and then disposes the dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BatchProgressCancelListener implements ActionListener {
    private BatchProgressDialog dialog;

    BatchProgressCancelListener(BatchProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (this.dialog.worker != null) {
            this.dialog.worker.cancel();
        }

        this.dialog.completed = false;
        this.dialog.dispose();
    }
}
