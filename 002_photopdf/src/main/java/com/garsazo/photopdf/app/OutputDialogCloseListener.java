package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutputDialogCloseListener implements ActionListener {
    private ProgressTimerListener2 owner;

    OutputDialogCloseListener(ProgressTimerListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.owner.dialog.dispose();
        this.owner.dialog.completed = true;
    }
}
