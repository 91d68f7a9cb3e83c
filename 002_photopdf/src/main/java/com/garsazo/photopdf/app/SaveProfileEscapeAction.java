/*
 * An action that disposes the save-profile dialog it was given and does nothing else.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveProfileEscapeAction extends AbstractAction {


    private SaveProfileDialog dialog;

    SaveProfileEscapeAction(SaveProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.dispose();
    }

}
