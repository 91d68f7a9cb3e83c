package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class BoldToggleListener implements ActionListener {

	private MainFrame				frame;
	private final HighlightToggleButton increaseBox;

	BoldToggleListener (MainFrame frame, HighlightToggleButton increaseBox) {
		this.frame = frame;
		this.increaseBox = increaseBox;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		if (increaseBox.isSelected ()) {
			frame.batchSettings.setAlignment(frame.batchSettings.getAlignment() + 1);
		}
		else {
			frame.batchSettings.setAlignment(frame.batchSettings.getAlignment() - 1);
		}
	}
}
