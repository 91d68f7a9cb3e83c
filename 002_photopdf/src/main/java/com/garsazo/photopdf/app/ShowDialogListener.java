/*
 * Opens the photo preview by queuing a PhotoPreviewTask for the main frame on the Swing event
 * thread, so it runs after the current event has been handled.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ShowDialogListener implements ActionListener {
	private MainFrame owner;

	ShowDialogListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		SwingUtilities.invokeLater(new PhotoPreviewTask(this.owner));
	}
}
