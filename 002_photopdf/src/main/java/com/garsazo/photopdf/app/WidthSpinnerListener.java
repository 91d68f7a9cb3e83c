package com.garsazo.photopdf.app;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An event listener to handle the value changes of the width spinner.
 */
final class WidthSpinnerListener implements ChangeListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle the spinner control. */
	private final JSpinner spinner;

	/**
	 * @param frame   A handle to the application.
	 * @param spinner A handle the spinner control.
	 */
	WidthSpinnerListener(
			final MainFrame frame,
			final JSpinner spinner) {
		this.frame = frame;

		this.spinner = spinner;
	}

	/**
	 * Updates the width in the thumbnail settings.
	 *
	 * @param ce optional Java state change event parameter
	 */
	public void stateChanged(
			final ChangeEvent ce) {
		// The cast requires a SpinnerNumberModel, and another model throws ClassCastException.
		// intValue drops any fractional part.
		final int num = ((SpinnerNumberModel) spinner.getModel()).getNumber()
				.intValue();

		// The width spinner sets the number of thumbnail columns, not a pixel size.
		frame.thumbnailSettings.setColumnCount(num);
	}
}
