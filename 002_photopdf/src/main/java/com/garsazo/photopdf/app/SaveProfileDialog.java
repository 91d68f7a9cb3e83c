/*
 * Modal dialog that names a text-settings profile and stores it in the SETTING table, inserting it
 * when its id is -1 and updating it otherwise. It can be built in two ways. buildLayout wires
 * SaveListener and SaveProfileCancelListener and saves through save(). showDialog wires the inner
 * listeners and saves through saveProfile(), which also shows a confirmation and sets the saved
 * flag. Both paths offer a name field only for an unnamed profile. Both block in setVisible until
 * the dialog is disposed.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.TextSettings;

/**
 * The dialog asks for profile name and generates profile id to save it in database.
 */
public final class SaveProfileDialog extends JDialog  {
    private JFrame parent;
    private Messages messages;
    /**
     * Created only when the profile has no name yet; it stays null when the name is shown as a
     * label.
     */
    JTextField profileNameField;
    /**
     * The caller's settings object is edited in place: the name listener writes its name and
     * saving assigns its id, so the caller holds these changes afterwards.
     */
    TextSettings textSettings;
    /**
     * Used only by buildLayout; both listeners are created with this dialog during field
     * initialisation.
     */
    private ActionListener saveAction=new SaveListener(this);
     private ActionListener cancelAction=new SaveProfileCancelListener(this);
	/**
	 * Set true only by saveProfile after a successful write; save() never sets it.
	 */
	private boolean saved;
	private JButton saveButton;
	private JButton cancelButton;

	/**
	 * Used only by the button panel that showDialog builds.
	 */
	private ActionListener saveListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			saveProfile();
		}
	};

	/**
	 * Cancel clears saved before disposing, so isSaved reports false after the modal wait ends.
	 */
	private ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			saved = false;
			dispose();
		}
	};

    protected SaveProfileDialog(JFrame parent, Messages messages,TextSettings textSettings) {
        // Modal with an empty title; the real title is set below once messages is stored.
        super(parent, "", true);
        JRootPane rootPane = getRootPane();
        // Escape is bound on the root pane for any focused descendant, so it reaches
        // SaveProfileEscapeAction whichever component has focus.
        InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        im.put(stroke, "escape");
        ActionMap am = rootPane.getActionMap();
        am.put("escape", new SaveProfileEscapeAction(this));
        this.parent = parent;
        this.messages = messages;
        this.textSettings=textSettings;
        this.setTitle(this.messages.getString2("settingFrame.save"));
    }

    protected final void buildLayout() {
        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.PAGE_AXIS));
        JPanel mesgLabel = PdfProcessor.createMessagePanel("textMesg.saveProfile");
        optionPanel.add(mesgLabel);
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        namePanel.add(new JLabel(this.messages.getString2("settingFrame.profileName") + " : "));
        // getName() must not be null here. A named profile shows its name read-only, and only an
        // unnamed one gets an editable field, so this dialog cannot rename an existing profile.
        if (textSettings.getName().length() > 0) {
            JLabel nameLabel = new JLabel(textSettings.getName());
            namePanel.add(nameLabel);
        } else {
            profileNameField = new JTextField(20);
            profileNameField.setText(textSettings.getName());
            profileNameField.setEditable(true);

            // Each edit is copied into textSettings, so save reads the typed name without querying
            // the field.
            profileNameField.getDocument().addDocumentListener(new ProfileNameListener(this));
            namePanel.add(profileNameField);
        }

        optionPanel.add(namePanel);

        this.getContentPane().add(SettingsDao.createBorderedPanel(optionPanel),BorderLayout.CENTER);

        // These buttons stay local; only createButtonPanel stores buttons in the fields.
        JButton saveButton = new JButton(this.messages.getString2("button.save"));
        saveButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
        saveButton.addActionListener(this.saveAction);

        JButton cancelButton = new JButton(this.messages.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));
        cancelButton.addActionListener(this.cancelAction);

        this.getContentPane().add(SettingsDao.createButtonBar(saveButton, cancelButton),BorderLayout.SOUTH);

        this.pack();

        // Places the top-left at screen centre minus half the parent's size: with a 1920-pixel
        // screen and an 800-pixel parent, x = 960 - 400 = 560.
        this.setLocation(parent.getToolkit().getScreenSize().width/2 - (parent.getWidth()/2),parent.getToolkit().getScreenSize().height/2 - (parent.getHeight()/2));
        // setLocationRelativeTo then positions the dialog relative to the parent, replacing the
        // location just set.
        this.setLocationRelativeTo(parent);

        // The dialog is modal, so this blocks until a listener disposes it.
        this.setVisible(true);
    }

    /**
     * Writes the settings over a newly opened connection. On success the dialog closes. On an
     * AppException the stack trace is printed and the dialog stays open.
     */
    final void save() {
        Connection connection = null;
        try {
            connection = PdfProcessor.openDatabase();
            if (this.textSettings.getId() == -1) {
                // The new id is the current row count of SETTING, so with 4 rows the profile gets
                // id 4. The long count is narrowed to int.
                this.textSettings.setId((int) PdfProcessor.countRecords(connection, "SETTING"));
                TextSettings setting = this.textSettings;
                SettingsDao settingsDao = new SettingsDao();
                settingsDao.insertSettings(connection, setting);
            } else {
                TextSettings setting = this.textSettings;
                SettingsDao settingsDao = new SettingsDao();
                settingsDao.updateSettings(connection, setting);
            }

            this.dispose();
        } catch (AppException appException) {
            appException.printStackTrace();
        } finally {
            // The connection is closed whether or not the write succeeded; a failure to close is
            // only printed.
            try { if (connection != null) connection.close(); } catch (SQLException sqlException) { sqlException.printStackTrace(); }
        }

    }

	/**
	 * Alternative to buildLayout that uses the inner listeners and, unlike it, makes the dialog
	 * non-resizable.
	 */
	protected void showDialog() {

		JPanel inputPanel = new JPanel();
		inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.PAGE_AXIS));

		JPanel textLabel = PdfProcessor.createMessagePanel("textMesg.saveProfile");
		inputPanel.add(textLabel);

		JPanel propertyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		propertyPanel.add(new JLabel(messages
				.getString2("settingFrame.profileName") + " : "));

		if (textSettings.getName().length() > 0) {
			propertyPanel.add(new JLabel(textSettings.getName()));
		} else {

			profileNameField = new JTextField(20);
			profileNameField.setText(textSettings.getName());
			profileNameField.setEditable(true);
			profileNameField.getDocument().addDocumentListener(
					new DocumentListener() {

						@Override
						public void insertUpdate(DocumentEvent e) {
							textSettings.setName(profileNameField.getText());
						}

						@Override
						public void removeUpdate(DocumentEvent e) {
							textSettings.setName(profileNameField.getText());
						}

						@Override
						public void changedUpdate(DocumentEvent e) {
							textSettings.setName(profileNameField.getText());
						}
					});

			propertyPanel.add(profileNameField);

		}

		inputPanel.add(propertyPanel);

		this.getContentPane().add(inputPanel, BorderLayout.CENTER);
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		this.setLocation(parent.getToolkit().getScreenSize().width / 2
				- parent.getWidth() / 2,
				parent.getToolkit().getScreenSize().height / 2
						- parent.getHeight() / 2);
		this.setLocationRelativeTo(parent);
		this.setVisible(true);

	}

	/**
	 * Save and cancel share a one-row, two-column grid with 5-pixel gaps, so both buttons get the
	 * same width. The outer panel's default FlowLayout keeps the grid at its preferred size.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		JPanel buttonPanelX = new JPanel(new GridLayout(1, 2, 5, 5));

		saveButton = new JButton(messages.getString2("button.save"));
		saveButton.setIcon(IconLoader.load("images/ok24.png"));
		saveButton.addActionListener(saveListener);
		buttonPanelX.add(saveButton);

		cancelButton = new JButton(messages.getString2("button.cancel"));
		cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
		cancelButton.addActionListener(cancelListener);
		buttonPanelX.add(cancelButton);

		buttonPanel.add(buttonPanelX);

		return buttonPanel;
	}

	/**
	 * Uses the same insert-or-update rule as save, then reports the saved profile name in a
	 * message dialog and sets saved.
	 */
	private void saveProfile() {

		Connection con = null;
		try {

			con = PdfProcessor.openDatabase();

			if (textSettings.getId() == -1) {
				long seqId = PdfProcessor.countRecords(con, "SETTING");
				textSettings.setId((int) seqId);
				new SettingsDao().insertSettings(con, textSettings);
			} else {
				new SettingsDao().updateSettings(con, textSettings);
			}

			// The profile name is passed to the message dialog as a one-element array.
			String[] message = new String[1];
			message[0] = textSettings.getName();
			ConfigStore.showDialog(parent, messages.getString2("settingFrame.profileSave"),
					messages.getString2("settingFrame.profileSave"), message,
					null);

			// The confirmation is shown before the dialog closes. saved is set only after every
			// step above has succeeded, so an AppException leaves it unchanged.
			this.dispose();

			saved = true;

		} catch (AppException ex) {
			ex.printStackTrace();
		} finally {
			try { if (con != null) con.close(); } catch (SQLException ex) { ex.printStackTrace(); }
		}
	}

	/**
	 * Meaningful once the modal dialog has returned; it is true only after saveProfile has
	 * completed.
	 */
	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}
}
