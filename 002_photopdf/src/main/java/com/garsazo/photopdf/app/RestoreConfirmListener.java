package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Validates the selected path and asks for confirmation
 * before closing the restore dialog.
 */
final class RestoreConfirmListener implements ActionListener {

    /** The dialog. */
    private RestoreDialog dialog;
    
    /**
     * Instantiates a new restore confirm listener.
     *
     * @param dialog the dialog
     */
    RestoreConfirmListener(RestoreDialog dialog) {
    	this.dialog = dialog;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(ActionEvent event) {
		// validatePath shows its own message on failure and sets confirmed. Only a valid path
		// reaches the yes/no question.
		this.dialog.validatePath();
		if (this.dialog.confirmed) {
	    	ConfirmDialog confirmDialog = new ConfirmDialog(this.dialog.owner, this.dialog.bundle, this.dialog.bundle.getString2("ccFrame.restoreConfirm"), this.dialog.bundle.getString2("ccFrame.confirmation"));
	    	int result = confirmDialog.showChoice();
	    	if (result == JOptionPane.YES_OPTION) {
		    	this.dialog.dispose();
	    	} else {
	    		// Any answer but Yes resets confirmed and keeps the dialog open for another try.
	    		this.dialog.confirmed = false;
	    	}
		}
    }
}
