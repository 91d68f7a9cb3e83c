package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class ReinstallEscapeAction.
 */
final class ReinstallEscapeAction extends AbstractAction 
{

    /** The dialog. */
    private ReinstallDialog dialog;
    
    /**
     * Instantiates a new reinstall escape action.
     * 
     * @param dialog the dialog
     */
    ReinstallEscapeAction(ReinstallDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * Perform action.
     * 
     * @param e the ActionEvent
     * 
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) 
    {
        // Escape closes the dialog the same way as the Close button, by disposing it directly.
        this.dialog.dispose();
    }

}
