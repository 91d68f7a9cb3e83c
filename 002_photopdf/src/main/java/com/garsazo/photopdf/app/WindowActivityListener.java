package com.garsazo.photopdf.app;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * An event listener that records when the application window is activated.
 */
final class WindowActivityListener implements WindowListener {

	/**
	 * @param frame A handle to the application; ignored.
	 */
	WindowActivityListener(
			final MainFrame frame) {}

	/** @param evt optional Java event object parameter */
	public void windowOpened(
			final WindowEvent evt) {
		// Not used
	}

	/** @param evt optional Java event object parameter */
	public void windowClosing(
			final WindowEvent evt) {
		// Not used
	}

	/** @param evt optional Java event object parameter */
	public void windowClosed(
			final WindowEvent evt) {
		// Not used
	}

	/** @param evt optional Java event object parameter */
	public void windowIconified(
			final WindowEvent evt) {
		// Not used
	}

	/** @param evt optional Java event object parameter */
	public void windowDeiconified(
			final WindowEvent evt) {
		// Not used
	}

	/**
	 * Records the time at which the window was activated.
	 *
	 * @param evt optional Java event object parameter
	 */
	public void windowActivated(
			final WindowEvent evt) {
		// Overwritten on every activation, so startTime holds the most recent time the window
		// gained focus, not the launch time. The field is static, so all frames share it.
		MainFrame.startTime = System.currentTimeMillis();
	}

	/** @param evt optional Java event object parameter */
	public void windowDeactivated(
			final WindowEvent evt) {
		// Not used
	}
}
