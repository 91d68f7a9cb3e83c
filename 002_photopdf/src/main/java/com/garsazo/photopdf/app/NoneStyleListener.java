/*
 * Sets the batch settings text effect to "none" each time its control fires, replacing any effect
 * chosen before.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoneStyleListener implements ActionListener {

	private MainFrame				frame;

	NoneStyleListener (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		frame.batchSettings.setTextEffect ("none");
	}
}
