/*
 * When the white radio button becomes selected, paints the swatch white, stores white as the batch
 * background color and enables the swatch button again.
 */
package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.photopdf.ui.PaddedButton;

final class WhiteBackgroundListener implements ItemListener {

	private MainFrame				frame;
	private final JRadioButton		whiteRadio;
	private final PaddedButton		colorTarget;

	WhiteBackgroundListener (MainFrame frame, JRadioButton whiteRadio, PaddedButton colorTarget) {
		this.frame = frame;
		this.whiteRadio = whiteRadio;
		this.colorTarget = colorTarget;
	}

	@Override
	public final void itemStateChanged (ItemEvent e) {
		// Item events also arrive when this radio is deselected, so nothing changes when another
		// radio is chosen.
		if (whiteRadio.isSelected ()) {
			colorTarget.setBackground (Color.WHITE);
			frame.batchSettings.setBackgroundColor (Color.WHITE);
			colorTarget.setEnabled (true);
		}
	}
}
