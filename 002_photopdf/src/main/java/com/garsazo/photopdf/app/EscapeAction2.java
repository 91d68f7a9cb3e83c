package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class EscapeAction2.
 */
final class EscapeAction2 extends AbstractAction 
{
    
    /** The dialog. */
    private ConvertDialog dialog;
    
    /**
     * Instantiates a new escape action2.
     * 
     * @param dialog the dialog
     */
    EscapeAction2(ConvertDialog dialog)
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
        this.dialog.dispose();
        this.dialog.restartRequested = false;        
    }    

}
