package com.garsazo.photopdf.app;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A filter that accepts only file names ending with .pdf.
 */
final class PdfFilenameFilter implements FilenameFilter {
	/**
	 * @param listener The browse listener using this filter; ignored.
	 */
	PdfFilenameFilter(
			final OutputFileBrowseListener listener) {}

	/**
	 * Checks the file name to see if it ends with .pdf.
	 *
	 * @param dir  The parent directory of the file.
	 * @param name The file name to check.
	 *
	 * @return Returns true if the file name ends with .pdf, ignoring case.
	 */
	public final boolean accept(
			final File dir,
			final String name) {
		// Checks the string to see if it ends with .pdf
		return(name.toLowerCase()
				.endsWith(".pdf"));
	}
}
