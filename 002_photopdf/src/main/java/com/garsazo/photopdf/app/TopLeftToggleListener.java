/*
 * Keeps the item code "TL" in the frame's batch settings items in line with the top toggle: it is
 * added on selection and removed when the toggle is cleared.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class TopLeftToggleListener implements ActionListener {
	
	private MainFrame frame;
	private final HighlightToggleButton topBox;
	private final HighlightToggleButton diagonalBox;
	
	TopLeftToggleListener (MainFrame frame, HighlightToggleButton topBox, HighlightToggleButton diagonalBox) {
		this.frame = frame;
		this.topBox = topBox;
		this.diagonalBox = diagonalBox;
	}
	
	@Override
	public final void actionPerformed (ActionEvent e) {
		if (topBox.isSelected()) {
			// A selected diagonal toggle is turned off, and its "DL" code is dropped from the
			// items here, so the settings still match the buttons.
			if (diagonalBox.isSelected()) {
				diagonalBox.setSelected(false);
				frame.batchSettings.getItems().remove("DL");
			}
			frame.batchSettings.getItems().add("TL");
		}
		else {
			frame.batchSettings.getItems().remove("TL");
		}
	}

}
