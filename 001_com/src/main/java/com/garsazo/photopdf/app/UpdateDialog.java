/*
 * Modal dialog that shows the running version and the latest version side by side in read-only
 * fields. In normal mode showUpdate displays it with Update and Cancel buttons, and isConfirmed
 * reports whether Update was pressed. In notice mode the two-argument constructor sets both
 * versions to the running product version and builds the form with a single OK button, but leaves
 * it hidden, so the caller must make it visible.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.Messages;

public class UpdateDialog extends JDialog
{
	private JFrame parentFrame;
	private Messages translator;
	private String currentVersion;
	private String latestVersion;
	private boolean confirmed = false;
	/**
	 * True only for the notice form; it selects the message key and the first button's label,
	 * decides whether Cancel is added, and decides whether showUpdate makes the dialog visible.
	 */
	private boolean notice = false;
	
	/** Notice shown once after an update was installed: the version now running is the latest, with an OK button. */
	public UpdateDialog(JFrame mainFrame, Messages translator)
	{
		// notice is set only after this delegation returns, and it must be set before showUpdate,
		// which reads it to build the notice layout.
		this(mainFrame, translator, LicenseKeys.productVersion, LicenseKeys.productVersion);
		notice = true;
		showUpdate();
	}
	
	/**
	 * Only stores the values; nothing is built or shown until showUpdate is called.
	 */
	public UpdateDialog(JFrame mainFrame, Messages translator, String currentVersion, String latestVersion)
	{
		super(mainFrame, "", true);
		
		this.parentFrame = mainFrame;
		this.translator = translator;
		this.currentVersion = currentVersion;
		this.latestVersion = latestVersion;
	}
	
	public void showUpdate()
	{
		setTitle(translator.getString2("updateFrame.update"));
		
		JPanel formPanel = null;
		JPanel mainPanel = new JPanel();
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(PdfProcessor.createMessagePanel(notice ? "updateFrame.isLatest" : "textMesg.update"));
		formPanel = new JPanel(new FormLayout());
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		formPanel.add(new JLabel(translator.getString2("updateFrame.currentVersion") + " : "));
		final JTextField currentVersionText = new JTextField(20);
		currentVersionText.setEditable(false);
		currentVersionText.setText(currentVersion);
		formPanel.add(currentVersionText);
		formPanel.add(new JLabel(translator.getString2("updateFrame.latestVersion") + " : "));
		final JTextField latestVersionText = new JTextField(20);
		latestVersionText.setEditable(false);
		latestVersionText.setText(latestVersion);
		formPanel.add(latestVersionText);
		mainPanel.add(formPanel);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
		setLocationRelativeTo(parentFrame);
		// In notice mode the dialog is built and positioned but not shown; showing it is up to the
		// caller.
		if (!notice)
			setVisible(true);
	}
	
	private JPanel buildButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		JPanel internalPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		final JButton update = new JButton(translator.getString2(notice ? "button.ok" : "button.update"));
		update.setIcon(IconLoader.load("images/ok24.png"));
		update.addActionListener(updateListener);
		internalPanel.add(update);
		final JButton cancel = new JButton(translator.getString2("button.cancel"));
		cancel.setIcon(IconLoader.load("images/cancel24.png"));
		cancel.addActionListener(cancelListener);
		// Cancel is created in both modes but added only in normal mode, so the notice shows a
		// single OK button.
		if (!notice)
			internalPanel.add(cancel);
		buttonPanel.add(internalPanel);
		return buttonPanel;
	}
	
	public boolean isConfirmed()
	{
		return confirmed;
	}

	/**
	 * Instance initializer blocks run right after the superclass constructor and before the
	 * constructor body, so both listeners exist by the time showUpdate builds the buttons.
	 */
	ActionListener updateListener;
	{
		updateListener = new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// In notice mode this is the OK button, so confirmed also becomes true there.
				dispose();
				confirmed = true;
			}
		};
	}
		
	ActionListener cancelListener;
	{
		cancelListener = new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				dispose();
				confirmed = false;
			}
		};
	}
}
