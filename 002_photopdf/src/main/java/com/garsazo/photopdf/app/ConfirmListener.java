/*
 * Closes the progress dialog held by the given timer listener and marks it as succeeded, so code
 * that reads the dialog's flag afterwards sees success.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener implements ActionListener {

    private ThumbnailProgressTimerListener tickListener;

    ConfirmListener(ThumbnailProgressTimerListener tickListener) {
        this.tickListener=tickListener;
    }


    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.tickListener.dialog.dispose();
        this.tickListener.dialog.succeeded=true;
    }
}
