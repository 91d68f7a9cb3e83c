/*
 * Closes the folder dialog when its cancel button is pressed; nothing is saved, since only
 * saveSettings writes the fields.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p/>
 * Description: Listener for cancel button.
 */

final class FolderCancelListener implements ActionListener {
    private FolderDialog dialog;

    FolderCancelListener(final FolderDialog fd) {
	this.dialog = fd;
    }

    public final void actionPerformed(ActionEvent ae) {
	dialog.dispose();
    }
}
