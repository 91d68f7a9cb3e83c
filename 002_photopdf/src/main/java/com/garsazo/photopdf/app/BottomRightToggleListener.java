/*
 * Keeps the item code "BR" in the frame's batch settings items in line with the bottom toggle: it
 * is added when the toggle is selected and removed when it is cleared.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class BottomRightToggleListener implements ActionListener {
	
	private MainFrame frame;
	private final HighlightToggleButton bottomBox;
	private final HighlightToggleButton diagonalBox;
	
	BottomRightToggleListener (MainFrame frame, HighlightToggleButton bottomBox, HighlightToggleButton diagonalBox) {
		this.frame = frame;
		this.bottomBox = bottomBox;
		this.diagonalBox = diagonalBox;
	}
	
	@Override
	public final void actionPerformed (ActionEvent e) {
		if (bottomBox.isSelected()) {
			// Selecting this toggle unselects the diagonal toggle and removes its "DL" code in the
			// same step, so the items match what the buttons show.
			if (diagonalBox.isSelected()) {
				diagonalBox.setSelected(false);
				frame.batchSettings.getItems().remove("DL");
			}
			frame.batchSettings.getItems().add("BR");
		}
		else {
			frame.batchSettings.getItems().remove("BR");
		}
	}

}
