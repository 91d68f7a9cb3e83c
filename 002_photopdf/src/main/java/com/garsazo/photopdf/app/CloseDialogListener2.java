package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener2 implements ActionListener {
    private UnregisteredDialog dialog;

    CloseDialogListener2(UnregisteredDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
