/*
 * When the none radio button becomes selected, clears the batch background color to null and
 * disables the color swatch button.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.photopdf.ui.PaddedButton;

final class NoBackgroundListener implements ItemListener {

	private MainFrame				frame;
	private final JRadioButton		noneRadio;
	private final PaddedButton		colorTarget;

	NoBackgroundListener (MainFrame frame, JRadioButton noneRadio, PaddedButton colorTarget) {
		this.frame = frame;
		this.noneRadio = noneRadio;
		this.colorTarget = colorTarget;
	}

	@Override
	public final void itemStateChanged (ItemEvent e) {
		// Item events also arrive when the radio is deselected, so this check keeps the listener
		// from acting when another radio takes over.
		if (noneRadio.isSelected ()) {
			frame.batchSettings.setBackgroundColor (null);
			colorTarget.setEnabled (false);
		}
	}
}
