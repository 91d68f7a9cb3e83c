package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the action that is triggered when the cancel
 * button is clicked.
 */
final class PaperCancelListener implements ActionListener {

    private PaperSizeEditDialog dialog;

    /**
     * Creates a new PaperCancelListener object.
     */
    PaperCancelListener(PaperSizeEditDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * This method is executed when the event is triggered.
     * @param e ActionEvent
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Clearing confirmed tells the add and edit listeners that the user backed out, so they
        // write nothing to the database.
        dialog.dispose();
        dialog.confirmed = false;

    } // End of the method actionPerformed.

} /* End of class PaperCancelListener. */
