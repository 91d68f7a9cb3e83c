/*
 * A thread that, when run, clears the directory whose path is stored under the "temp" setting
 * entry by calling PdfProcessor.clearDirectory.
 */
package com.garsazo.photopdf.app;

import java.io.File;

import com.garsazo.photopdf.watermark.SettingEntry;

final class TempCleanupThread extends Thread {

	TempCleanupThread (MainFrame frame) {
	}

	@Override
	public final void run () {
		File thumbnailFolder = new File (SettingEntry.getPath ("temp")); //$NON-NLS-1$
		PdfProcessor.clearDirectory(thumbnailFolder);
	}
}
