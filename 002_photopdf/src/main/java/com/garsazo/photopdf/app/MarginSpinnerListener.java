package com.garsazo.photopdf.app;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An event listener to handle the changing of number selection events of a
 * spinner.
 */
final class MarginSpinnerListener implements ChangeListener {
	/** A handle to the application. */
	private MainFrame frame;

	/** A handle to the spinner element. */
	private final JSpinner spinner;

	/**
	 * @param frame    A handle to the application.
	 * @param jSpinner A handle to the spinner element.
	 */
	MarginSpinnerListener(
			final MainFrame frame,
			final JSpinner jSpinner) {
		this.frame = frame;

		spinner = jSpinner;
	}

	/**
	 * Updates the thumbnail bottom margin in the settings.
	 *
	 * @param ce optional Java state change event parameter
	 */
	public void stateChanged(
			final ChangeEvent ce) {
		// The cast requires a SpinnerNumberModel, and another model throws ClassCastException.
		// intValue drops any fractional part.
		final int val = ((SpinnerNumberModel) spinner.getModel()).getNumber()
				.intValue();

		// The value is passed on unchanged, with no range check here.
		frame.thumbnailSettings.setMargin(val);
	}
}
