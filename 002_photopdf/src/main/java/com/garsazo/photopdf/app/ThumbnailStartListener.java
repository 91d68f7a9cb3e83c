/*
 * Calls the dialog's startConversion when the Start action fires; that method disables the button
 * itself, so further clicks cannot restart work.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThumbnailStartListener implements ActionListener {


    private ThumbnailProgressDialog dialog;

    ThumbnailStartListener(ThumbnailProgressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.startConversion();

    }
}
