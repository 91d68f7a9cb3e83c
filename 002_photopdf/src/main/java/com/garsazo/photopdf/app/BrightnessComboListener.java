package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * This class represents an {@link java.awt.event.ItemListener} for a combo box of
 * integer values, stored as the brightness of the batch settings.
 */
final class BrightnessComboListener implements ItemListener {
    private MainFrame mainFrame;
    private final JComboBox brightnessCombo;

    BrightnessComboListener(MainFrame frame, JComboBox combobox) {
        mainFrame = frame;
        brightnessCombo = combobox;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Items must be numeric strings, or parseInt throws NumberFormatException. The listener
        // also runs on the deselect event, which reads the same new selection.
        int num = Integer.parseInt((String) brightnessCombo.getSelectedItem());
        mainFrame.batchSettings.setBrightness(num);
    }
}
