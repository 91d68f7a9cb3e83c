/*
 * Save-button handler for the dialog's buildLayout path; it hands the click straight to the
 * dialog's save method, which writes the profile.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener implements ActionListener {


    private SaveProfileDialog dialog;

    SaveListener(SaveProfileDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.save();

    }
}
