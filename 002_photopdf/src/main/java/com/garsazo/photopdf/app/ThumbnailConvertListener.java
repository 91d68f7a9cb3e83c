/*
 * Forwards each action to the main frame's thumbnail conversion run; the event object is never
 * read.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThumbnailConvertListener implements ActionListener {

	private MainFrame				frame;

	ThumbnailConvertListener (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		frame.runThumbnailConvert ();
	}
}
