package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Quits the application when the database cannot be opened at start-up. */
final class ExitListener implements ActionListener {

    /**
     * The owner is not kept; the listener only ends the process.
     */
    ExitListener(MainLauncher owner) {
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Exits with status 0, although the database could not be opened.
        System.exit(0);
    }
}
