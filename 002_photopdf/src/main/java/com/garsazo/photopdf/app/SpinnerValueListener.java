package com.garsazo.photopdf.app;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerValueListener
    implements ChangeListener {

    private final void performAction(final ChangeEvent changeevent) {
	// The value is stored via toString, so Integer 300 becomes "300". LoadPresetListener later
	// parses it back with Integer.parseInt.
	this.frame.mergeSettings.setResolution(this.spinner.getValue().toString());
    }

    private MainFrame frame;

    private final JSpinner spinner;

    SpinnerValueListener(final MainFrame frame, final JSpinner spinner) {
	this.frame = frame;
	this.spinner = spinner;
    }

    public final void stateChanged(final ChangeEvent changeevent) {
	performAction(changeevent);
    }
}
