/*
 * Hands each closing request on the window to the frame's confirmExit method, which decides what
 * happens next.
 */
package com.garsazo.photopdf.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowCloseListener extends WindowAdapter {

	private MainFrame				frame;

	MainWindowCloseListener (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void windowClosing (WindowEvent windowevent) {
		frame.confirmExit ();
	}
}
