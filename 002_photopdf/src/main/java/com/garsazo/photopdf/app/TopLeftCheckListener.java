package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class TopLeftCheckListener
    implements ActionListener {

    private final void performAction(final ActionEvent paramActionEvent) {
	if (this.checkBox.isSelected()) {
	    // The check state is read after the click. The event's own details are never used.
	    if (this.diagonalBox.isSelected()) {
		this.diagonalBox.setSelected(false);
		this.frame.mergeSettings.getItems().remove("DL");
	    }
	    this.frame.mergeSettings.getItems().add("TL");
	} else
	    this.frame.mergeSettings.getItems().remove("TL");
    }

    private MainFrame frame;

    private final HighlightToggleButton checkBox;

    private final HighlightToggleButton diagonalBox;

    TopLeftCheckListener(final MainFrame frame, final HighlightToggleButton checkBox, final HighlightToggleButton diagonalBox) {
	this.frame = frame;
	this.checkBox = checkBox;
	this.diagonalBox = diagonalBox;
    }

    public final void actionPerformed(final ActionEvent paramActionEvent) {
	performAction(paramActionEvent);
    }
}
