/*
 * Handles the update-now button. It records today's reminder date, closes the reminder, then asks
 * the owning main frame to check for an update.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class UpdateNowListener implements ActionListener {

	private UpdateReminderDialog dialog;
	private final JFrame frame;

	UpdateNowListener(UpdateReminderDialog dialog, JFrame frame) {
		this.dialog = dialog;
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Recording comes first, so the reminder date is saved before the update check starts. The
		// frame given to the constructor must be a MainFrame, or the cast that follows fails.
		dialog.recordReminderAndClose();
		((MainFrame) frame).checkUpdate();
	}
}
