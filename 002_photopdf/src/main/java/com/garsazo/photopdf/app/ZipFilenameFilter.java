/*
 * Accepts file names ending in ".zip" in any letter case, for the Mac restore dialog.
 */
package com.garsazo.photopdf.app;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFilenameFilter implements FilenameFilter {
    ZipFilenameFilter(RestoreBrowseListener restoreBrowseListener) {
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Lower-casing first makes "BACKUP.ZIP" match as well.
        if (name.toLowerCase().endsWith(".zip")) {
            return true;
        }
        return false;
    }
}
