package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the action when the user closes the dialog
 * box.
 */
final class DialogCloseListener implements ActionListener {

    private PaperDialog dialog;

    /**
     * Creates a new DialogCloseListener object.
     * @param dialog the dialog to close.
     */
    DialogCloseListener(PaperDialog dialog) {
        this.dialog = dialog;

    }

    /**
     * This method is triggered when the event occurs. 
     * @param e ActionEvent
     */
    public final void actionPerformed(ActionEvent e)
    {
        // The paper sizes are reloaded before the dialog is disposed, on every close, so this
        // always runs even when nothing changed.
        MainFrame.loadPaperSizes();
        this.dialog.dispose();
    } 

} /* End of class DialogCloseListener. */
