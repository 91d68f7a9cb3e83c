package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This class represents a {@link java.awt.event.KeyListener} for the list of images, so that
 * when the DEL key is pressed, the selected entries are removed from the list.
 */
final class DeleteKeyListener implements KeyListener {

    private MainFrame mainFrame;

    DeleteKeyListener(MainFrame frame) {
        mainFrame = frame;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // Only the DEL key acts; every other key passes through.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            // Uses the same REMOVE_SELECTED command as the popup menu item, so both paths share
            // one removal routine.
            ActionEvent event = new ActionEvent(e, ActionEvent.ACTION_PERFORMED, "REMOVE_SELECTED");
            mainFrame.menuModel.actionPerformed(event);
        }
    }

    @Override
    public final void keyReleased(KeyEvent e) {
    }

    @Override
    public final void keyTyped(KeyEvent e) {
    }
}
