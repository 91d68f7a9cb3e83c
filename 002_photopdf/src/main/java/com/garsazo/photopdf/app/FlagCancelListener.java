package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the action when the user clicked the Cancel button.
 */
final class FlagCancelListener implements ActionListener {

    /**
     * Cancel clears the dialog's confirmed flag before disposing it, so code that reads the flag
     * after the dialog closes sees the user backed out.
     */
    private BackupDialog dialog;

    /**
     * Creates a new FlagCancelListener object.
     * @param dialog the dialog.
     */
    FlagCancelListener(BackupDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * This method is executed when the event is triggered.
     * @param e ActionEvent
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Set the flag to false.
        dialog.confirmed = false;
 
        // Dispose of the dialog.
        dialog.dispose();

    } // End of the method actionPerformed.

} /* End of class FlagCancelListener. */
