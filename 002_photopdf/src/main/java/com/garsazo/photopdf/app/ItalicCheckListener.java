/*
 * Italic toggle for the merge settings. It adds Font.ITALIC (2) to the font style when the box is
 * selected and subtracts it when the box is cleared. This is correct only while events alternate
 * with the box state: with BOLD 1 set, the style becomes 3 and then returns to 1.
 */
package com.garsazo.photopdf.app;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class ItalicCheckListener
    implements ActionListener {

    private final void performAction(final ActionEvent paramActionEvent) {
	if (this.checkBox.isSelected()) {
	    this.frame.mergeSettings.setFontStyle(this.frame.mergeSettings.getFontStyle() + Font.ITALIC);
	} else
	    this.frame.mergeSettings.setFontStyle(this.frame.mergeSettings.getFontStyle() - Font.ITALIC);
    }

    private MainFrame frame;

    private final HighlightToggleButton checkBox;

    ItalicCheckListener(final MainFrame frame, final HighlightToggleButton checkBox) {
	this.frame = frame;
	this.checkBox = checkBox;
    }

    public final void actionPerformed(final ActionEvent paramActionEvent) {
	performAction(paramActionEvent);
    }
}
