package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateOkListener implements ActionListener {

	private UpdateDialog2 dialog;

	UpdateOkListener(UpdateDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = true;
	}
}
