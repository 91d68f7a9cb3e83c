package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener to handle the click events of the outline effect button.
 */
final class OutlineEffectListener implements ActionListener {
	/** A handle to the application. */
	private MainFrame frame;

	/**
	 * @param frame A handle to the application.
	 */
	OutlineEffectListener(
			final MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Sets the merge settings effect name to 'outline'.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		// The effect is stored as a plain name, like "none", "engrave", "segment" and "shadow" set
		// by the sibling listeners.
		frame.mergeSettings.setTextEffect("outline");
	}
}
