/*
 * Timer task that advances the slideshow by clicking its next button, handing the click to the
 * Swing event thread.
 */
package com.garsazo.photopdf.app;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class ClickTimerTask extends TimerTask {
    private SlideshowFrame frame;

    ClickTimerTask(SlideshowFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        SwingUtilities.invokeLater(() -> this.frame.nextButton.doClick());
    }
}
