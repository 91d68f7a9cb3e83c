/*
 * Opens the online documentation page in the browser; the owner argument is ignored.
 */
package com.garsazo.photopdf.app;

final class OnlineDocTask implements Runnable {
    OnlineDocTask(MenuActionListener owner) {
    }

    @Override
    public final void run() {
        PdfProcessor
                .openInBrowser("https://www.photo-vendor.example/photopdf/doc/");
    }
}
