/*
 * Builds and shows a WordingSelectionDialog on the main frame with its messages; queued for the
 * WORDING command.
 */
package com.garsazo.photopdf.app;

final class WordingTask implements Runnable {
    private MenuActionListener owner;

    WordingTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final WordingSelectionDialog wsd = new WordingSelectionDialog(
                owner.mainFrame, owner.mainFrame.messages);
        wsd.buildDialog();
    }
}
