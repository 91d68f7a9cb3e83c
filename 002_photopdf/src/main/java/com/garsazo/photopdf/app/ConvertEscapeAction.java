package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class ConvertEscapeAction.
 */
final class ConvertEscapeAction extends AbstractAction 
{
    
    /** The dialog. */
    private ConvertDialog dialog;
    
    /**
     * Instantiates a new escape action2.
     * 
     * @param dialog the dialog
     */
    ConvertEscapeAction(ConvertDialog dialog)
    {
        super();
        this.dialog = dialog;        
    }
    
    /**
     * Action performed.
     * 
     * @param e the ActionEvent
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) 
    {
        // Escape closes the convert dialog and clears restartRequested, so this way out never asks
        // for a restart.
        this.dialog.dispose();
        this.dialog.restartRequested = false;        
    }    

}
