/*
 * Stores the font combo box's selected entry as the batch font face. It reads the combo box rather
 * than the event, so both the deselect and select events of one change write the new choice.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class FontFamilyListener implements ItemListener {

	private MainFrame				frame;
	private final JComboBox			fontCombo;

	FontFamilyListener (MainFrame frame, JComboBox fontCombo) {
		this.frame = frame;
		this.fontCombo = fontCombo;
	}

	@Override
	public final void itemStateChanged (ItemEvent e) {
		frame.batchSettings.setFontFace((String) fontCombo.getSelectedItem ());
	}
}
