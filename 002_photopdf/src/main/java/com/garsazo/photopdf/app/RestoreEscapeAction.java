package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Class RestoreEscapeAction.
 */
final class RestoreEscapeAction extends AbstractAction {
	
	/** The dialog. */
	private RestoreDialog dialog;
	
	/**
	 * Instantiates a new restore escape action.
	 *
	 * @param dialog the dialog
	 */
	RestoreEscapeAction(RestoreDialog dialog) {
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		// Same as Cancel: clears confirmed before closing.
		this.dialog.confirmed = false;
    	this.dialog.dispose();
	}
}
