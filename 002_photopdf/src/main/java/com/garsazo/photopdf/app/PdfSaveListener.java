package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the action that is executed when the user 
 * clicks the Save button.
 */
final class PdfSaveListener implements ActionListener {

    private PdfPropertiesDialog dialog;

    /**
     * Creates a new PdfSaveListener.
     * @param dialog PdfPropertiesDialog
     */
    PdfSaveListener(PdfPropertiesDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * This method is executed when the event is triggered.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Save the properties.
        dialog.saveProperties();

    } // End of the method actionPerformed.

} /* End of class PdfSaveListener. */
