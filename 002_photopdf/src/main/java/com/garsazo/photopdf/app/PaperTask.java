/*
 * Builds a PaperDialog on the main frame with its messages and shows its content; queued for the
 * PAPER command.
 */
package com.garsazo.photopdf.app;

final class PaperTask implements Runnable {
    private MenuActionListener owner;
    PaperTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final PaperDialog paperDialog = new PaperDialog(
                owner.mainFrame, owner.mainFrame.messages);
        paperDialog.showPaperContent();
    }
}
