/*
 * Button handler that starts the batch conversion by calling startWork on the progress dialog it
 * was built with.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConvertListener implements ActionListener {
    private BatchProgressDialog dialog;

    ConvertListener(BatchProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.dialog.startWork();
    }
}
