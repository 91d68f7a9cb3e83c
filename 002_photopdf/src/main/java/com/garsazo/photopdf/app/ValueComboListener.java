package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ValueComboListener
    implements ItemListener {

    private final void performAction(final ItemEvent paramItemEvent) {
	final String value = (String) this.valueCombo.getSelectedItem();
	this.frame.mergeSettings.setCaption(value);
    }

    private MainFrame frame;

    private final JComboBox valueCombo;

    ValueComboListener(final MainFrame frame, final JComboBox valueCombo) {
	this.frame = frame;
	this.valueCombo = valueCombo;
    }

    public final void itemStateChanged(final ItemEvent paramItemEvent) {
	performAction(paramItemEvent);
    }
}
