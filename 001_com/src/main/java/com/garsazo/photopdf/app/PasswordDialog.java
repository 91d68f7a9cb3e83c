/*
 * Lets the user change the application password stored as the PASSWORD setting. The constructor
 * reads the stored value once and decrypts it when it is not empty; buildForm then shows the modal
 * form and returns after it closes, and isConfirmed tells whether a new value was saved. An empty
 * stored value means no password is set, and saving an empty new password stores an empty value
 * again.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;

public class PasswordDialog extends JDialog
{
	private JFrame parentFrame;
	private Messages translator;
	private JPasswordField oldPasswordField = new JPasswordField(20);
	protected JPasswordField newPasswordField = new JPasswordField(20);
	private JPasswordField confirmPasswordField = new JPasswordField(20);
	private boolean confirmed = false;
	/**
	 * After construction this holds the decrypted stored password, an empty string when none is
	 * set, or null when reading failed.
	 */
	private String currentPassword = "";
	
	protected PasswordDialog(JFrame mainWindow, Messages translator)
	{
		super(mainWindow, "", true);
		this.parentFrame = mainWindow;
		this.translator = translator;
		Connection connection;
		try 
		{
			connection = PdfProcessor.openDatabase();
			SettingEntry setting = new SettingEntry();
			setting.setKey("PASSWORD");
			setting.load(connection);
			currentPassword = setting.getValue();
			// An empty value is stored unencrypted, so decrypt is only applied to a non-empty one.
			if (currentPassword.length() > 0)
			{
				currentPassword = PdfProcessor.decrypt(currentPassword);
			}
			connection.close();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			// With null here no typed old password can match, so validateAndSave rejects every
			// attempt.
			currentPassword = null;
		} 
		catch (AppException e) 
		{
			e.printStackTrace();
			currentPassword = null;
		}
	}
	
	/**
	 * Shows the form modally, so the call returns only after a successful save, Cancel, or closing
	 * the window.
	 */
	protected void buildForm()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(PdfProcessor.createMessagePanel("textMesg.password"));
		
		setTitle(translator.getString2("documentFrame.setPassword"));
		final JPanel formPanel = new JPanel(new FormLayout());
		formPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		formPanel.add(new JLabel(translator.getString2("documentFrame.oldPwd") + " : "));
		formPanel.add(oldPasswordField);
		formPanel.add(new JLabel(translator.getString2("documentFrame.newPwd") + " : "));
		formPanel.add(newPasswordField);
		formPanel.add(new JLabel(translator.getString2("documentFrame.newPwd2") + " : "));
		formPanel.add(confirmPasswordField);
		mainPanel.add(formPanel);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
		setLocationRelativeTo(parentFrame);
		setVisible(true);
	}
	
	private JPanel buildButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		JPanel internalPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		final JButton save = new JButton(translator.getString2("button.save"));
		save.setIcon(IconLoader.load("images/ok24.png"));
		save.addActionListener(saveListener);
		internalPanel.add(save);
		final JButton cancel = new JButton(translator.getString2("button.cancel"));
		cancel.setIcon(IconLoader.load("images/cancel24.png"));
		cancel.addActionListener(cancelListener);
		internalPanel.add(cancel);
		buttonPanel.add(internalPanel);
		return buttonPanel;
	}
	
	public boolean isConfirmed()
	{
		return confirmed;
	}
	
	private ActionListener saveListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt){
		    validateAndSave();
		}
	};
	
	private ActionListener cancelListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt){
		    dispose();
		    confirmed = false;
		}
	};
	
	private void validateAndSave()
	{
		// Check if old password is correct
		if (!new String(oldPasswordField.getPassword()).equals(currentPassword))
		{
			// When no password is set currentPassword is empty, so the old-password field must be
			// left empty to pass this check.
			String[] messages = {translator.getString2("documentFrame.incorrectOldPwd")};
			ConfigStore.showDialog(parentFrame, translator.getString2("documentFrame.setPassword"), translator.getString2("documentFrame.setPassword"), messages, null);
			confirmed = false;
			return;
		}

		// Check the new passwords
		if ((newPasswordField.getPassword().length == 0 && confirmPasswordField.getPassword().length == 0) || new String(newPasswordField.getPassword()).equals(new String(confirmPasswordField.getPassword())))
		{
			// Accepted when both new fields agree: "abc" and "abc" is saved, while "abc" and "abd"
			// falls through to the mismatch message. Two empty fields store an empty value, which
			// leaves no password set.
			try
			{
				Connection connection;
				try 
				{
					connection = PdfProcessor.openDatabase();
					SettingEntry setting = new SettingEntry();
					setting.setKey("PASSWORD");
					String password = new String(newPasswordField.getPassword());
					// Only a non-empty password is encrypted, matching the constructor, which
					// decrypts only non-empty values.
					if (password.length() > 0)
					{
						password = PdfProcessor.encrypt(password);
					}
					
					setting.setValue(password);
					setting.save(connection);
					connection.commit();
					connection.close();
				} 
				catch (SQLException e) 
				{
					// Both exceptions are rethrown to the outer handler, so any failure skips
					// setting confirmed and dispose, shows an error message and leaves the dialog
					// open.
					throw e;
				} 
				catch (AppException e) 
				{
					throw e;
				}
				
				confirmed = true;
				dispose();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ConfigStore.showDialog(parentFrame, translator.getString2("documentFrame.setPassword"), translator.getString2("ccFrame.systemError"), new String[] {e.getMessage()}, null);
			}
		}
		else
		{
			String[] messages = {translator.getString2("documentFrame.pwdMisMatch")};
			ConfigStore.showDialog(parentFrame, translator.getString2("documentFrame.setPassword"), translator.getString2("documentFrame.setPassword"), messages, null);
			confirmed = false;
		}
	}
}
