package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.photopdf.watermark.PaperSize;

final class ImageSizeItemListener
    implements ItemListener {

    private final void performAction(final ItemEvent paramItemEvent) {
	final PaperSize selectedItem = (PaperSize) this.typeCombo.getSelectedItem();
	// The match is on the item's display text, ignoring case. For example, "image size" also
	// disables the combo, while "A4" enables it.
	if (selectedItem.toString().equalsIgnoreCase("Image Size"))
	    this.targetCombo.setEnabled(false);
	else
	    this.targetCombo.setEnabled(true);
	// The selection is read again instead of reusing selectedItem, so it holds the same PaperSize.
	// The paper is written on every item event, both deselect and select.
	this.frame.mergeSettings.setPaper((PaperSize) this.typeCombo.getSelectedItem());
    }

    private MainFrame frame;

    private final JComboBox typeCombo;

    private final JComboBox targetCombo;

    ImageSizeItemListener(final MainFrame frame, final JComboBox typeCombo, final JComboBox targetCombo) {
	this.frame = frame;
	this.typeCombo = typeCombo;
	this.targetCombo = targetCombo;
    }

    public final void itemStateChanged(final ItemEvent paramItemEvent) {
	performAction(paramItemEvent);
    }
}
