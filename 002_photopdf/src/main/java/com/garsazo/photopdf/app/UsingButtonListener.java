/*
 * Handles the welcome dialog's start-using button by closing the wizard, which saves the
 * show-on-startup choice and disposes the dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UsingButtonListener implements ActionListener {

	private WelcomeDialog dialog;

	UsingButtonListener(WelcomeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.closeWizard();
	}
}
