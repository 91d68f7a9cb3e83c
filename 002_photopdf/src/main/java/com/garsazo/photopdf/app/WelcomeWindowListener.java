package com.garsazo.photopdf.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Saves the wizard setting when the welcome dialog is closed by its window button. */
final class WelcomeWindowListener extends WindowAdapter {

	private WelcomeDialog dialog;

	WelcomeWindowListener(WelcomeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		// windowClosing fires only on a close request from the window frame, not on dispose().
		dialog.closeWizard();
	}
}
