package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener3 implements ActionListener {
    private ProgressDialog3 dialog;

    CloseListener3(ProgressDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (this.dialog.worker != null) {
            this.dialog.worker.markFinished();
        }

        this.dialog.completed = false;
        this.dialog.dispose();
    }
}
