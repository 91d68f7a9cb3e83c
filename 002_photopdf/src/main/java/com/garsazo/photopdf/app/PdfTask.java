/*
 * Builds and shows a PdfPropertiesDialog on the main frame with its messages; queued for the PDF
 * command.
 */
package com.garsazo.photopdf.app;

final class PdfTask implements Runnable {
    private MenuActionListener owner;
    PdfTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final PdfPropertiesDialog pdfDialog = new PdfPropertiesDialog(
                owner.mainFrame, owner.mainFrame.messages);
        pdfDialog.buildUi();
    }
}
