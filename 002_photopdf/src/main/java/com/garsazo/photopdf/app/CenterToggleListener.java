/*
 * Keeps the item code "CN" in the frame's batch settings items in line with the center toggle: it
 * is added on selection and removed when the toggle is cleared.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class CenterToggleListener implements ActionListener {
	
	private MainFrame frame;
	private final HighlightToggleButton centerBox;
	private final HighlightToggleButton diagonalBox;
	
	CenterToggleListener (MainFrame frame, HighlightToggleButton centerBox, HighlightToggleButton diagonalBox) {
		this.frame = frame;
		this.centerBox = centerBox;
		this.diagonalBox = diagonalBox;
	}
	
	@Override
	public final void actionPerformed (ActionEvent e) {
		if (centerBox.isSelected()) {
			// Selecting center turns off the diagonal toggle and removes its "DL" code here, so
			// the items match the buttons after the click.
			if (diagonalBox.isSelected()) {
				diagonalBox.setSelected(false);
				frame.batchSettings.getItems().remove("DL");
			}
			frame.batchSettings.getItems().add("CN");
		}
		else {
			frame.batchSettings.getItems().remove("CN");
		}
	}

}
