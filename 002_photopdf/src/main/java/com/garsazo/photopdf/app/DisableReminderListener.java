/*
 * Handles the "don't remind" button of the update reminder. It stores DISABLE_UPDATE_REMINDER as
 * "true" through a SettingEntry on a newly opened connection, then disposes the dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.watermark.SettingEntry;

final class DisableReminderListener implements ActionListener {

	private UpdateReminderDialog dialog;

	DisableReminderListener(UpdateReminderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			Connection con = PdfProcessor.openDatabase();
			SettingEntry se = new SettingEntry();
			se.setKey("DISABLE_UPDATE_REMINDER");
			se.setValue("true");
			se.save(con);
			con.close();
		} catch (AppException ae) {
		} catch (SQLException se2) {
		}

		// The dialog is disposed here, after the try block, so it still closes when opening the
		// database or saving throws AppException or SQLException.
		dialog.dispose();
	}
}
