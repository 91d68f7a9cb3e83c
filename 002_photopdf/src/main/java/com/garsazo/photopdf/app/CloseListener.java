package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class CloseListener.
 */
final class CloseListener implements ActionListener 
{
    
    /** The owner. */
    private ProgressTimerListener owner;
    
    /**
     * Instantiates a new close listener.
     * 
     * @param owner the owner
     */
    CloseListener(ProgressTimerListener owner)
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
        // Reached only after a failed output. The restart flag is cleared so the caller does not
        // start a new run.
        this.owner.dialog.dispose();
        this.owner.dialog.restartRequested = false;
    }

}
