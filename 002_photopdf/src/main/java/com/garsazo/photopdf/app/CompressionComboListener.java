package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * This class represents an {@link java.awt.event.ItemListener} for a combo box whose
 * selection is stored as the alignment of the batch settings.
 */
final class CompressionComboListener implements ItemListener {

    private MainFrame mainFrame;
    private final JComboBox alignmentCombo;

    CompressionComboListener(MainFrame frame, JComboBox alignmentCbo) {
        mainFrame = frame;
        alignmentCombo = alignmentCbo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        mainFrame.batchSettings.setFormat((String) alignmentCombo.getSelectedItem());
    }
}
