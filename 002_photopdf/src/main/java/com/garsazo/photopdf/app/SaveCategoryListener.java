/*
 * Save-button handler for CategoryNameDialog. It calls saveCategory, which closes the dialog only
 * when the name is not blank.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveCategoryListener implements ActionListener {
	private CategoryNameDialog dialog;

	SaveCategoryListener(CategoryNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		this.dialog.saveCategory();
	}
}
