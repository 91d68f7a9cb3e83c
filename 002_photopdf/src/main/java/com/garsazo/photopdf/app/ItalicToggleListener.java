package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class ItalicToggleListener implements ActionListener {

	private MainFrame				frame;
	private final HighlightToggleButton doubleBox;

	ItalicToggleListener (MainFrame frame, HighlightToggleButton doubleBox) {
		this.frame = frame;
		this.doubleBox = doubleBox;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		if (doubleBox.isSelected ()) {
			frame.batchSettings.setAlignment(frame.batchSettings.getAlignment() + 2);
		}
		else {
			frame.batchSettings.setAlignment(frame.batchSettings.getAlignment() - 2);
		}
	}
}
