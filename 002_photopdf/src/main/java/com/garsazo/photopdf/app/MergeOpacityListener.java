/*
 * Pushes the opacity picked in a combo box into the frame's merge settings each time the combo's
 * item state changes.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class MergeOpacityListener
    implements ItemListener {

    private final void performAction(final ItemEvent paramItemEvent) {
	final String valueStr = (String) this.valueCombo.getSelectedItem();
	// Combo items must be integer strings; anything else makes parseInt throw before the setter is
	// reached.
	this.frame.mergeSettings.setOpacity(Integer.parseInt(valueStr));
    }

    private MainFrame frame;

    private final JComboBox valueCombo;

    MergeOpacityListener(final MainFrame frame, final JComboBox valueCombo) {
	this.frame = frame;
	this.valueCombo = valueCombo;
    }

    public final void itemStateChanged(final ItemEvent paramItemEvent) {
	performAction(paramItemEvent);
    }
}
