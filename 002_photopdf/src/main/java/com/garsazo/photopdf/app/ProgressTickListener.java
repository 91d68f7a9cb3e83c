/*
 * Timer callback for ProgressDialog: each tick copies the shared state's value into the bar. Once
 * the state is done, it stops the timer and disposes the dialog, which releases the blocked build
 * call.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p/>
 * Description: Listener for the progress timer.
 */

final class ProgressTickListener implements ActionListener {
    private ProgressDialog dialog;

    ProgressTickListener(final ProgressDialog pd) {
	this.dialog = pd;
    }

    public final void actionPerformed(ActionEvent ev) {
	dialog.progressBar.setValue(dialog.progressState.getValue());
	if (dialog.progressState.isDone()) {
	    dialog.timer.stop();
	    dialog.dispose();
	}
    }
}
