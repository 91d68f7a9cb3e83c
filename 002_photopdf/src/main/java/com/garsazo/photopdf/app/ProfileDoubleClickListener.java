package com.garsazo.photopdf.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Loads the selected profile on a double click.
 */
final class ProfileDoubleClickListener extends MouseAdapter {
	
	/** The panel. */
	private ProfileListPanel panel;
	
	/**
	 * Instantiates a new profile double click listener.
	 *
	 * @param panel the panel
	 */
	ProfileDoubleClickListener(ProfileListPanel panel) {
		this.panel = panel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public final void mouseClicked(MouseEvent e) {
	    try {
		    // Acts only on double clicks. Going through loadButton.doClick keeps one code path for
		    // loading.
		    if (e.getClickCount() == 2) {
				// Skips clicks with no selection and entries whose text is empty.
				if (this.panel.dialog.selectedProfile != null && this.panel.dialog.selectedProfile.toString().length() > 0) {
					this.panel.dialog.loadButton.doClick();
				}
		    }
	    } catch(Exception eP) {
	    	eP.printStackTrace();
	    }
	}
}
