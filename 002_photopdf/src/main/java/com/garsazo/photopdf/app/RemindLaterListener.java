/*
 * Handles the remind-later button by having the reminder dialog record today's date and close
 * itself.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemindLaterListener implements ActionListener {

	private UpdateReminderDialog dialog;

	RemindLaterListener(UpdateReminderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.recordReminderAndClose();
	}
}
