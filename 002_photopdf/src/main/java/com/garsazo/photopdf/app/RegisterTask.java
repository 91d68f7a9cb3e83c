/*
 * Hands the REGISTER command to the main frame's checkRegistration on the event thread.
 */
package com.garsazo.photopdf.app;

final class RegisterTask implements Runnable {
    private MenuActionListener owner;
    RegisterTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.mainFrame.checkRegistration();
    }
}
