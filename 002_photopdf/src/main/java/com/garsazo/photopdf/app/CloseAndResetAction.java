/*
 * Closes the BatchProgressDialog and clears its completed flag, so code reading completed
 * afterwards sees false.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAndResetAction extends AbstractAction {
	private BatchProgressDialog dialog;

	CloseAndResetAction(BatchProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
		this.dialog.completed = false;
	}
}
