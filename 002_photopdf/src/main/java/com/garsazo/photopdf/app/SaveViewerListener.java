/*
 * Save-button handler for ViewerSettingsDialog. It calls saveViewer, which stores the path setting
 * and closes the dialog when the save succeeds.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveViewerListener implements ActionListener {
	private ViewerSettingsDialog dialog;

	SaveViewerListener(ViewerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		this.dialog.saveViewer();
	}
}
