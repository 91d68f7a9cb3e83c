/*
 * Makes the LicenseDetailsDialog price label behave like a link. A click calls
 * LicenseManager.openOrderPage with software, menu and inhouse arguments, and the cursor is a hand
 * while over the label.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class PriceLinkMouseListener implements MouseListener {
    PriceLinkMouseListener(LicenseDetailsDialog dialog) {

    }

    public final void mouseClicked(MouseEvent e) {
        LicenseManager.openOrderPage("software", "menu", "inhouse");

    }

    public final void mousePressed(MouseEvent e) {

    }

    public final void mouseReleased(MouseEvent e) {

    }

    public final void mouseEntered(MouseEvent e) {
        (e.getComponent()).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    }

    public final void mouseExited(MouseEvent e) {
        (e.getComponent()).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }
}
