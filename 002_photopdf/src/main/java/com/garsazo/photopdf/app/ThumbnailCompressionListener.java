package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * An event listener to handle the change of item selection of a combo box object.
 */
final class ThumbnailCompressionListener implements ItemListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the combo box. */
	private final JComboBox comboBox;

	/**
	 * @param frame A handle to the application.
	 * @param box   A handle to a combo box.
	 */
	ThumbnailCompressionListener(
			final MainFrame frame,
			final JComboBox box) {
		this.frame = frame;

		comboBox = box;
	}

	/**
	 * Sets the compression.
	 *
	 * @param evt optional Java item listener variable
	 */
	public void itemStateChanged(
			final ItemEvent evt) {
		// The cast needs String items; any other type throws ClassCastException. Both the deselect
		// and select events store the current selection.
		final String compression = (String) comboBox.getSelectedItem();

		frame.thumbnailSettings.setCompression(compression);
	}
}
