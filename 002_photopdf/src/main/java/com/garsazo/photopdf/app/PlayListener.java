/*
 * Starts playback by installing a new timer that runs ClickTimerTask at the current delay, and
 * unlocks the speed box so the delay can change while playing.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

final class PlayListener implements ActionListener {
    private SlideshowFrame owner;

    PlayListener(SlideshowFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        // Cancelling first keeps a second Play press from leaving two timers running.
        this.owner.slideTimer.cancel();
        this.owner.slideTimer = new Timer();
        this.owner.slideTimer.scheduleAtFixedRate(new ClickTimerTask(
                this.owner), (this.owner.delaySeconds - 1) * 1000,
                this.owner.delaySeconds * 1000);
        this.owner.delayBox.setEnabled(true);
    }
}
