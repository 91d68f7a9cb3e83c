package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the restore dialog without confirming.
 */
final class RestoreCancelListener implements ActionListener {
	
	/** The dialog. */
	private RestoreDialog dialog;
	
	/**
	 * Instantiates a new restore cancel listener.
	 *
	 * @param dialog the dialog
	 */
	RestoreCancelListener(RestoreDialog dialog) {
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		// Clears confirmed so the caller never restores after Cancel, whatever an earlier
		// validation set.
		this.dialog.confirmed = false;
    	this.dialog.dispose();		
	}
}
