/*
 * Opens a colour chooser preset to the target button's background colour. On OK, the chosen colour
 * becomes both the button's background, acting as a swatch, and the batch font colour. On cancel,
 * showDialog returns null and nothing changes.
 */
package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.photopdf.ui.PaddedButton;

final class FontColorAction implements ActionListener {

	private MainFrame				frame;
	private final PaddedButton		colorTarget;

	FontColorAction (MainFrame frame, PaddedButton colorTarget) {
		this.frame = frame;
		this.colorTarget = colorTarget;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		Color newFontColor = JColorChooser.showDialog (frame, "Color Chooser", colorTarget.getBackground ()); //$NON-NLS-1$
		if (newFontColor != null) {
			colorTarget.setBackground (newFontColor);
			frame.batchSettings.setFontColor (newFontColor);
		}
	}
}
