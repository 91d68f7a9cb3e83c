/*
 * Pushes the contrast picked in a combo box into the frame's merge settings each time the combo's
 * item state changes.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class MergeContrastListener
    implements ItemListener {

    private final void performAction(final ItemEvent paramItemEvent) {
	final String value0 = (String) this.valueCombo.getSelectedItem();
	// Combo items must be integer strings; any other text makes parseInt throw
	// NumberFormatException inside the event handler.
	final int value = Integer.parseInt(value0);
	this.frame.mergeSettings.setContrast(value);
    }

    private MainFrame frame;

    private final JComboBox valueCombo;

    MergeContrastListener(final MainFrame frame, final JComboBox valueCombo) {
	this.frame = frame;
	this.valueCombo = valueCombo;
    }

    public final void itemStateChanged(final ItemEvent paramItemEvent) {
	performAction(paramItemEvent);
    }
}
