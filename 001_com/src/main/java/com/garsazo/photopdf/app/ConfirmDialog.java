package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;

/**
 * Custom confirmation dialog for yes/no confirmations.
 */
public class ConfirmDialog
{
	private JFrame parentFrame;
	private String message;
	private String title;
	private JOptionPane optionPane;
	private JButton yesButton, noButton;

	/**
	 * Constructor for the confirmation dialog.
	 * 
	 * @param parentFrame
	 *            the parent frame from where the dialog is being launched from.
	 * @param translator
	 *            translate button titles
	 * @param message
	 * @param title
	 */
	protected ConfirmDialog(JFrame parentFrame, Messages translator, String message,
			String title)
	{
		this.parentFrame = parentFrame;
		this.title = title;
		this.message = message;

		// override the text on the buttons for translation
		yesButton = new JButton("Yes");
		// The default button is replaced when a translator is given, so the icon and listener are
		// attached after this to whichever button is kept.
		if (translator != null)
			yesButton = new JButton(translator.getString2("button.yes"));
		yesButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
		yesButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// With custom option buttons the pane does not close by itself; setting its value
				// is what hides the dialog made by createDialog. optionPane is assigned further
				// down, but it is set before any click can run this.
				optionPane.setValue(yesButton);
			}
		});

		noButton = new JButton("No");
		if (translator != null)
			noButton = new JButton(translator.getString2("button.no"));
		noButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));
		noButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				optionPane.setValue(noButton);
			}
		});
		
		JButton[] options = new JButton[] {
				yesButton,
				noButton
		};

		optionPane = new JOptionPane(message,
				JOptionPane.ERROR_MESSAGE,
				JOptionPane.DEFAULT_OPTION,
				IconLoader.loadIcon("images/help32.png"),
				options, null);
	}

	/**
	 * Shows the confirmation dialog.
	 * Returns 1 if the user chose no, 
	 * 0 otherwise.
	 * 
	 * @return Integer indicating user's action
	 */
	protected int showChoice()
	{
		// Closing the window without a button leaves neither button as the value, so the result
		// stays 0, the same as Yes.
		int confirmResult = 0;
		
		// The dialog is modal, so this blocks until a button sets the value or the window is
		// closed.
		optionPane.createDialog(parentFrame, title).setVisible(true);
		if (optionPane.getValue() == yesButton)
		{
			confirmResult = 0;
		} else if (optionPane.getValue() == noButton)
		{
			confirmResult = 1;
		}
		return confirmResult;
	}
}
