/*
 * Filename filter that accepts a name when the extension returned by PlatformUtil.getExtension is
 * in the given list; the field keeps the caller's list reference.
 */
package com.garsazo.photopdf.app;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import com.garsazo.photopdf.ui.PlatformUtil;

final class ListedExtensionFilter implements FilenameFilter {
    private final ArrayList extensions;

    ListedExtensionFilter(ArrayList extensionArray) {
        extensions = extensionArray;
    }

    @Override
    public final boolean accept(File dir, String name) {
        final String ext = PlatformUtil.getExtension(name);
        // contains uses equals, so the match is exact and case-sensitive against whatever
        // getExtension returns.
        if (extensions.contains(ext)) {
            return true;
        }
        return false;
    }
}
