/*
 * Modal dialog that asks for a category name and hands it back to the caller. The constructor
 * binds Escape and stores the starting text. buildDialog then lays out the form and the Save and
 * Cancel buttons and shows the dialog. Save goes through saveCategory, which rejects blank input
 * and otherwise stores the trimmed text and sets confirmed. Callers read isConfirmed and
 * getCategory once the dialog closes.
 */
package com.garsazo.photopdf.app;

import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

final class CategoryNameDialog extends JDialog {
	private JFrame owner;
	private Messages bundle;
	/**
	 * Package-visible so CancelCategoryListener can clear it; saveCategory sets it true only after
	 * a non-blank save.
	 */
	boolean confirmed;
	private String category;
	private JTextField categoryField;
	/**
	 * These listeners are created during field initialisation, before the constructor body runs;
	 * each one keeps only a reference to this dialog.
	 */
	private ActionListener saveListener = new SaveCategoryListener(this);
	private ActionListener cancelListener = new CancelCategoryListener(this);

	/**
	 * Must be called after construction. Because the dialog is modal, setVisible at the end
	 * returns only once the dialog has been disposed, so the result is ready when this call
	 * returns.
	 */
	final void buildDialog() {
		this.setTitle(this.bundle.getString2("wordingFrame.wording"));
		JPanel panel = new JPanel(new FormLayout());
		panel.add(new JLabel(this.bundle.getString2("wordingFrame.wording")));
		this.categoryField = new JTextField(20);
		this.categoryField.setText(this.category);
		panel.add(this.categoryField);
		this.getContentPane().add(SettingsDao.createBorderedPanel(panel), "Center");
		this.getContentPane().add(SettingsDao.createButtonBar(this.buildSaveButton(), this.buildCancelButton()), "South");
		this.pack();
		this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		this.setLocationRelativeTo(this.owner);
		this.setVisible(true);
	}

	private JButton buildSaveButton() {
		JButton saveButton = new JButton(this.bundle.getString2("button.save"));
		saveButton.setIcon(IconLoader.load("images/ok24.png"));
		saveButton.addActionListener(this.saveListener);
		return saveButton;
	}

	private JButton buildCancelButton() {
		JButton cancelButton = new JButton(this.bundle.getString2("button.cancel"));
		cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
		cancelButton.addActionListener(this.cancelListener);
		return cancelButton;
	}

	public final boolean isConfirmed() {
		return this.confirmed;
	}

	final void saveCategory() {
		// Whitespace-only input counts as empty: "  " trims to length 0. It shows the
		// required-field message and leaves the dialog open for another try.
		if(this.categoryField.getText().trim().length() == 0) {
			String[] errorMessage = new String[]{this.bundle.getString2("categoryFrame.categoryRequired")};
			ConfigStore.showDialog(owner, this.bundle.getString2("categoryFrame.categoryRequired"), this.bundle.getString2("categoryFrame.categoryRequired"), errorMessage, null);
			this.confirmed = false;
		} else {
			try {
				// The category is stored trimmed, so " Travel " is saved as "Travel".
				this.category = this.categoryField.getText().trim();
				this.confirmed = true;
				this.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final String getCategory() {
		return this.category;
	}

	CategoryNameDialog(WordingSelectionDialog wordingDialog, JFrame owner, Messages bundle) {
		// Starts with an empty text field. The wordingDialog argument is not stored by either
		// constructor.
		this(wordingDialog, owner, bundle, "");
	}

	CategoryNameDialog(WordingSelectionDialog wordingDialog, JFrame owner, Messages bundle, String category) {
		super(owner, "", true);
		JRootPane rootPane = this.getRootPane();
		// Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so on the root pane Escape fires
		// while focus is anywhere inside the dialog; key code 27 is VK_ESCAPE.
		InputMap inputMap = rootPane.getInputMap(1);
		inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CategoryEscapeAction(this));
		this.confirmed = false;
		this.owner = owner;
		this.bundle = bundle;
		this.category = category;
	}
}
