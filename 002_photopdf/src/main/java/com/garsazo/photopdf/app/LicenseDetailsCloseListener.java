/*
 * Action listener that disposes the license details dialog it was created for.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseDetailsCloseListener implements ActionListener {
    private LicenseDetailsDialog dialog;

    LicenseDetailsCloseListener(LicenseDetailsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
