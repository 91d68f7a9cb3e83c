/*
 * Closes the progress dialog reached through the timer listener and marks it as not succeeded; it
 * is the counterpart of the confirm listener.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FailureListener implements ActionListener {
    private ThumbnailProgressTimerListener tickListener;

    FailureListener(ThumbnailProgressTimerListener tickListener) {
        this.tickListener=tickListener;
    }


    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.tickListener.dialog.dispose();
        this.tickListener.dialog.succeeded=false;
    }
}
