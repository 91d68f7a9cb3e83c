package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertSymbolListener
    implements ActionListener {

    private final void performAction(final ActionEvent paramActionEvent) {
	final SymbolDialog dialog = new SymbolDialog(this.frame, this.frame.messages);
	dialog.showDialog();
	// isConfirmed is checked straight after showDialog returns, so insertion depends on showDialog
	// returning only after the user's choice.
	if (dialog.isConfirmed()) {
	    final int pos = this.frame.mergeWatermarkText.getCaretPosition();
	    final String prevValue = this.frame.mergeWatermarkText.getText();
	    // For text "ab", caret 1 and symbol "*", the result is "a*b". Caret 0 prepends the symbol
	    // and a caret at the text length appends it.
	    final String newValue = prevValue.substring(0, pos) + dialog.getSelectedSymbol() + prevValue.substring(pos);
	    this.frame.mergeWatermarkText.setText(newValue);
	}
    }

    private MainFrame frame;

    InsertSymbolListener(final MainFrame frame) {
	this.frame = frame;
    }

    public final void actionPerformed(final ActionEvent paramActionEvent) {
	performAction(paramActionEvent);
    }
}
