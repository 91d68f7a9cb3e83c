/*
 * Handles the cancel button of LicenseDialog: it marks the dialog as not licensed, so isLicensed
 * returns false, and then closes it.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p/>
 * Description: Listener for cancel button.
 */

final class LicenseCancelListener implements ActionListener {
    private LicenseDialog dialog;

    LicenseCancelListener(final LicenseDialog ld) {
	this.dialog = ld;
    }

    public final void actionPerformed(ActionEvent ae) {
	dialog.licensed = false;
	dialog.dispose();
    }
}
