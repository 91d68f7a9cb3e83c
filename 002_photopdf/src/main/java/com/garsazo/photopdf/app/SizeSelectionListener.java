package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.photopdf.watermark.PaperSize;

/**
 * This class represents an {@link java.awt.event.ItemListener} for a combo box that offers
 * the selection of the paper size. When "Image Size" is chosen, the orientation combo box
 * is disabled.
 */
final class SizeSelectionListener implements ItemListener {

    private final MainFrame mainFrame;
    private final JComboBox sizeCombo;
    private final JComboBox detailCombo;

    SizeSelectionListener(MainFrame frame, JComboBox paperCombo, JComboBox orientCombo) {
        mainFrame = frame;
        sizeCombo = paperCombo;
        detailCombo = orientCombo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // "Image Size" matches the default paper created at startup; orientation is disabled for
        // it, compared case-insensitively.
        if (((PaperSize) sizeCombo.getSelectedItem()).toString().equalsIgnoreCase("Image Size")) {
            detailCombo.setEnabled(false);
        } else {
            detailCombo.setEnabled(true);
        }
        // The chosen paper is stored whether or not the orientation combo is enabled.
        mainFrame.batchSettings.setPaper((PaperSize) sizeCombo.getSelectedItem());
    }
}
