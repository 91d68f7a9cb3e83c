package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertTextListener
    implements ActionListener {

    private final void performAction(final ActionEvent paramActionEvent) {
	final WordingSelectionDialog dialog = new WordingSelectionDialog(this.frame, this.frame.messages, true);
	dialog.buildDialog();
	// Nothing changes unless the dialog reports confirmation after buildDialog returns.
	if (dialog.isConfirmed()) {
	    final int pos = this.frame.mergeWatermarkText.getCaretPosition();
	    final String prevValue = this.frame.mergeWatermarkText.getText();
	    // Only getName of the selected wording is inserted. For text "Hi!" with caret 2 and name
	    // "X", the result is "HiX!".
	    final String newValue = prevValue.substring(0, pos) + dialog.getSelectedWording().getName() + prevValue.substring(pos);
	    this.frame.mergeWatermarkText.setText(newValue);
	}
    }

    private MainFrame frame;

    InsertTextListener(final MainFrame frame) {
	this.frame = frame;
    }

    public final void actionPerformed(final ActionEvent paramActionEvent) {
	performAction(paramActionEvent);
    }
}
