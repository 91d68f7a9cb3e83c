package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener to handle the click events of a button to open a folder.
 */
final class OpenFolderListener implements ActionListener {
	/** A string representation of the folder to open. */
	private final String path;

	/**
	 * @param frame The handle to the application.
	 * @param sPath A string representation of the folder to open.
	 */
	OpenFolderListener(
			final MainFrame frame,
			final String sPath) {
		// The frame argument is not kept. The path is fixed when the listener is built and never
		// changes.
		path = sPath;
	}

	/**
	 * Opens the selected folder.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		// Uses the same opening call as the recent file listener.
		PdfProcessor.openInBrowser(path);
	}
}
