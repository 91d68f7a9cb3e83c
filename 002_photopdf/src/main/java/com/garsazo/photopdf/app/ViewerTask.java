/*
 * Builds and shows a ViewerSettingsDialog on the main frame with its messages; queued for the
 * VIEWER command.
 */
package com.garsazo.photopdf.app;

final class ViewerTask implements Runnable {
    private MenuActionListener owner;
    ViewerTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ViewerSettingsDialog vsd = new ViewerSettingsDialog(
                owner.mainFrame, owner.mainFrame.messages);
        vsd.buildDialog();
    }
}
