/*
 * Moves to the next page when Next fires. On the last page it stops playback instead of advancing,
 * and a load failure is reported in a localized dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.photopdf.ui.ConfigStore;

final class NextPageListener implements ActionListener {
    private SlideshowFrame owner;

    NextPageListener(SlideshowFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The last valid index is getFileCount() - 1. With 10 files, index 9 lands here: the
            // timer is cancelled, the speed box is disabled and Stop is selected, which is the
            // same state StopListener leaves.
            if (this.owner.pageIndex == ((MainFrame) this.owner.parent).getFileCount() - 1) {
                this.owner.slideTimer.cancel();
                this.owner.delayBox.setEnabled(false);
                this.owner.stopButton.setSelected(true);
            }
            else {
                // showPage gets the new index before pageIndex changes, so it sees a different
                // page and reloads. pageIndex advances only if that call returns without throwing.
                this.owner.showPage(this.owner.pageIndex + 1);
                final SlideshowFrame owner = this.owner;
                ++owner.pageIndex;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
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
