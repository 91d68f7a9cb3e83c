package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class CancelListener.
 */
final class CancelListener implements ActionListener 
{
    
    /** The dialog. */
    private ConvertDialog dialog;
    
    /**
     * Instantiates a new cancel listener.
     * 
     * @param dialog the dialog
     */
    CancelListener(ConvertDialog dialog)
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
        // stop all threads
        if (this.dialog.job != null) {
            // Only sets the cancel flag. Workers check it before each file, so a file already
            // being converted still completes.
            this.dialog.job.cancel();
        }
        // Clearing the flag makes isRestartRequested report false once the modal dialog has
        // closed.
        this.dialog.restartRequested = false;
        this.dialog.dispose();        
    }

}
