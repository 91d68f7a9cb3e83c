package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Class LinkMouseListener.
 */
final class LinkMouseListener implements MouseListener 
{

    /** The url. */
    private final String url;
    
    /**
     * Instantiates a new link mouse listener.
     * 
     * @param dialog the dialog
     * @param url the url
     */
    LinkMouseListener(ReinstallDialog dialog, String url)
    {
        // Opens the URL on click. It shows a hand cursor while the pointer is over the component,
        // giving a plain label the feel of a hyperlink. Only the URL is kept.
        this.url = url;
    }
    
    /**
     * Link clicked.
     * 
     * @param e the MouseEvent
     * 
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseClicked(MouseEvent e) 
    {
        // open URL in webbrowser
        PdfProcessor.openInBrowser(this.url);
    }

    /**
     * Mouse pressed.
     * 
     * @param e the MouseEvent
     * 
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public final void mousePressed(MouseEvent e) 
    {
        // nothing done here
    }

    /**
     * Mouse released.
     * 
     * @param e the MouseEvent
     * 
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseReleased(MouseEvent e) 
    {
        // nothing done here
    }

    /**
     * Mouse entered label.
     * 
     * @param e the MouseEvent
     * 
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseEntered(MouseEvent e) 
    {
        // show hand cursor over the link
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Mouse exits label.
     * 
     * @param e the MouseEvent
     * 
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseExited(MouseEvent e) 
    {
        // restore default cursor
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

}
