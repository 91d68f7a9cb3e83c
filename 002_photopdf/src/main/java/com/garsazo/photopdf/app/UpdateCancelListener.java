/*
 * Handles the cancel button of the update-available dialog. It disposes the dialog and sets its
 * confirmed flag to false, marking the offer as declined.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateCancelListener implements ActionListener {

	private UpdateAvailableDialog dialog;

	UpdateCancelListener(UpdateAvailableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = false;
	}
}
