/*
 * Opens the wording selection dialog. If the user confirms, the name of the selected wording is
 * inserted into the watermark text field at the caret.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertSymbolAction implements ActionListener {

	private MainFrame				frame;

	InsertSymbolAction (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		WordingSelectionDialog dialog = new WordingSelectionDialog (frame, frame.messages, true);
		dialog.buildDialog ();
		if (dialog.isConfirmed ()) {
			// Insert symbol into text field
			int pos = frame.batchWatermarkText.getCaretPosition ();
			String currentText = frame.batchWatermarkText.getText ();
			// The caret splits the text. For "AB" with the caret at 2 and a wording named "X", the
			// result is "ABX", and at caret 0 it is "XAB".
			String newText = new StringBuilder ().append (currentText.substring (0, pos)).append (dialog.getSelectedWording ().getName ()).append (currentText.substring (pos)).toString ();
			frame.batchWatermarkText.setText (newText);
		}
	}
}
