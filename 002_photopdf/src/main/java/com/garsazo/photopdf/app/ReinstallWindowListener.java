package com.garsazo.photopdf.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the reinstall dialog when its window button is pressed. */
final class ReinstallWindowListener extends WindowAdapter {

	private ReinstallDialog dialog;

	ReinstallWindowListener(ReinstallDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		// Disposes rather than hides the dialog, which releases its window resources.
		dialog.dispose();
	}
}
