package com.garsazo.photopdf.app;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An event listener to handle the value changes of the resolution spinner.
 */
final class SpinnerTextListener implements ChangeListener {
	/** A handle to the application. */
	private MainFrame frame;

	private final JSpinner spinner;

	SpinnerTextListener(
			final MainFrame frame,
			final JSpinner createdSpinner) {
		this.frame = frame;

		spinner = createdSpinner;
	}

	/**
	 * Updates the size of the font.
	 *
	 * @param evt optional Java change listener parameter
	 */
	public void stateChanged(
			final ChangeEvent evt) {
		// Resolution is kept as text, so 300 becomes "300". The load listener parses it back with
		// Integer.parseInt, so it must stay a whole-number string.
		final String value = spinner.getValue()
				.toString();

		frame.thumbnailSettings.setResolution(value);
	}
}
