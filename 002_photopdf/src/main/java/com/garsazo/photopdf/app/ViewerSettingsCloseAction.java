/*
 * Escape-key action for ViewerSettingsDialog: it disposes the dialog without saving, the same as
 * the Cancel button.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ViewerSettingsCloseAction extends AbstractAction {
	private ViewerSettingsDialog dialog;

	ViewerSettingsCloseAction(ViewerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
