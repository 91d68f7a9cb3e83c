package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.photopdf.watermark.PaperSize;

/**
 * An event listener to handle the item selection changes of the page size combo
 * box.
 */
final class PaperTypeComboListener implements ItemListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the combo box. */
	private final JComboBox comboBox;

	/**
	 * @param frame A handle to the application.
	 * @param box   A handle to the combo box.
	 */
	PaperTypeComboListener(
			final MainFrame frame,
			final JComboBox box) {
		this.frame = frame;

		comboBox = box;
	}

	/**
	 * Updates the paper size in the thumbnail settings.
	 *
	 * @param evt optional Java item listener parameter
	 */
	public void itemStateChanged(
			final ItemEvent evt) {
		// This listener is called for both the deselected old item and the newly selected one.
		// Each call reads the current selection, so the new size wins. The combo must hold
		// PaperSize items.
		frame.thumbnailSettings.setPaper((PaperSize) comboBox.getSelectedItem());
	}
}
