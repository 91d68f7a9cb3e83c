package com.garsazo.photopdf.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the remove selected / remove all popup menu under the "-" button of the file list. */
final class ToolbarPopupListener extends MouseAdapter {
    private MainFrame mainFrame;

    ToolbarPopupListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        // A y of the component's height puts the menu's top edge at the button's bottom edge. The
        // menu opens on press, not on click.
        mainFrame.removePopupMenu.show(event.getComponent(), 0, event.getComponent().getHeight());
    }
}
