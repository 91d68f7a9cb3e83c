package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * @class This is a modal progress dialog controlled by its own progress
 *        tracker. Calling buildAndShow() builds and shows the dialog, which
 *        polls the tracker once a second and closes itself when the tracked
 *        task is done.
 */
public class ProgressDialog extends JDialog
{

	private ProgressTracker progressTracker;
	private int maximum;
	private JFrame parentFrame;
	private String message;
	private Timer timer;
	private JProgressBar progressBar;

	/**
	 * 
	 * @param parentFrame
	 * @param title
	 * @param message
	 * @param maximum
	 */
	protected ProgressDialog(JFrame parentFrame, String title, String message, int maximum)
	{
		super(parentFrame, title, true);
		this.maximum = maximum;
		this.message = message;

		this.parentFrame = parentFrame;

		progressTracker = new ProgressTracker();
	}

	/**
	 * Build and display the progress bar dialog.
	 */
	protected void buildAndShow()
	{
		// Set the default close behavior and resizable
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);

		JPanel progPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		progPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		progPanel.setLayout(new BoxLayout(progPanel, BoxLayout.Y_AXIS));
		progPanel.add(new JLabel(this.message));
		progPanel.add(Box.createHorizontalGlue());

		JPanel progBarPanel = new JPanel();
		progressBar = new JProgressBar(0, maximum);
		progressBar.setIndeterminate(true);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setString("");
		progBarPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
		progBarPanel.add(progressBar);
		progBarPanel.add(Box.createHorizontalGlue());

		progPanel.add(progBarPanel);

		getContentPane().add(progPanel, BorderLayout.PAGE_START);
		pack();

		progressTracker.start();

		/* Create a timer and attach an action listener to update the progress bar. */
		timer = new Timer(1000, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				progressBar.setValue(progressTracker.getProgress());
				if (progressTracker.isDone())
				{
					timer.stop();
					dispose();
				}
			}
		});

		timer.start();
		pack();

		/* Center the progress dialog relative to the main window. */
		setResizable(true);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame
				.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
		setLocationRelativeTo(parentFrame);
		setVisible(true);
	}
}
