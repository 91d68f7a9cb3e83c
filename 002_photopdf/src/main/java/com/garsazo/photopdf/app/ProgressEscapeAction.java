/*
 * Escape-key action for the thumbnail progress dialog, behaving like its cancel button: the
 * success flag is cleared before the dialog is disposed.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProgressEscapeAction extends AbstractAction {


    private ThumbnailProgressDialog dialog;

    ProgressEscapeAction(ThumbnailProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.succeeded=false;
        dialog.dispose();
    }

}
