/*
 * Filename filter that accepts names ending in .zip in any letter case, such as BACKUP.ZIP; the
 * directory argument is ignored.
 */
package com.garsazo.photopdf.app;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFilter implements FilenameFilter{

    ZipFilter(BackupBrowseListener backupBrowseListener){

    }

    @Override
    public final boolean accept(File file, String s) {
        if(s.toLowerCase().endsWith(".zip")){
            return true;
        }
        return false;
    }
}
