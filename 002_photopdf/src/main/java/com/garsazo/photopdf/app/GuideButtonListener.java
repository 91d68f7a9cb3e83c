/*
 * Handles the welcome dialog's guide button. It closes the wizard, which saves the startup
 * preference, and then opens a PreviewWindow built with the dialog's strings.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import com.garsazo.photopdf.ui.PreviewWindow;

final class GuideButtonListener implements ActionListener {

	private WelcomeDialog dialog;

	GuideButtonListener(WelcomeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// closes the dialog before the guide is opened
		dialog.closeWizard();

		// Queued on the event thread, so the window is built after the current click handling
		// returns.
		SwingUtilities.invokeLater(() -> {
			PreviewWindow previewWindow = new PreviewWindow(dialog.strings);
			previewWindow.buildUi();
		});
	}
}
