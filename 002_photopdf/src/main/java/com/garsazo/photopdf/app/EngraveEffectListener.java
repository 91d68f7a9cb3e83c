package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener to handle the click events of the engrave effect button.
 */
final class EngraveEffectListener implements ActionListener {
	/** A handle to the application. */
	private MainFrame frame;

	/**
	 * @param frame A handle to the application.
	 */
	EngraveEffectListener(
			final MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Sets the merge setting effect name to 'engrave'.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		// The effect is stored as a plain name, like "none", "outline", "segment" and "shadow" set
		// by the sibling listeners.
		frame.mergeSettings.setTextEffect("engrave");
	}
}
