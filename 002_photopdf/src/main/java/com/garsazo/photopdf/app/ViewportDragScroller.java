/*
 * Scrolls a component inside a JViewport when the mouse is dragged over the viewport. Each drag
 * event stores twice the mouse movement as an offset and restarts a 5 ms timer, and each tick
 * moves the view by that offset. Scrolling therefore continues after the mouse stops, until a new
 * press, leaving the viewport, or the viewport ceasing to be displayable stops the timer.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

/**
 * <p/>
 * Description: This class allows to drag scroll.
 */
final class ViewportDragScroller extends MouseInputAdapter implements
	ActionListener, HierarchyListener {
    private final JViewport viewport;
    private final Timer scrollTimer;
    private final JComponent target;
    private final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private Point lastPoint = new Point();
    private Point offset = new Point();
    private final Rectangle visibleRect = new Rectangle();

    public ViewportDragScroller(final JViewport viewport,
	    final JComponent target) {
	super();
	this.viewport = viewport;
	this.target = target;
	this.scrollTimer = new Timer(5, this);

	viewport.addMouseMotionListener(this);
	viewport.addMouseListener(this);
	viewport.addHierarchyListener(this);
    }

    public final void hierarchyChanged(final HierarchyEvent e) {
	// Stops the timer once the viewport is no longer displayable, so it does not keep firing for a
	// view that has gone away.
	if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0
		&& !viewport.isDisplayable()) {
	    scrollTimer.stop();
	}
    }

    public final void actionPerformed(final ActionEvent ae) {
	final Rectangle r = viewport.getViewRect();
	final int dx = r.width;
	final int dy = r.height;
	// E.g. with the target as the viewport's view scrolled to (300, 0), this gives p = (300, 0). A
	// drag of 10 px to the right sets offset.x = 20, so the rectangle starts at x = 280 and the
	// view moves 20 px left per tick.
	Point p = SwingUtilities.convertPoint(viewport, 0, 0, target);
	visibleRect.setRect(p.x - offset.x, p.y - offset.y, dx, dy);
	target.scrollRectToVisible(visibleRect);
    }

    public final void mouseDragged(final MouseEvent e) {
	scrollTimer.stop();
	final Point cp = e.getPoint();
	offset.setLocation(2 * (cp.x - lastPoint.x), 2 * (cp.y - lastPoint.y));
	lastPoint.setLocation(cp);
	scrollTimer.start();
    }

    public final void mousePressed(final MouseEvent e) {
	target.setCursor(handCursor);
	lastPoint.setLocation(e.getPoint());
	scrollTimer.stop();
    }

    public final void mouseReleased(final MouseEvent e) {
	target.setCursor(defaultCursor);
    }

    public final void mouseExited(final MouseEvent e) {
	target.setCursor(defaultCursor);
	offset.setLocation(0, 0);
	scrollTimer.stop();
    }
}
