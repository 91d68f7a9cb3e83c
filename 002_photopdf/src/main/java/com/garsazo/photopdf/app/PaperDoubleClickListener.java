package com.garsazo.photopdf.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * This class represents the action when the user double clicked
 * on an item.
 */
final class PaperDoubleClickListener extends MouseAdapter {

    private PaperListPanel panel;
    /**
     * A double-click triggers this button with doClick, so it runs the same listeners as a click
     * on Edit and there is a single edit path.
     */
    private final JButton editButton;

    /**
     * Creates a new PaperDoubleClickListener object.
     */
    PaperDoubleClickListener(PaperListPanel panel, JButton editButton)
    {
        super();
        this.panel = panel;
        // A selection whose display text is empty is not opened, which also covers a blank
        // PaperSize entry in the list.
        this.editButton = editButton;
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released) on a component.
     */
    public final void mouseClicked(MouseEvent e)
    {
        // Did they double-click ?
        if(e.getClickCount() == 2 && panel.selectedPaper != null &&
            panel.selectedPaper.toString().length() > 0) {
            // Call the "Edit" button automatically.
            this.editButton.doClick();
        } // End of If-statement.

    } // End of the method mouseClicked.

} /* End of class PaperDoubleClickListener. */
