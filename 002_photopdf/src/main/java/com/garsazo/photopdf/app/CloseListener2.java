package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener2 implements ActionListener {


    private SaveProfileDialog dialog;

    CloseListener2(SaveProfileDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
