/*
 * Disposes the save-profile dialog when its action fires, closing it without doing anything else.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveProfileCancelListener implements ActionListener {


    private SaveProfileDialog dialog;

    SaveProfileCancelListener(SaveProfileDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
