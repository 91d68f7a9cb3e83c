/*
 * Bold toggle for the batch settings. Font.BOLD (1) is added when the box is selected and
 * subtracted when it is cleared. For example, italic 2 becomes 3 and then 2 again, which holds
 * only while selections alternate.
 */
package com.garsazo.photopdf.app;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class BoldToggleListener implements ActionListener {

	private MainFrame				frame;
	private final HighlightToggleButton boldBox;

	BoldToggleListener (MainFrame frame, HighlightToggleButton boldBox) {
		this.frame = frame;
		this.boldBox = boldBox;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		if (boldBox.isSelected ()) {
			frame.batchSettings.setFontStyle(frame.batchSettings.getFontStyle() + Font.BOLD);
		}
		else {
			frame.batchSettings.setFontStyle(frame.batchSettings.getFontStyle() - Font.BOLD);
		}
	}
}
