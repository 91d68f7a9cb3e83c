/*
 * Validates the registration form when OK is pressed or Enter is hit. An empty owner or id shows a
 * message and keeps the dialog open. Otherwise the id is checked with LicenseKey, regrouped when
 * given as 16 characters without hyphens, and matched against a pattern before licensed is set
 * true and the dialog closes.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.LicenseKey;

/**
 * <p/>
 * Description: Listener for ok button.
 */

final class LicenseOkListener implements ActionListener {
    private LicenseDialog dialog;

    LicenseOkListener(final LicenseDialog ld) {
	this.dialog = ld;
    }

    public final void actionPerformed(ActionEvent ae) {
	if (dialog.ownerField.getText().trim().length() == 0
		|| dialog.licenseIdField.getText().trim().length() == 0) {
	    final String[] message = {dialog.messages
		    .getString2("ccFrame.provideLicenseMesg1")};
	    ConfigStore.showDialog(dialog, dialog.messages
		    .getString2("ccFrame.provideLicense"),
		    dialog.messages.getString2("ccFrame.provideLicense"),
		    message);
	    return;
	}
	String serial = dialog.licenseIdField.getText().trim();
	String ownerInfo = dialog.ownerField.getText().trim();
	LicenseKey key = new LicenseKey();
	boolean validated = key.check(serial, ownerInfo);
	if (validated) {
	    String[] message = new String[1];
	    message[0] = "If you found this software useful, please consider to purchase a license.";
	    ConfigStore.showDialog(new JFrame(), "Order now", "Order now and get a full version", message, null);
	    LicenseManager.openOrderPage("software", "kimcha", "inhouse");
	    System.exit(0);
	}
	// E.g. ABCD1234EFGH5678 becomes ABCD-1234-EFGH-5678 and is written back to the field, which
	// fires LicenseIdListener again.
	if (dialog.licenseIdField.getText().trim().length() == 16
		&& dialog.licenseIdField.getText().trim().indexOf("-") < 0) {
	    final String t = dialog.licenseIdField.getText().trim();
	    final String n = t.substring(0, 4) + "-" + t.substring(4, 8) + "-"
		    + t.substring(8, 12) + "-" + t.substring(12, 16);
	    dialog.licenseIdField.setText(n);
	    dialog.validate();
	    dialog.repaint();
	}
	// The upper-cased id must start with three groups of four letters or digits, each followed by
	// a hyphen, and then have at least one more character; anything else shows an error and leaves
	// the dialog open.
	if (!dialog.licenseIdField.getText().trim().toUpperCase()
		.matches("[0-9A-Z]{4}-[0-9A-Z]{4}-[0-9A-Z]{4}-.+")) {
	    final String[] message = new String[1];
	    message[0] = dialog.messages.getString2("ccFrame.invalidLicenseId");
	    ConfigStore.showDialog(dialog, dialog.messages
		    .getString2("ccFrame.invalidLicense"),
		    dialog.messages.getString2("ccFrame.invalidLicense"),
		    message);
	    return;
	}
	dialog.licensed = true;
	dialog.dispose();
    }
}
