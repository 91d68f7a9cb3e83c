package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener to handle the click event of the close button of the about
 * dialog window.
 */
final class DisposeListener implements ActionListener {
	/** A handle to the about dialog. */
	private AboutDialog dialog;

	/**
	 * @param createdDialog A handle to the about dialog.
	 */
	DisposeListener(
			final AboutDialog createdDialog) {
		dialog = createdDialog;
	}

	/**
	 * Close the about dialog.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		// Disposing rather than only hiding the dialog releases its native window resources.
		dialog.dispose();
	}
}
