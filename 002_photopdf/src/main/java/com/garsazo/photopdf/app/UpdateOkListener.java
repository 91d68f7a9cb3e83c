/*
 * Handles the OK button of the update-available dialog. It disposes the dialog and sets confirmed
 * to true, marking the update as accepted.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateOkListener implements ActionListener {

	private UpdateAvailableDialog dialog;

	UpdateOkListener(UpdateAvailableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = true;
	}
}
