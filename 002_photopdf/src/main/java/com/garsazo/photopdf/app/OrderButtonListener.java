/*
 * Handles the order button of UnregisteredDialog: it calls LicenseManager.openOrderPage with fixed
 * software, end-dialog and inhouse arguments, then disposes the dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OrderButtonListener implements ActionListener {
    private UnregisteredDialog dialog;

    OrderButtonListener(UnregisteredDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {

        LicenseManager.openOrderPage("software", "end-dialog","inhouse" );
        dialog.dispose();
    }
}
