package com.garsazo.photopdf.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the dialog's selected profile in sync with the list selection.
 */
@SuppressWarnings("all")
final class ProfileSelectionListener implements ListSelectionListener {
	
    /** The panel. */
    private ProfileListPanel panel;
	
    /**
     * Instantiates a new profile selection listener.
     *
     * @param panel the panel
     */
    ProfileSelectionListener(ProfileListPanel panel) {
    	this.panel = panel;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public final void valueChanged(ListSelectionEvent e) {
    	// Runs on every selection change. An empty selection stores null, which Load, Delete and
    	// double click all treat as nothing selected.
    	this.panel.dialog.selectedProfile = (com.garsazo.photopdf.watermark.TextSettings)this.panel.profileList.getSelectedValue();
    }
}
