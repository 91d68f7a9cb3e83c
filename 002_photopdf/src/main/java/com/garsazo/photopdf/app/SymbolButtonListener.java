/*
 * Handles one palette button. It stores that button's symbol as the dialog's selection, marks the
 * dialog confirmed and disposes it, so the modal showDialog call returns.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SymbolButtonListener implements  ActionListener{

    private SymbolDialog dialog;
    private final String symbol;

    SymbolButtonListener(SymbolDialog dialog,String symbol){
        this.dialog=dialog;
        this.symbol=symbol;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {

        this.dialog.selectedSymbol=this.symbol;
        this.dialog.confirmed=true;
        this.dialog.dispose();
    }
}
