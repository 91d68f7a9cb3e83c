/*
 * Parses the size combo box's selected string as an int and stores it as the batch font size. An
 * entry that is not a plain integer, such as "12.5", makes parseInt throw.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class FontSizeListener implements ItemListener {

	private MainFrame				frame;
	private final JComboBox			sizeCombo;

	FontSizeListener (MainFrame frame, JComboBox sizeCombo) {
		this.frame = frame;
		this.sizeCombo = sizeCombo;
	}

	@Override
	public final void itemStateChanged (ItemEvent e) {
		frame.batchSettings.setFontSize(Integer.parseInt ((String) sizeCombo.getSelectedItem ()));
	}
}
