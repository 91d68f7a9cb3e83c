/*
 * Handles a new speed choice in the delay box: it maps the chosen entry to a period in seconds and
 * restarts the timer with that period.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Timer;

final class DelayChangeListener implements ItemListener {
    private SlideshowFrame owner;

    DelayChangeListener(SlideshowFrame owner) {
        super();
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event) {
        final int selectedIndex;
        // Item events arrive for both the deselected and the selected entry, so comparing with
        // delayIndex restarts the timer only once per change.
        if ((selectedIndex = this.owner.delayBox.getSelectedIndex()) != this.owner.delayIndex) {
            this.owner.delayIndex = selectedIndex;
            if (this.owner.delayIndex == 0) {
                this.owner.delaySeconds = 10;
            }
            else if (this.owner.delayIndex == 1) {
                this.owner.delaySeconds = 5;
            }
            else if (this.owner.delayIndex == 2) {
                this.owner.delaySeconds = 2;
            }
            // A cancelled java.util.Timer cannot schedule tasks again, so a fresh one replaces it.
            // For example, index 2 gives a first run after 1000 ms and then one every 2000 ms.
            this.owner.slideTimer.cancel();
            this.owner.slideTimer = new Timer();
            this.owner.slideTimer.scheduleAtFixedRate(new ClickTimerTask(this.owner), (this.owner.delaySeconds - 1) * 1000, this.owner.delaySeconds * 1000);
        }
    }
}
