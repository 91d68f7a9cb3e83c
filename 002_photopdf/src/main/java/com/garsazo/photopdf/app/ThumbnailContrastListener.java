package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * An event listener to handle the item selection changes of the contrast combo box.
 */
final class ThumbnailContrastListener implements ItemListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the combo box. */
	private final JComboBox comboBox;

	/**
	 * @param frame A handle to the application.
	 * @param box   A handle to the combo box.
	 */
	ThumbnailContrastListener(
			final MainFrame frame,
			final JComboBox box) {
		this.frame = frame;

		comboBox = box;
	}

	/**
	 * Updates the contrast value associated with the thumbnail settings.
	 *
	 * @param evt optional Java item listener parameter
	 */
	public void itemStateChanged(
			final ItemEvent evt) {
		// Appending "" turns any item into text, so the item only needs to read as a number. A
		// null selection becomes "null", and parseInt then throws.
		final int contrast = Integer.parseInt(comboBox.getSelectedItem() + "");

		frame.thumbnailSettings.setContrast(contrast);
	}
}
