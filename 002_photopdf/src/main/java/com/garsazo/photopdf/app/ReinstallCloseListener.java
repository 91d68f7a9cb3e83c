package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class ReinstallCloseListener.
 */
final class ReinstallCloseListener implements ActionListener 
{

    /** The dialog. */
    private ReinstallDialog dialog;
    
    /**
     * Instantiates a new reinstall close listener.
     * 
     * @param dialog the dialog
     */
    ReinstallCloseListener(ReinstallDialog dialog)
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
        // The Close button only disposes. The title-bar close does nothing by default, so it goes
        // to the dialog's window listener instead.
        this.dialog.dispose();        
    }

}
