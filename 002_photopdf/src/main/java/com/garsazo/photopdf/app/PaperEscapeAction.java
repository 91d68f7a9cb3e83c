package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class represents the action when the user types the ESCAPE
 * key when the dialog box is visible.
 */
final class PaperEscapeAction extends AbstractAction {

    private PaperSizeEditDialog dialog;

    /**
     * Creates a new PaperEscapeAction object.
     */
    PaperEscapeAction(PaperSizeEditDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * This method is executed when the event is triggered.
     * @param e ActionEvent
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Escape only disposes the dialog. Unlike the Cancel button it does not clear the
        // confirmed flag.
        this.dialog.dispose();

    } // End of the method actionPerformed.

} /* End of class PaperEscapeAction. */
