/*
 * Cancels the slideshow timer when the window is closing, since dispose-on-close alone would leave
 * the timer's non-daemon thread running.
 */
package com.garsazo.photopdf.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SlideshowWindowListener extends WindowAdapter {
    private SlideshowFrame owner;

    SlideshowWindowListener(SlideshowFrame owner) {
        super();
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent event) {
        this.owner.slideTimer.cancel();
    }
}
