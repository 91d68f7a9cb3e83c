package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * An event listener to handle the changing of selection events of generic
 * combo boxes.
 */
final class ParsedValueComboListener implements ItemListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the combo box to parse. */
	private final JComboBox comboBox;

	/**
	 * @param frame        A handle to the application.
	 * @param createdCombo A handle to the combo box to parse.
	 */
	ParsedValueComboListener(
			final MainFrame frame,
			final JComboBox createdCombo) {
		this.frame = frame;

		// The combo must hold whole-number strings such as "12". The selection is parsed with
		// Integer.parseInt, and anything else throws NumberFormatException.
		comboBox = createdCombo;
	}

	/**
	 * Updates the value of the matching setting in the merge settings.
	 *
	 * @param evt optional Java item listener parameter
	 */
	public final void itemStateChanged(
			final ItemEvent evt) {
		// Parses the value
		final int num = Integer.parseInt((String) comboBox.getSelectedItem());

		// Updates the value
		frame.mergeSettings.setFontSize(num);
	}
}
