/*
 * Stops playback by cancelling the timer and locks the speed box. Play later installs a new Timer,
 * because the cancelled one cannot be reused.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopListener implements ActionListener {
    private SlideshowFrame owner;

    StopListener(SlideshowFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.slideTimer.cancel();
        this.owner.delayBox.setEnabled(false);
    }
}
