/*
 * Pushes the orientation text picked in a combo box into the frame's merge settings each time the
 * combo's item state changes.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class MergeOrientationListener
    implements ItemListener {

    private final void performAction(final ItemEvent paramItemEvent) {
	// The cast assumes every combo item is a String; the text is passed on unparsed and unchecked.
	final String value = (String) this.valueCombo.getSelectedItem();
	this.frame.mergeSettings.setOrientation(value);
    }

    private MainFrame frame;

    private final JComboBox valueCombo;

    MergeOrientationListener(final MainFrame frame, final JComboBox valueCombo) {
	this.frame = frame;
	this.valueCombo = valueCombo;
    }

    public final void itemStateChanged(final ItemEvent paramItemEvent) {
	performAction(paramItemEvent);
    }
}
