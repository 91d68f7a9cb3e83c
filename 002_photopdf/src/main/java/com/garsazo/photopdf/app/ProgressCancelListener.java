/*
 * Cancel-button handler for the thumbnail progress dialog: it clears the success flag first and
 * then disposes the dialog, so reading the flag afterwards shows failure.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressCancelListener implements ActionListener {


    private ThumbnailProgressDialog dialog;

    ProgressCancelListener(ThumbnailProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.succeeded=false;
        dialog.dispose();
    }
}
