/*
 * Escape-key action for the symbol dialog: it clears the confirmed flag and disposes the dialog,
 * leaving selectedSymbol untouched.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SymbolEscapeAction extends AbstractAction {


    private SymbolDialog dialog;

    SymbolEscapeAction(SymbolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.dialog.confirmed=false;
        this.dialog.dispose();
    }

}
