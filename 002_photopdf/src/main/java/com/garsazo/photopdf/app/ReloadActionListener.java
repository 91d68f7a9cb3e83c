package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener {

	private MainFrame				frame;

	ReloadActionListener (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		frame.runMergeConvert ();
	}
}
