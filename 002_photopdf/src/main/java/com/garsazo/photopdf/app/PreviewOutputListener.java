/*
 * Switches the view back to the image MainFrame builds for output and redraws the current page. A
 * load failure is reported in a localized dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.photopdf.ui.ConfigStore;

final class PreviewOutputListener implements ActionListener {
    private SlideshowFrame owner;

    PreviewOutputListener(SlideshowFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // showPage chooses between the output caches and the source-image caches by this flag, so
        // it is cleared before the redraw. Because the caches are kept apart, switching back and
        // forth on one page need not reload.
        this.owner.showOriginals = false;
        try {
            this.owner.showPage(this.owner.pageIndex);
        }
        catch (IOException e) {
            e.printStackTrace();
            final String[] array;
            (array = new String[1])[0] = this.owner.messages
                    .getString2("watermarkFrame.previewFail");
            ConfigStore.showDialog(this.owner, this.owner.messages
                    .getString2("watermarkFrame.preview"), this.owner.messages
                    .getString2("watermarkFrame.preview"), array, null);
        }
        this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
