package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction2 extends AbstractAction {


    private SaveProfileDialog dialog;

    EscapeCloseAction2(SaveProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.dispose();
    }

}
