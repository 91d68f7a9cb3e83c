/*
 * Handles the diagonal position button among the batch settings' position toggles. Selecting it
 * clears the seven other position buttons and replaces the whole item list with the single entry
 * DL, so diagonal excludes every other position. Clearing it removes only DL and leaves any other
 * items in place.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class DiagonalToggleListener implements ActionListener {
	
	private MainFrame frame;
	private final HighlightToggleButton diagonalBox;
	private final HighlightToggleButton topLeftBox;
	private final HighlightToggleButton topCenterBox;
	private final HighlightToggleButton topRightBox;
	private final HighlightToggleButton bottomLeftBox;
	private final HighlightToggleButton bottomCenterBox;
	private final HighlightToggleButton bottomRightBox;
	private final HighlightToggleButton centerBox;
	
	DiagonalToggleListener (
		MainFrame frame, 
		HighlightToggleButton diagonalBox, 
		HighlightToggleButton topLeftBox, 
		HighlightToggleButton topCenterBox, 
		HighlightToggleButton topRightBox, 
		HighlightToggleButton bottomLeftBox, 
		HighlightToggleButton bottomCenterBox, 
		HighlightToggleButton bottomRightBox, 
		HighlightToggleButton centerBox) {
		this.frame = frame;
		this.diagonalBox = diagonalBox;
		this.topLeftBox = topLeftBox;
		this.topCenterBox = topCenterBox;
		this.topRightBox = topRightBox;
		this.bottomLeftBox = bottomLeftBox;
		this.bottomCenterBox = bottomCenterBox;
		this.bottomRightBox = bottomRightBox;
		this.centerBox = centerBox;
	}
	
	@Override
	public final void actionPerformed (ActionEvent e) {
		if (diagonalBox.isSelected()) {
			topLeftBox.setSelected(false);
			topCenterBox.setSelected(false);
			topRightBox.setSelected(false);
			bottomLeftBox.setSelected(false);
			bottomCenterBox.setSelected(false);
			bottomRightBox.setSelected(false);
			centerBox.setSelected(false);
			// Clearing before adding leaves exactly one entry, even if DL or other positions were
			// present before.
			frame.batchSettings.getItems().clear();
			frame.batchSettings.getItems().add("DL");
		}
		else {
			// Only the DL entry is removed. Positions added after diagonal was selected stay in
			// the list.
			frame.batchSettings.getItems().remove("DL");
		}
	}

}
