package com.garsazo.photopdf.app;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents a {@link javax.swing.event.ChangeListener} for a spinner widget
 * that stores its value as the resolution of the batch settings.
 */
final class SpinnerChangeListener implements ChangeListener {
    /**
     * Stores the spinner value into the batch settings as a string.
     */
    private MainFrame mainFrame;
    private final JSpinner valueSpinner;

    SpinnerChangeListener(MainFrame frame, JSpinner spinner) {
        mainFrame = frame;
        valueSpinner = spinner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // The value is kept as text; PresetLoadListener parses it back with Integer.parseInt.
        mainFrame.batchSettings.setResolution(valueSpinner.getValue().toString());
    }
}
