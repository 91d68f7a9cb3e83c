package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * An event listener to handle the changing of selection events of generic check
 * boxes.
 */
final class BooleanCheckListener implements ItemListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the check box. */
	private final JCheckBox checkBox;

	/**
	 * @param frame     A handle to the application.
	 * @param createdCb A handle to the check box.
	 */
	BooleanCheckListener(
			final MainFrame frame,
			final JCheckBox createdCb) {
		this.frame = frame;

		checkBox = createdCb;
	}

	/**
	 * Updates matching value.
	 *
	 * @param evt optional Java item listener parameter
	 */
	public final void itemStateChanged(
			final ItemEvent evt) {
		// The event is ignored and the box's current state is read instead, so the thumbnail
		// setting matches what is shown whether the change came from a click or from code.
		if (checkBox.isSelected()) {
			frame.thumbnailSettings.setVisible(true);
		} else {
			frame.thumbnailSettings.setVisible(false);
		}
	}
}
