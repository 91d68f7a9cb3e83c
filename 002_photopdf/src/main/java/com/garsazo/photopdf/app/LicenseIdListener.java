/*
 * Keeps the disk id field of LicenseDialog in step with the license id. After every change to the
 * id text, the field is enabled if the id ends with a hyphen followed by the upper-cased last
 * SERIAL_ORDER[2] characters of the machine key; otherwise the field is cleared, disabled and
 * grayed.
 */
package com.garsazo.photopdf.app;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.photopdf.ui.LicenseKeys;

/**
 * <p/>
 * Description: Enables the disk id field while the license id ends with the
 * matching suffix of the machine key.
 */
final class LicenseIdListener implements DocumentListener {
    private LicenseDialog dialog;
    private final String licenseKey;

    LicenseIdListener(final LicenseDialog ld, final String key) {
	super();
	this.dialog = ld;
	this.licenseKey = key;
    }

    public void insertUpdate(DocumentEvent e) {
	updateStatus();
    }

    public void removeUpdate(DocumentEvent e) {
	updateStatus();
    }

    public void changedUpdate(DocumentEvent e) {
	updateStatus();
    }

    private void updateStatus() {
	if (dialog.licenseIdField.getText().endsWith(
		"-"
		+ licenseKey.substring(
			licenseKey.length() - LicenseKeys.SERIAL_ORDER[2])
			.toUpperCase())) {
	    dialog.diskIdField.setEnabled(true);
	    dialog.diskIdField.setBackground(Color.WHITE);
	} else {
	    // Clearing first means a disk id typed for a matching id does not survive once the id
	    // stops matching.
	    dialog.diskIdField.setText("");
	    dialog.diskIdField.setEnabled(false);
	    dialog.diskIdField.setBackground(Color.GRAY);
	}
    }
}
