package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents an {@link java.awt.event.ActionListener} that opens
 * the given link in the browser.
 *
 * @see PdfProcessor#openInBrowser(java.lang.String)
 */
final class UrlActionListener implements ActionListener {

    /**
     * The link is fixed at construction; the frame argument is not kept.
     */
    private final String url;

    UrlActionListener(MainFrame frame, String link) {
        url = link;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Every click opens the same link through PdfProcessor.
        PdfProcessor.openInBrowser(url);
    }
}
