package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class StartListener.
 */
final class StartListener implements ActionListener 
{

    /** The dialog. */
    private ConvertDialog dialog;
    
    /**
     * Instantiates a new start listener.
     * 
     * @param dialog the dialog
     */
    StartListener(ConvertDialog dialog)
    {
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
        // Runs on the event thread. startConversion disables the Start button, so a second click
        // cannot begin another run.
        this.dialog.startConversion();        
    }

}
