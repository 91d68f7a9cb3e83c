package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressCancelListener implements ActionListener {


    private ProgressDialog2 dialog;

    ProgressCancelListener(ProgressDialog2 dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.succeeded=false;
        dialog.dispose();
    }
}
