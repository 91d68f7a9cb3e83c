package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartListener2 implements ActionListener {


    private ProgressDialog2 dialog;

    StartListener2(ProgressDialog2 dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.startConversion();

    }
}
