package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the action event when the Save button
 * is clicked.
 */
final class PaperSaveListener implements ActionListener {

    /**
     * Save hands all checking, and the setting of the confirmed flag, to validateAndConfirm on
     * this dialog.
     */
    private PaperSizeEditDialog dialog;

    /**
     * Creates a new PaperSaveListener object.
     * @param dialog PaperSizeEditDialog
     */
    PaperSaveListener(PaperSizeEditDialog dialog) {
        this.dialog = dialog;
    } 

    /**
     * This method is executed when the event is triggered.
     * @param e ActionEvent
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Validate and save the data; this also sets the confirmation flag.
        dialog.validateAndConfirm();

    } // End of the method actionPerformed.

} /* End of class PaperSaveListener. */
