package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the action when the user cancels the dialog.
 */
final class PdfCancelListener implements ActionListener {

    private PdfPropertiesDialog dialog;

    /**
     * Creates a new PdfCancelListener object.
     * @param dialog PdfPropertiesDialog
     */
    PdfCancelListener(PdfPropertiesDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * This method is executed when the event is triggered.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Cancel only disposes the dialog. Nothing is saved and the MainFrame PDF defaults stay as
        // they were.
        dialog.dispose();

    } // End of the method actionPerformed.

} /* End of class PdfCancelListener. */
