/*
 * Exit action: disposes the main frame and then ends the JVM with status 0, which also stops any
 * running batch threads.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener2 implements ActionListener {
    private MainFrame owner;

    ExitListener2(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.owner.dispose();
        System.exit(0);
    }
}
