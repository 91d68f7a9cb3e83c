/*
 * Handles the zoom dialog's confirm action: it saves the dialog's settings, shows the localized
 * zoomFrame.restart message with the dialog's parent as owner, and then disposes the dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.ConfigStore;

final class ZoomRestartListener implements ActionListener {
    private ZoomDialog frame;

    ZoomRestartListener(ZoomDialog frame) {
        super();
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        this.frame.saveSettings();
        String[] lines;
        (lines = new String[1])[0] = this.frame.strings
                .getString2("zoomFrame.restart");
        ConfigStore.showDialog(this.frame.parent, this.frame.strings
                .getString2("zoomFrame.zoom"), this.frame.strings
                .getString2("zoomFrame.zoom"), lines, null);

        this.frame.dispose();
    }
}
