package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Class ProfileEscapeAction.
 */
@SuppressWarnings("all")
final class ProfileEscapeAction extends AbstractAction {
	
	/** The dialog. */
	private ProfileDialog dialog;
	
	/**
	 * Instantiates a new profile escape action.
	 *
	 * @param dialog the dialog
	 */
	ProfileEscapeAction(ProfileDialog dialog) {
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
    	// Same as Close: dispose without setting confirmed or chosenProfile.
    	this.dialog.dispose();
	}
}
