package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class RestartListener.
 */
final class RestartListener implements ActionListener 
{

    /** The owner. */
    private ProgressTimerListener owner;
    
    /**
     * Instantiates a new restart listener.
     * 
     * @param owner the owner
     */
    RestartListener(ProgressTimerListener owner)
    {
        this.owner = owner;        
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
        this.owner.dialog.dispose();        
        // Confirming a cancelled or finished run sets the flag, which the caller reads through
        // isRestartRequested after the modal dialog returns.
        this.owner.dialog.restartRequested = true;
    }

}
