/*
 * Disposes the UnregisteredDialog it was given when its action fires; no other state is touched.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnregisteredCloseListener implements ActionListener {
    private UnregisteredDialog dialog;

    UnregisteredCloseListener(UnregisteredDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
