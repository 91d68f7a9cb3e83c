/*
 * Escape-key action for CategoryNameDialog: it disposes the dialog and leaves confirmed at its
 * current value.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CategoryEscapeAction extends AbstractAction {
	private CategoryNameDialog dialog;

	CategoryEscapeAction(CategoryNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
