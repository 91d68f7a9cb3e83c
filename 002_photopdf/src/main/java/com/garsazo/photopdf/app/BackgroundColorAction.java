/*
 * Lets the user pick a batch background color from a chooser that opens on the swatch button's
 * current color.
 */
package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.photopdf.ui.PaddedButton;

final class BackgroundColorAction implements ActionListener {

	private MainFrame				frame;
	private final PaddedButton		colorTarget;

	BackgroundColorAction (MainFrame frame, PaddedButton colorTarget) {
		this.frame = frame;
		this.colorTarget = colorTarget;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		Color newBackground = JColorChooser.showDialog (frame, "Color Chooser", colorTarget.getBackground ()); //$NON-NLS-1$
		// A cancelled chooser returns null. The swatch and the stored color then keep their old
		// values. Otherwise the swatch and the batch settings get the same new color.
		if (newBackground != null) {
			colorTarget.setBackground (newBackground);
			frame.batchSettings.setBackgroundColor (newBackground);
		}
	}
}
