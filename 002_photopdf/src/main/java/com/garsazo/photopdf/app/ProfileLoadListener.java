package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes over the selected profile and closes the profile dialog.
 */
final class ProfileLoadListener implements ActionListener {
	
	/** The dialog. */
	private ProfileDialog dialog;
	
	/**
	 * Instantiates a new profile load listener.
	 *
	 * @param dialog the dialog
	 */
	ProfileLoadListener(ProfileDialog dialog) {
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
	    try {
			// Without a selection the dialog stays open and confirmed stays false.
			if (this.dialog.selectedProfile == null) return;
			// Both fields are set before dispose, so the caller blocked in display() sees them
			// once it returns.
			this.dialog.confirmed = true;
			this.dialog.chosenProfile = this.dialog.selectedProfile;
	    	this.dialog.dispose();
	    } catch(Exception eP) {
	    	eP.printStackTrace();
	    }
	}
}
