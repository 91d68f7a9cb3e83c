/*
 * Shows the symbol dialog. If the user confirms, the chosen symbol is spliced into the frame's
 * watermark text field at the caret.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertSpecialCharAction implements ActionListener {

	private MainFrame				frame;

	InsertSpecialCharAction (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		SymbolDialog dialog = new SymbolDialog (frame, frame.messages);
		dialog.showDialog ();
		if (dialog.isConfirmed ()) {
			// Insert symbol into text field
			int pos = frame.batchWatermarkText.getCaretPosition ();
			String currentText = frame.batchWatermarkText.getText ();
			// The caret splits the text. For "AB" with the caret at 1 and symbol "*", the result
			// is "A*B". A caret at 0 prepends and a caret at the end appends.
			String newText = new StringBuilder ().append (currentText.substring (0, pos)).append (dialog.getSelectedSymbol ()).append (currentText.substring (pos)).toString ();
			frame.batchWatermarkText.setText (newText);
		}
	}
}
