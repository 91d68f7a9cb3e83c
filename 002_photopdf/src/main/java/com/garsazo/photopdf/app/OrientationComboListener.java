package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * This class represents an {@link java.awt.event.ItemListener} for a combo box that selects
 * the page orientation of the batch settings.
 */
final class OrientationComboListener implements ItemListener {
    /**
     * Copies the orientation combo's current item into the batch settings.
     */
    private MainFrame mainFrame;
    private final JComboBox orientationCombo;

    OrientationComboListener(MainFrame frame, JComboBox orientationCombo) {
        mainFrame = frame;
        this.orientationCombo = orientationCombo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // A combo change fires DESELECTED and then SELECTED; both read the newly selected item, so
        // the stored value ends up correct.
        mainFrame.batchSettings.setOrientation((String) orientationCombo.getSelectedItem());
    }
}
