package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.photopdf.data.MessageLabels;
import com.garsazo.photopdf.data.Profile;
import com.garsazo.photopdf.data.SequenceGenerator;
import com.garsazo.photopdf.image.AppException;
import com.garsazo.photopdf.image.Database;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.Translator;

public class SaveProfileDialog extends JDialog {

	private boolean saved;
	private Profile profile;
	private Translator localizer;
	private JFrame parentFrame;
	private JTextField profileNameField;
	private JButton saveButton;
	private JButton cancelButton;

	private ActionListener saveListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			saveProfile();
		}
	};

	private ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			saved = false;
			dispose();
		}
	};

	protected SaveProfileDialog(JFrame parentFrame, Translator localizer,
			Profile profile) {
		super(parentFrame, "", true);
		this.parentFrame = parentFrame;
		this.localizer = localizer;
		this.profile = profile;
		this.setTitle(localizer.translate("settingFrame.save"));
	}

	protected void showDialog() {

		JPanel inputPanel = new JPanel();
		inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.PAGE_AXIS));

		JLabel textLabel = MessageLabels.get("textMesg.saveProfile");
		inputPanel.add(textLabel);

		JPanel propertyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		propertyPanel.add(new JLabel(localizer
				.translate("settingFrame.profileName") + " : "));

		if (profile.getName().length() > 0) {
			propertyPanel.add(new JLabel(profile.getName()));
		} else {

			profileNameField = new JTextField(20);
			profileNameField.setText(profile.getName());
			profileNameField.setEditable(true);
			profileNameField.getDocument().addDocumentListener(
					new DocumentListener() {

						@Override
						public void insertUpdate(DocumentEvent e) {
							profile.setName(profileNameField.getText());
						}

						@Override
						public void removeUpdate(DocumentEvent e) {
							profile.setName(profileNameField.getText());
						}

						@Override
						public void changedUpdate(DocumentEvent e) {
							profile.setName(profileNameField.getText());
						}
					});

			propertyPanel.add(profileNameField);

		}

		inputPanel.add(propertyPanel);

		this.getContentPane().add(inputPanel, BorderLayout.CENTER);
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		this.setLocation(parentFrame.getToolkit().getScreenSize().width / 2
				- parentFrame.getWidth() / 2,
				parentFrame.getToolkit().getScreenSize().height / 2
						- parentFrame.getHeight() / 2);
		this.setLocationRelativeTo(parentFrame);
		this.setVisible(true);

	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		JPanel buttonPanelX = new JPanel(new GridLayout(1, 2, 5, 5));

		saveButton = new JButton(localizer.translate("button.save"));
		saveButton.setIcon(IconLoader.load("images/ok24.png"));
		saveButton.addActionListener(saveListener);
		buttonPanelX.add(saveButton);

		cancelButton = new JButton(localizer.translate("button.cancel"));
		cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
		cancelButton.addActionListener(cancelListener);
		buttonPanelX.add(cancelButton);

		buttonPanel.add(buttonPanelX);

		return buttonPanel;
	}

	private void saveProfile() {

		try {

			Connection con = Database.getConnection();

			if (profile.getId() == -1) {
				long seqId = SequenceGenerator.nextSequence(con, "SETTING");
				profile.setId((int) seqId);
				profile.save(con);
			} else {
				profile.update(con);
			}

			String[] message = new String[1];
			message[0] = profile.getName();
			MessageDialog successDialog = new MessageDialog(parentFrame,
					localizer, localizer.translate("settingFrame.profileSave"),
					localizer.translate("settingFrame.profileSave"), message,
					null, IconLoader.load("images/info32.png"));

			successDialog.setVisible(true);

			this.dispose();

			saved = true;

		} catch (AppException ex) {
			ex.printStackTrace();
		}
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}
}
