/*
 * Close-button handler for a WordingSelectionDialog built in load mode: it disposes the dialog and
 * leaves confirmed unchanged.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WordingCancelListener implements ActionListener {
	private WordingSelectionDialog dialog;

	WordingCancelListener(WordingSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		this.dialog.dispose();
	}
}
