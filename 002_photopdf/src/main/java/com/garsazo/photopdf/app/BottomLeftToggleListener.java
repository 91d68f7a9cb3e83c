/*
 * Keeps the item code "BL" in the frame's batch settings items in line with the bottom toggle: it
 * is added on selection and removed when the toggle is cleared.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class BottomLeftToggleListener implements ActionListener {
	
	private MainFrame frame;
	private final HighlightToggleButton bottomBox;
	private final HighlightToggleButton diagonalBox;
	
	BottomLeftToggleListener (MainFrame frame, HighlightToggleButton bottomBox, HighlightToggleButton diagonalBox) {
		this.frame = frame;
		this.bottomBox = bottomBox;
		this.diagonalBox = diagonalBox;
	}
	
	@Override
	public final void actionPerformed (ActionEvent e) {
		if (bottomBox.isSelected()) {
			// A selected diagonal toggle is turned off, and its "DL" code is dropped from the
			// items here, so the settings still match the buttons.
			if (diagonalBox.isSelected()) {
				diagonalBox.setSelected(false);
				frame.batchSettings.getItems().remove("DL");
			}
			frame.batchSettings.getItems().add("BL");
		}
		else {
			frame.batchSettings.getItems().remove("BL");
		}
	}

}
