/*
 * Hands the UPDATE command to the main frame's checkUpdate on the event thread.
 */
package com.garsazo.photopdf.app;

final class UpdateTask implements Runnable {
    private MenuActionListener owner;
    UpdateTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.mainFrame.checkUpdate();
    }
}
