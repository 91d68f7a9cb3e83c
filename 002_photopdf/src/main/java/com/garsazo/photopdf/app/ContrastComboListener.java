/*
 * Item listener that parses the selected combo entry as an integer and stores it as the batch
 * contrast. Every entry must be a numeric string, or parseInt throws NumberFormatException.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ContrastComboListener implements ItemListener {

	private MainFrame				frame;
	private final JComboBox			combo;

	ContrastComboListener (MainFrame frame, JComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	@Override
	public final void itemStateChanged (ItemEvent e) {
		int i = Integer.parseInt ((String) combo.getSelectedItem ());
		frame.batchSettings.setContrast(i);
	}
}
