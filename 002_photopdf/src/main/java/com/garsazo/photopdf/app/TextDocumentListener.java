package com.garsazo.photopdf.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextDocumentListener
    implements DocumentListener {

    private final void syncText() {
	// The whole current text is copied each time rather than applying the event's change. It goes
	// to whatever settings object frame.mergeSettings holds at that moment.
	this.frame.mergeSettings.setText(this.frame.mergeWatermarkText.getText());
    }

    private MainFrame frame;

    TextDocumentListener(final MainFrame frame) {
	this.frame = frame;
    }

    public final void insertUpdate(final DocumentEvent documentevent) {
	syncText();
    }

    public final void removeUpdate(final DocumentEvent documentevent) {
	syncText();
    }

    public final void changedUpdate(final DocumentEvent documentevent) {
	syncText();
    }
}
