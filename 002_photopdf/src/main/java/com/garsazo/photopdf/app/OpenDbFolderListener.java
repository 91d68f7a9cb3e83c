package com.garsazo.photopdf.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

/** Opens the database folder of the data path, so that a stale lock file can be removed. */
final class OpenDbFolderListener implements ActionListener {

    OpenDbFolderListener(MainLauncher owner) {
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The db folder sits directly under MainLauncher.dataPath.
        final File dbFolder = new File(MainLauncher.dataPath + File.separator + "db");
        try {
            // Without desktop support nothing happens. A failure to open the folder is printed and
            // is not shown to the user.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(dbFolder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
