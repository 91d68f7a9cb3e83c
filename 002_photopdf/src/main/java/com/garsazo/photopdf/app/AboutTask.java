/*
 * Runnable that, when run, creates an AboutDialog on the owner listener's main frame with that
 * frame's messages and shows it.
 */
package com.garsazo.photopdf.app;

/** Opens the About dialog. */
final class AboutTask implements Runnable {
    private MenuActionListener owner;
    AboutTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final AboutDialog aboutDialog = new AboutDialog(owner.mainFrame,
                owner.mainFrame.messages);
        aboutDialog.setVisible(true);
    }
}
