/*
 * Italic toggle for the batch settings. Font.ITALIC (2) is added when the box is selected and
 * subtracted when it is cleared. For example, PLAIN 0 becomes 2 and then 0, assuming selections
 * alternate.
 */
package com.garsazo.photopdf.app;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class ItalicToggleListener implements ActionListener {

	private MainFrame				frame;
	private final HighlightToggleButton italicBox;

	ItalicToggleListener (MainFrame frame, HighlightToggleButton italicBox) {
		this.frame = frame;
		this.italicBox = italicBox;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		if (italicBox.isSelected ()) {
			frame.batchSettings.setFontStyle(frame.batchSettings.getFontStyle() + Font.ITALIC);
		}
		else {
			frame.batchSettings.setFontStyle(frame.batchSettings.getFontStyle() - Font.ITALIC);
		}
	}
}
