/*
 * Opens the profile-saving dialog when the action fires, passing the frame, its messages and the
 * current batch settings, then calls buildLayout on it.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogOpenListener implements ActionListener {
    private MainFrame mainFrame;

    DialogOpenListener(MainFrame frame) {
        mainFrame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        SaveProfileDialog dialog = new SaveProfileDialog(mainFrame, mainFrame.messages, mainFrame.batchSettings);
        dialog.buildLayout();
    }
}
