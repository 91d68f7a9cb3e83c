/*
 * Accepts file names whose lower-cased ending is one of a fixed set of image extensions;
 * AddFileTask uses it for its Mac dialog.
 */
package com.garsazo.photopdf.app;

import java.io.File;
import java.io.FilenameFilter;

// this allows only image files to be selected for addFile item
final class ImageFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        // Case is ignored, so PHOTO.JPG and photo.jpeg both pass; the directory argument is not
        // consulted.
        if (name.toLowerCase().endsWith(".bmp")
                || name.toLowerCase().endsWith(".gif")
                || name.toLowerCase().endsWith(".jpg")
                || name.toLowerCase().endsWith(".jpeg")
                || name.toLowerCase().endsWith(".png")
                || name.toLowerCase().endsWith(".tif")
                || name.toLowerCase().endsWith(".wbmp")) {
            return true;
        }
        return false;
    }
}
