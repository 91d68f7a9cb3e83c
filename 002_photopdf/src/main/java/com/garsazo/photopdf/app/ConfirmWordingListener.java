/*
 * Load-button handler for WordingSelectionDialog: it marks the dialog confirmed and closes it. It
 * does nothing while wordings is still null.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmWordingListener implements ActionListener {
	private WordingSelectionDialog dialog;

	ConfirmWordingListener(WordingSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		if (this.dialog.wordings == null) {
			return;
		}

		this.dialog.confirmed = true;
		this.dialog.dispose();
	}
}
