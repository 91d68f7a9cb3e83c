/*
 * Swing action bound to Escape in LicenseDetailsDialog; performing it only disposes that dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction extends AbstractAction {
    private LicenseDetailsDialog dialog;

    EscapeKeyAction(LicenseDetailsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
