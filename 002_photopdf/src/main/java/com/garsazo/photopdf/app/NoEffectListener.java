package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener to handle the click events of the no effect button.
 */
final class NoEffectListener implements ActionListener {
	/** A handle to the application. */
	private MainFrame frame;

	/**
	 * @param frame A handle to the application.
	 */
	NoEffectListener(
			final MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Sets the merge settings effect to 'none'.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		// "none" turns text effects off and is stored as a plain name, like the other effect
		// listeners' values.
		frame.mergeSettings.setTextEffect("none");
	}
}
