package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class UnderlineToggleListener implements ActionListener {

	private MainFrame				frame;
	private final HighlightToggleButton enabledBox;

	UnderlineToggleListener (MainFrame frame, HighlightToggleButton enabledBox) {
		this.frame = frame;
		this.enabledBox = enabledBox;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		if (enabledBox.isSelected ()) {
			frame.batchSettings.setUnderline(true);
		}
		else {
			frame.batchSettings.setUnderline(false);
		}
	}

}
