/*
 * Accepts only file names ending in .exe in any letter case: VIEWER.EXE passes, viewer.exe.bak
 * does not.
 */
package com.garsazo.photopdf.app;

import java.io.File;
import java.io.FilenameFilter;

final class ExeFilenameFilter implements FilenameFilter {
	ExeFilenameFilter(BrowseViewerListener listener) {
	}

	@Override
	public final boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".exe")? true : false;
	}
}
