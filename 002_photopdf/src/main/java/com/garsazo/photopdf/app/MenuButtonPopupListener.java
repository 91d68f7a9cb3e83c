package com.garsazo.photopdf.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the add file / add folder popup menu under the "+" button of the file list. */
final class MenuButtonPopupListener extends MouseAdapter {
    private MainFrame mainFrame;

    MenuButtonPopupListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        // Shows the popup at the left edge just below the component, because the y offset equals
        // its height.
        mainFrame.addPopupMenu.show(event.getComponent(), 0, event.getComponent().getHeight());
    }
}
