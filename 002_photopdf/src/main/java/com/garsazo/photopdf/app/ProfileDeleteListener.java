/*
 * Deletes the profile selected in the profile dialog from the settings database once the user
 * confirms, then rereads the list from the database.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Deletes the selected profile after confirmation and reloads the list.
 */
@SuppressWarnings("all")
final class ProfileDeleteListener implements ActionListener {
	
	/** The panel. */
	private ProfileListPanel panel;
	
	/**
	 * Instantiates a new profile delete listener.
	 *
	 * @param panel the panel
	 */
	ProfileDeleteListener(ProfileListPanel panel) {
		this.panel = panel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		// Does nothing while no list entry is selected.
		if (this.panel.dialog.selectedProfile != null) {
	    	ConfirmDialog confirmDialog = new ConfirmDialog(new JFrame(), this.panel.dialog.bundle, this.panel.dialog.bundle.getString2("settingFrame.deleteConfirm"), this.panel.dialog.bundle.getString2("ccFrame.confirmation"));
	    	int result = confirmDialog.showChoice();
	    	// Any answer other than yes leaves the database and the list untouched.
	    	if (result == JOptionPane.YES_OPTION) {
	    		Connection conn = null;
	    		try {
					// Opens a new connection for each delete, and the finally block closes it
					// whether or not the delete succeeds.
					conn = PdfProcessor.openDatabase();
					com.garsazo.photopdf.watermark.TextSettings setting = this.panel.dialog.selectedProfile;
					com.garsazo.photopdf.ui.SettingsDao settingsDao = new com.garsazo.photopdf.ui.SettingsDao();
					settingsDao.deleteSettings(conn, setting);
				} catch (com.garsazo.photopdf.ui.AppException appExcp) {
					// A failed delete is only printed, and the reload below still runs.
					appExcp.printStackTrace();
				} finally {
					try { if (conn != null) conn.close(); } catch (SQLException sqlExcp) { sqlExcp.printStackTrace(); }
				}
				// Rereading from the database makes the list show the stored state after either
				// outcome.
				this.panel.reloadProfiles();
	    	}
		}
	}
}
