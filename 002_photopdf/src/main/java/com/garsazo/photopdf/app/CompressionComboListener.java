package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * This class represents an {@link java.awt.event.ItemListener} for a combo box whose
 * selection is stored as the compression of the batch settings.
 */
final class CompressionComboListener implements ItemListener {

    private MainFrame mainFrame;
    private final JComboBox compressionCombo;

    CompressionComboListener(MainFrame frame, JComboBox compressionCbo) {
        mainFrame = frame;
        compressionCombo = compressionCbo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Items must be Strings, or the cast throws ClassCastException. The deselect event stores
        // the same new selection again.
        mainFrame.batchSettings.setCompression((String) compressionCombo.getSelectedItem());
    }
}
