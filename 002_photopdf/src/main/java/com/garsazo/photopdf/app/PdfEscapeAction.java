package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class represents the action when the user typed the ESCAPE key.
 */
final class PdfEscapeAction extends AbstractAction {

    private PdfPropertiesDialog dialog;

    /**
     * Creates a new PdfEscapeAction.
     * @param dialog PdfPropertiesDialog
     */
    PdfEscapeAction(PdfPropertiesDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * This method is executed when the event is triggered.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Dispose of the dialog.
        dialog.dispose();

    } // End of the method actionPerformed.

} /* End of class PdfEscapeAction. */
