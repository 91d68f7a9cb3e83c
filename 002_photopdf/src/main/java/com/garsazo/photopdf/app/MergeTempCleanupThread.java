package com.garsazo.photopdf.app;

import java.io.File;

import com.garsazo.photopdf.watermark.SettingEntry;

/**
 * A thread to clean up all files in the temporary directory. All parameters are
 * ignored.
 */
final class MergeTempCleanupThread extends Thread {
	/**
	 * @param frame A handle to the application; ignored.
	 */
	MergeTempCleanupThread(
			final MainFrame frame) {}

	/**
	 * Clears the temporary directory.
	 */
	public final void run() {
		// Once started, clearing happens on this thread, so a large temp folder does not hold up
		// the caller.
		PdfProcessor.clearDirectory(new File(SettingEntry.getPath("temp")));
	}
}
