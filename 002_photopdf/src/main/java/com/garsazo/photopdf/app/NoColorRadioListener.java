package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.photopdf.ui.PaddedButton;

/**
 * An event listener to handle the selection events of the no color radio button.
 */
final class NoColorRadioListener implements ItemListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the no color radio button. */
	private final JRadioButton radioButton;

	/** A handle to a button. */
	private final PaddedButton target;

	/**
	 * @param frame       A handle to the application.
	 * @param createdBtn  A handle to the no color radio button.
	 * @param createdBtn2 A handle to a button.
	 */
	NoColorRadioListener(
			final MainFrame frame,
			final JRadioButton createdBtn,
			final PaddedButton createdBtn2) {
		this.frame = frame;
		radioButton = createdBtn;
		target = createdBtn2;
	}

	/**
	 * Clears the secondary color and disables the button if the no color radio
	 * button is selected.
	 *
	 * @param evt optional Java item listener parameter
	 */
	public final void itemStateChanged(
			final ItemEvent evt) {
		// Item events fire on deselection as well; acting only when selected keeps a deselect from
		// clearing the color.
		if (radioButton.isSelected()) {
			// A null background means no background color. The secondary color button is disabled
			// so it cannot set one while this option is chosen.
			frame.mergeSettings.setBackgroundColor(null);
			target.setEnabled(false);
		}
	}
}
