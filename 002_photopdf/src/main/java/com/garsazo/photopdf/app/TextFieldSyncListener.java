/*
 * Copies the watermark text field into the batch settings after each insert, removal or attribute
 * change in the field's document, so the stored text follows every edit.
 */
package com.garsazo.photopdf.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextFieldSyncListener implements DocumentListener {

	private MainFrame				frame;

	TextFieldSyncListener (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void insertUpdate (DocumentEvent e) {
		syncTextField ();
	}

	@Override
	public final void removeUpdate (DocumentEvent e) {
		syncTextField ();
	}

	@Override
	public final void changedUpdate (DocumentEvent e) {
		syncTextField ();
	}

	/**
	 * Reads the full field text instead of the event's change, so each call replaces the stored
	 * text as a whole.
	 */
	private void syncTextField () {
		frame.batchSettings.setText(frame.batchWatermarkText.getText());
	}
}
