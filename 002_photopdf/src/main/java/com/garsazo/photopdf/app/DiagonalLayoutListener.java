package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class DiagonalLayoutListener
    implements ActionListener {

    private final void performAction(final ActionEvent paramActionEvent) {
	if (this.diagonalBox.isSelected()) {
	    this.topLeftBox.setSelected(false);
	    this.topCenterBox.setSelected(false);
	    this.topRightBox.setSelected(false);
	    this.bottomLeftBox.setSelected(false);
	    this.bottomCenterBox.setSelected(false);
	    this.bottomRightBox.setSelected(false);
	    this.centerBox.setSelected(false);
	    // The whole item collection is cleared, not just the position codes, before "DL" is added.
	    // For example, items [TL, CN] become [DL].
	    this.frame.mergeSettings.getItems().clear();
	    this.frame.mergeSettings.getItems().add("DL");
	} else
	    this.frame.mergeSettings.getItems().remove("DL");
    }

    private MainFrame frame;

    /**
     * The toggle this listener reacts to. Its selected state decides between the two branches.
     */
    private final HighlightToggleButton diagonalBox;

    /**
     * The seven fixed position toggles are only ever unselected by this listener, never selected.
     */
    private final HighlightToggleButton topLeftBox;

    private final HighlightToggleButton topCenterBox;

    private final HighlightToggleButton topRightBox;

    private final HighlightToggleButton bottomLeftBox;

    private final HighlightToggleButton bottomCenterBox;

    private final HighlightToggleButton bottomRightBox;

    private final HighlightToggleButton centerBox;

    /**
     * The listener only stores the eight toggles and the frame; nothing is read until the diagonal
     * toggle fires.
     */
    DiagonalLayoutListener(final MainFrame frame, final HighlightToggleButton diagonalBox, final HighlightToggleButton topLeftBox,
	    final HighlightToggleButton topCenterBox, final HighlightToggleButton topRightBox, final HighlightToggleButton bottomLeftBox,
	    final HighlightToggleButton bottomCenterBox, final HighlightToggleButton bottomRightBox, final HighlightToggleButton centerBox) {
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

    public final void actionPerformed(final ActionEvent paramActionEvent) {
	performAction(paramActionEvent);
    }
}
