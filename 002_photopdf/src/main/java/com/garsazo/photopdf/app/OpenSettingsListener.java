package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event listener to handle the click events of a button to save the thumbnail
 * settings as a profile.
 */
final class OpenSettingsListener implements ActionListener {
	/** A handle to the application. */
	private MainFrame frame;

	/**
	 * @param frame A handle to the application.
	 */
	OpenSettingsListener(
			final MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Opens the save profile dialog for the thumbnail settings.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		final SaveProfileDialog p;
		// A new dialog is built on each click, around the settings object the frame holds at that
		// moment.
		p = new SaveProfileDialog(frame, frame.messages, frame.thumbnailSettings);
		// Nothing else happens here once buildLayout returns.
		p.buildLayout();
	}
}
