package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.photopdf.ui.PaddedButton;

/**
 * An event listener to handle the selection events of the white color radio button.
 */
final class WhiteColorRadioListener implements ItemListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the white color radio button. */
	private final JRadioButton radioButton;

	/** A handle to a button. */
	private final PaddedButton target;

	/**
	 * @param frame       A handle to the application.
	 * @param createdBtn  A handle to the white color radio button.
	 * @param createdBtn2 A handle to a button.
	 */
	WhiteColorRadioListener(
			final MainFrame frame,
			final JRadioButton createdBtn,
			final PaddedButton createdBtn2) {
		this.frame = frame;
		radioButton = createdBtn;
		target = createdBtn2;
	}

	/**
	 * Sets the background color to white for a button if the white radio button is
	 * selected.
	 *
	 * @param evt optional Java item listener parameter
	 */
	public final void itemStateChanged(
			final ItemEvent evt) {
		// Item events fire on deselection as well; only a selection changes the color.
		if (radioButton.isSelected()) {
			// White is shown on the button as the current secondary color. The button is
			// re-enabled after the no color option disabled it.
			target.setBackground(Color.WHITE);
			frame.mergeSettings.setBackgroundColor(Color.WHITE);
			target.setEnabled(true);
		}
	}
}
