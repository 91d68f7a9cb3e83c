/*
 * Escape-key action for a WordingSelectionDialog built with the two-argument constructor: it
 * disposes the dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WordingLoadCloseAction extends AbstractAction {
	private WordingSelectionDialog dialog;

	WordingLoadCloseAction(WordingSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
