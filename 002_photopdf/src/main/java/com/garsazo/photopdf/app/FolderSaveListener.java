package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p/>
 * Description: This class implements an action listener for save button.
 */
final class FolderSaveListener implements ActionListener {
    private FolderDialog dialog;

    FolderSaveListener(final FolderDialog fd) {
	this.dialog = fd;
    }

    /**
     * The dialog closes only if saveSettings() finishes without an exception; otherwise it stays
     * open.
     */
    public final void actionPerformed(ActionEvent ae) {
	dialog.saveSettings();
    }
}
