/*
 * Cancel-button handler for CategoryNameDialog: it closes the dialog and clears confirmed, so
 * isConfirmed reports false.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelCategoryListener implements ActionListener {
	private CategoryNameDialog dialog;

	CancelCategoryListener(CategoryNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		this.dialog.dispose();
		this.dialog.confirmed = false;
	}
}
