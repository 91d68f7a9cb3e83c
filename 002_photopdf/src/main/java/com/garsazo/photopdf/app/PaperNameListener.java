package com.garsazo.photopdf.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The listener class that listens for name changes.
 */
final class PaperNameListener implements DocumentListener {

    private PaperSizeEditDialog dialog;

    /**
     * Creates a new PaperNameListener object.
     */
    PaperNameListener(PaperSizeEditDialog dialog)
    {
        // All three document events feed one update, so the paper's name always mirrors the field
        // text, including "" once everything is deleted.
        this.dialog = dialog;
    }

    /**
     * This method is executed when the event is triggered.
     * @param event DocumentEvent
     */
    public final void insertUpdate(DocumentEvent event)
    {
        this.updatePaperName();

    } // End of method insertUpdate.

    /**
     * This method is executed when the event is triggered.
     * @param event DocumentEvent
     */
    public final void removeUpdate(DocumentEvent event)
    {
        this.updatePaperName();

    } // End of the method removeUpdate.

    /**
     * This method is executed when the event is triggered.
     * @param event DocumentEvent
     */
    public final void changedUpdate(DocumentEvent event)
    {
        this.updatePaperName();

    } // End of the method changedUpdate.

    /**
     * This method updates the paper name.
     */
    private void updatePaperName()
    {
        dialog.paper.setName(dialog.nameField.getText());

    } // End of the method updatePaperName.

} /* End of class PaperNameListener. */
