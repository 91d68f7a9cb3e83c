package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p/>
 * Description: This class implements an action for ESC key.
 */

final class LicenseEscapeAction extends AbstractAction {
    private LicenseDialog dialog;

    LicenseEscapeAction(final LicenseDialog ld) {
	this.dialog = ld;
    }

    /**
     * This gives the same outcome as Cancel: the dialog closes with licensed set to false.
     */
    public final void actionPerformed(ActionEvent e) {
	dialog.dispose();
	dialog.licensed = false;
    }
}
