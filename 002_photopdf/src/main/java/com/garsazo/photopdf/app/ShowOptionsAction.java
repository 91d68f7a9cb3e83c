/*
 * On each action, creates a save profile dialog from the frame's messages and merge settings and
 * calls its buildLayout method.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowOptionsAction implements ActionListener {

	private MainFrame				frame;

	ShowOptionsAction (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		SaveProfileDialog dialog = new SaveProfileDialog (frame, frame.messages, frame.mergeSettings);
		dialog.buildLayout ();
	}
}
