/*
 * Bound to Escape in the zoom dialog. It disposes the dialog without calling saveSettings, so any
 * picks made there are dropped.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomEscapeAction extends AbstractAction {

	private ZoomDialog dialog;

	ZoomEscapeAction(ZoomDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
