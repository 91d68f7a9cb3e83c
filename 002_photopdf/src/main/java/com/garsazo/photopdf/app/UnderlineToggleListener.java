/*
 * Copies the highlight toggle button's selected state into the underline flag of the frame's batch
 * settings on each action event, unlike UnderlineCheckListener, which writes the merge settings.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class UnderlineToggleListener implements ActionListener {

	private MainFrame				frame;
	private final HighlightToggleButton underlineBox;

	UnderlineToggleListener (MainFrame frame, HighlightToggleButton underlineBox) {
		this.frame = frame;
		this.underlineBox = underlineBox;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		if (underlineBox.isSelected ()) {
			frame.batchSettings.setUnderline(true);
		}
		else {
			frame.batchSettings.setUnderline(false);
		}
	}

}
