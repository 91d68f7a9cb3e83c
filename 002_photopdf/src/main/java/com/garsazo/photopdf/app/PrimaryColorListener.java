package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.photopdf.ui.PaddedButton;

/**
 * An event listener to handle the click event of a button to set the font color
 * to a chosen primary color.
 */
final class PrimaryColorListener implements ActionListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle the to button. */
	private final PaddedButton target;

	/**
	 * @param frame      A handle to the application.
	 * @param createdBtn A handle the to button.
	 */
	PrimaryColorListener(
			final MainFrame frame,
			final PaddedButton createdBtn) {
		this.frame = frame;

		target = createdBtn;
	}

	/**
	 * Sets the background color to a chosen primary color.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		final Color c1;

		// showDialog returns null on cancel, leaving the button and the font color unchanged. The
		// chooser opens on the button's current color.
		if ((c1 = JColorChooser.showDialog(
				frame,
				"Color Chooser",
				target.getBackground())) != null) {
			// The button background serves as the swatch for the current font color.
			target.setBackground(c1);
			frame.mergeSettings.setFontColor(c1);
		}
	}
}
