/*
 * Closes the zoom dialog when its action fires, by disposing the dialog passed in; nothing else is
 * read or saved.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomCancelListener implements ActionListener {
    private ZoomDialog frame;

    ZoomCancelListener(ZoomDialog frame) {
        super();
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.dispose();
    }
}
