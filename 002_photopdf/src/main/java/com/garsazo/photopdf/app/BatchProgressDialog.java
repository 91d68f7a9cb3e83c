/*
 * Modal dialog that starts one batch PDF conversion and shows its progress. The constructor binds
 * Escape to CloseAndResetAction and creates the start and cancel listeners. initComponents then
 * builds the timer, progress bar and start button that startWork relies on, so it must run before
 * startWork. startWork starts a BatchInitializer thread on the worker and a 500 ms Swing timer,
 * and the timer's listener copies the worker's progress into the bar. The cancel listener and
 * isCompleted share the completed flag.
 */
package com.garsazo.photopdf.app;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;

import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

public final class BatchProgressDialog extends JDialog {
	/**
	 * Package-visible so the timer listener can stop it once the worker reports it is finished.
	 */
	Timer timer;

	/**
	 * Read by callers through isCompleted; the cancel listener sets it to false.
	 */
	boolean completed;

	JFrame parentFrame;

	/**
	 * The cancel listener checks this for null before cancelling it.
	 */
	PdfProcessor worker;

	Messages messages;

	JProgressBar progressBar;

	private JButton startButton;

	private ActionListener startListener;

	private ActionListener cancelListener;

	protected BatchProgressDialog(JFrame parentFrame, Messages messages,
			PdfProcessor worker) {
		super(parentFrame, "", true);

		JRootPane rootPane = getRootPane();
		// Input map condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape fires while focus
		// is anywhere under the root pane.
		InputMap inputMap;
		(inputMap = rootPane.getInputMap(1)).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		(rootPane.getActionMap()).put("escape", new CloseAndResetAction(this));

		// Both listeners only keep a reference to this dialog, so creating them before the fields
		// below are assigned is harmless.
		startListener = new ConvertListener(this);
		cancelListener = new BatchProgressCancelListener(this);

		this.parentFrame = parentFrame;
		this.messages = messages;
		this.worker = worker;
		// Runs after messages is assigned, because the title is looked up through it.
		setTitle(this.messages.getString2("outputFrame.output"));
	}

	protected final void initComponents() {
		// The timer is created here and not in the constructor, so startWork only works after
		// initComponents has run.
		this.timer = new Timer(500, new BatchProgressTimerListener(this));

		JPanel contentPanel;
		(contentPanel = new JPanel()).setBorder(BorderFactory.createEmptyBorder(10, 10,
				10, 10));
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

		// The maximum of 1000 is replaced in startWork by the worker's file count, so the bar
		// value counts files, not per-mille.
		progressBar = new JProgressBar(0, 1000);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);

		JPanel progressPanel;
		(progressPanel = new JPanel(new FlowLayout(FlowLayout.LEADING)))
				.add(new JLabel(new StringBuilder(String.valueOf(this.messages
						.getString2("outputFrame.progress"))).append(" : ")
						.toString()));
		progressPanel.add(this.progressBar);
		contentPanel.add(progressPanel);
		(getContentPane()).add(contentPanel, "Center");

		Container contentPane = getContentPane();
		this.startButton = new JButton(this.messages.getString2("button.start"));
		this.startButton.setIcon(IconLoader.load("images/ok24.png"));
		this.startButton.addActionListener(this.startListener);
		JButton cancelButton;
		(cancelButton = new JButton(this.messages.getString2("button.cancel")))
				.setIcon(IconLoader.load("images/cancel24.png"));
		cancelButton.addActionListener(this.cancelListener);
		contentPane.add(SettingsDao.createButtonBar(this.startButton, cancelButton), "South");

		// pack comes first so the dialog has its final size before it is positioned.
		pack();
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);

		setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this call blocks until the dialog is disposed by cancel, Escape
		// or the result dialog.
		setVisible(true);
	}

	final void startWork() {
		try {
			// The wait cursor stays until the timer listener resets it when the worker finishes.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			this.timer.start();
			// The start button is disabled so one dialog can never launch a second batch.
			this.startButton.setEnabled(false);
			this.progressBar
					.setMaximum(this.worker.getFileCount());
			(new BatchInitializer(this.worker)).start();
		}
		catch (Exception e) {
			// Failures are only printed; the dialog stays open in its current state.
			e.printStackTrace();
		}
	}

	public final boolean isCompleted() {
		return this.completed;
	}
}
