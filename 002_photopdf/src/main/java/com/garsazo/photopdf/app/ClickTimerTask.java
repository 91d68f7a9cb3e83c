package com.garsazo.photopdf.app;

import java.util.TimerTask;

final class ClickTimerTask extends TimerTask {
    private SlideshowFrame frame;

    ClickTimerTask(SlideshowFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        this.frame.nextButton.doClick();
    }
}
