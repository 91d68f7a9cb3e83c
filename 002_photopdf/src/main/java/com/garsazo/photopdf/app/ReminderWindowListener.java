/*
 * Makes closing the reminder window from its title bar act like remind later: today's date is
 * recorded before the dialog is disposed.
 */
package com.garsazo.photopdf.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ReminderWindowListener extends WindowAdapter {

	private UpdateReminderDialog dialog;

	ReminderWindowListener(UpdateReminderDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		dialog.recordReminderAndClose();
	}
}
