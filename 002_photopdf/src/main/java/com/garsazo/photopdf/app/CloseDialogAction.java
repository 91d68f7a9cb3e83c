/*
 * A Swing action that closes the about dialog given to it by disposing that dialog each time the
 * action fires.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction {

	private AboutDialog dialog;

	CloseDialogAction (AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed (ActionEvent ae) {
		dialog.dispose ();
	}
}
