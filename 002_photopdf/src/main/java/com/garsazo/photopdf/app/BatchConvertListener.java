package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents an {@link java.awt.event.ActionListener} that runs
 * the batch conversion of the main frame.
 *
 * @see MainFrame#runBatchConvert()
 */
final class BatchConvertListener implements ActionListener {
    private MainFrame mainFrame;

    BatchConvertListener(MainFrame frame) {
        mainFrame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only forwards the click to MainFrame.runBatchConvert and keeps no state of its own.
        mainFrame.runBatchConvert();
    }
}
