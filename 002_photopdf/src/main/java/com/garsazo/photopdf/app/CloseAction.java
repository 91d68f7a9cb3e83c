/*
 * Closes the slideshow window on Escape: it cancels the owner's timer first, so the timer's
 * non-daemon thread stops, and then disposes the frame.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction {
    private SlideshowFrame owner;

    CloseAction(SlideshowFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.slideTimer.cancel();
        this.owner.dispose();
    }
}
