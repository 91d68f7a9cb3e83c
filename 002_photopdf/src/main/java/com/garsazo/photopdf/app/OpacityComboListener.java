package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class OpacityComboListener implements ItemListener {

	private MainFrame				frame;
	private final JComboBox			weightCombo;

	OpacityComboListener (MainFrame frame, JComboBox weightCombo) {
		this.frame = frame;
		this.weightCombo = weightCombo;
	}

	@Override
	public final void itemStateChanged (ItemEvent e) {
		int i = Integer.parseInt ((String) weightCombo.getSelectedItem ());
		frame.batchSettings.setOpacity(i);
	}
}
