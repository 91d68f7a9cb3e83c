/*
 * Hands the QUIT command to the main frame's confirmExit, which decides whether to exit.
 */
package com.garsazo.photopdf.app;

final class QuitTask implements Runnable {
    private MenuActionListener owner;
    QuitTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.mainFrame.confirmExit();
    }
}
