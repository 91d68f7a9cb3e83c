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

import com.garsazo.photopdf.model.AppSettings;
import com.garsazo.photopdf.image.AppException;
import com.garsazo.photopdf.image.CipherUtils;
import com.garsazo.photopdf.image.Database;
import com.garsazo.photopdf.image.FormLayout;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.Translator;
import com.garsazo.photopdf.model.MessageLabels;

public class PasswordDialog extends JDialog
{
	private JFrame parentFrame;
	private Translator translator;
	private JPasswordField oldPasswordField = new JPasswordField(20);
	protected JPasswordField newPasswordField = new JPasswordField(20);
	private JPasswordField confirmPasswordField = new JPasswordField(20);
	private boolean confirmed = false;
	private String currentPassword = "";
	
	protected PasswordDialog(JFrame mainWindow, Translator translator)
	{
		super(mainWindow, "", true);
		this.parentFrame = mainWindow;
		this.translator = translator;
		Connection connection;
		try 
		{
			connection = Database.getConnection();
			AppSettings setting = new AppSettings();
			setting.setKey("PASSWORD");
			setting.load(connection);
			currentPassword = setting.getValue();
			if (currentPassword.length() > 0)
			{
				currentPassword = CipherUtils.decryptDes(currentPassword);
			}
			connection.close();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} 
		catch (AppException e) 
		{
			e.printStackTrace();
		}
	}
	
	protected void buildForm()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(MessageLabels.createLabel("textMesg.password"));
		
		setTitle(translator.translate("documentFrame.setPassword"));
		final JPanel formPanel = new JPanel(new FormLayout());
		formPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		formPanel.add(new JLabel(translator.translate("documentFrame.oldPwd") + " : "));
		formPanel.add(oldPasswordField);
		formPanel.add(new JLabel(translator.translate("documentFrame.newPwd") + " : "));
		formPanel.add(newPasswordField);
		formPanel.add(new JLabel(translator.translate("documentFrame.newPwd2") + " : "));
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
		final JButton save = new JButton(translator.translate("button.save"));
		save.setIcon(IconLoader.load("images/ok24.png"));
		save.addActionListener(saveListener);
		internalPanel.add(save);
		final JButton cancel = new JButton(translator.translate("button.cancel"));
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
		    confirmed = true;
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
			String[] messages = {translator.translate("documentFrame.incorrectOldPwd")};
			MessageDialog md = new MessageDialog(parentFrame, translator, translator.translate("documentFrame.setPassword"), translator.translate("documentFrame.setPassword"), messages, null, IconLoader.load("images/info32.png"));
			md.setVisible(true);
			confirmed = false;
			return;
		}

		// Check the new passwords
		if ((newPasswordField.getPassword().length == 0 && confirmPasswordField.getPassword().length == 0) || new String(newPasswordField.getPassword()).equals(new String(confirmPasswordField.getPassword())))
		{
			try
			{
				Connection connection;
				try 
				{
					connection = Database.getConnection();
					AppSettings setting = new AppSettings();
					setting.setKey("PASSWORD");
					String password = new String(newPasswordField.getPassword());
					if (password.length() > 0)
					{
						password = CipherUtils.encryptDes(password);
					}
					
					setting.setValue(password);
					setting.save(connection);
					connection.commit();
					connection.close();
				} 
				catch (SQLException e) 
				{
					e.printStackTrace();
				} 
				catch (AppException e) 
				{
					e.printStackTrace();
				}
				
				confirmed = true;
				dispose();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			String[] messages = {translator.translate("documentFrame.pwdMisMatch")};
			MessageDialog md = new MessageDialog(parentFrame, translator, translator.translate("documentFrame.setPassword"), translator.translate("documentFrame.setPassword"), messages, null, IconLoader.load("images/info32.png"));
			md.setVisible(true);
			confirmed = false;
		}
	}
}
