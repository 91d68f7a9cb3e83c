/*
 * Handles the purchase button of LicenseDetailsDialog: it disposes the dialog, then calls
 * checkRegistration on the owner frame. The cast means the owner must be a MainFrame.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class BuyNowListener implements ActionListener {
    private LicenseDetailsDialog dialog;

    BuyNowListener(LicenseDetailsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        JFrame family1 = dialog.owner;
        ((MainFrame) family1).checkRegistration();
    }
}
