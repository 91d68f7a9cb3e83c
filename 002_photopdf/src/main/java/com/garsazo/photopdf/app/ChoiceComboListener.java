package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ChoiceComboListener
    implements ItemListener {

    private final void performAction(final ItemEvent paramItemEvent) {
	// The cast needs String items in the combo. Each event reads getSelectedItem rather than the
	// event's item, so both the deselect and the select event write the current choice.
	final String style = (String) this.choiceCombo.getSelectedItem();
	this.frame.mergeSettings.setFontFace(style);
    }

    private MainFrame frame;

    private final JComboBox choiceCombo;

    ChoiceComboListener(final MainFrame frame, final JComboBox choiceCombo) {
	this.frame = frame;
	this.choiceCombo = choiceCombo;
    }

    public final void itemStateChanged(final ItemEvent paramItemEvent) {
	performAction(paramItemEvent);
    }
}
