package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class TopLeftToggleListener implements ActionListener {
	
	private MainFrame frame;
	private final HighlightToggleButton topBox;
	private final HighlightToggleButton deleteBox;
	
	TopLeftToggleListener (MainFrame frame, HighlightToggleButton topBox, HighlightToggleButton deleteBox) {
		this.frame = frame;
		this.topBox = topBox;
		this.deleteBox = deleteBox;
	}
	
	@Override
	public final void actionPerformed (ActionEvent e) {
		if (topBox.isSelected()) {
			if (deleteBox.isSelected()) {
				deleteBox.setSelected(false);
				frame.batchSettings.getItems().remove("DL");
			}
			frame.batchSettings.getItems().add("TL");
		}
		else {
			frame.batchSettings.getItems().remove("TL");
		}
	}

}
