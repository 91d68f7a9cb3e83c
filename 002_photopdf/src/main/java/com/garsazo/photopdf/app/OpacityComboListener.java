/*
 * Parses the selected opacity item as an integer and stores it in the frame's batch settings, not
 * its merge settings, on every item change.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class OpacityComboListener implements ItemListener {

	private MainFrame				frame;
	private final JComboBox			opacityCombo;

	OpacityComboListener (MainFrame frame, JComboBox opacityCombo) {
		this.frame = frame;
		this.opacityCombo = opacityCombo;
	}

	@Override
	public final void itemStateChanged (ItemEvent e) {
		int i = Integer.parseInt ((String) opacityCombo.getSelectedItem ());
		frame.batchSettings.setOpacity(i);
	}
}
