/*
 * Builds a ZoomDialog on the main frame with its messages and shows it through buildAndShowZoom;
 * queued for USER_INTERFACE.
 */
package com.garsazo.photopdf.app;

final class UserInterfaceTask implements Runnable {
    private MenuActionListener owner;
    UserInterfaceTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ZoomDialog zd = new ZoomDialog(owner.mainFrame,
                owner.mainFrame.messages);
        zd.buildAndShowZoom();
    }
}
