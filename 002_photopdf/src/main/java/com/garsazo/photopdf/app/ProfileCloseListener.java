package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the profile dialog.
 */
final class ProfileCloseListener implements ActionListener {
	
	/** The dialog. */
	private ProfileDialog dialog;
	
	/**
	 * Instantiates a new profile close listener.
	 *
	 * @param dialog the dialog
	 */
	ProfileCloseListener(ProfileDialog dialog) {
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
    	// Leaves confirmed and chosenProfile untouched, so the caller sees no profile chosen.
    	this.dialog.dispose();
	}
}
