/*
 * Swing action that dismisses the update-available dialog. It disposes the dialog and sets
 * confirmed to false, the same result as UpdateCancelListener.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UpdateEscapeAction extends AbstractAction {

	private UpdateAvailableDialog dialog;

	UpdateEscapeAction(UpdateAvailableDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = false;
	}
}
