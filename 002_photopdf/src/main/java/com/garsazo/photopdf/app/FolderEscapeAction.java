package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p/>
 * Description: This class implements an action for ESC key.
 */
final class FolderEscapeAction extends AbstractAction {
    private FolderDialog dialog;

    FolderEscapeAction(final FolderDialog fd) {
	this.dialog = fd;
    }

    /**
     * Escape has the same effect as Cancel: the dialog is disposed without saving.
     */
    public final void actionPerformed(ActionEvent e) {
	dialog.dispose();
    }
}
