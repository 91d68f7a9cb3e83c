package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UpdateEscapeAction extends AbstractAction {

	private UpdateDialog2 dialog;

	UpdateEscapeAction(UpdateDialog2 dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = false;
	}
}
