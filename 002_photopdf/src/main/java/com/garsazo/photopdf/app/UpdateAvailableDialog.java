/*
 * Modal dialog that shows the current and latest version strings and asks whether to update. The
 * constructor binds Escape and stores its inputs; buildAndShowUpdate builds the message panel,
 * read-only version fields and two buttons, then shows the dialog and blocks until it closes. The
 * caller then reads the confirmed flag through isConfirmed.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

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

import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * Shows a dialog box for update.
 * 检查更新的界面。
 *
 */
public final class UpdateAvailableDialog extends JDialog {

	private JFrame parent;
	private Messages strings;
	private String currentVersion;
	private String latestVersion;
	/**
	 * Package-private so other classes in the package can change it; the constructor sets it to
	 * false.
	 */
	boolean confirmed;

	/**
	 * Field initializers run before the constructor body, so these listeners receive the dialog
	 * before parent and strings are stored.
	 */
	private ActionListener okListener = new UpdateOkListener(this);

	private ActionListener cancelListener = new UpdateCancelListener(this);

	public UpdateAvailableDialog(JFrame parent, Messages strings, String currentVersion, String latestVersion) {
		super(parent, "", true);

		// Support for Escape key
		JRootPane rootPane = getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever field or button inside
		// the dialog has focus.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new UpdateEscapeAction(this));

		confirmed = false;

		this.parent = parent;
		this.strings = strings;
		this.currentVersion = currentVersion;
		this.latestVersion = latestVersion;
	}

	/**
	 * Builds and shows the update frame.
	 */
	public final void buildAndShowUpdate() {
		// Call after construction; strings must be non-null, since every label and the title are
		// looked up through it.
		setTitle(strings.getString2("updateFrame.update"));

		// main control panel
		JPanel centralControl = new JPanel();
		centralControl.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		centralControl.setLayout(new BoxLayout(centralControl, BoxLayout.PAGE_AXIS));

		// The top message comes from a static helper keyed by a message name, not from the strings
		// bundle passed in.
		centralControl.add(PdfProcessor.createMessagePanel("textMesg.update")); // create the top panel

		// Version panel
		JPanel updatePanel = new JPanel(new FormLayout());
		updatePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		updatePanel.add(new JLabel(strings.getString2("updateFrame.currentVersion") + " : "));
		// current version
		JTextField currentVersionBox;
		updatePanel.add(currentVersionBox = new JTextField(20));

		// Read-only display only; a null version string simply leaves the field empty.
		currentVersionBox.setEditable(false);
		currentVersionBox.setText(currentVersion);

		updatePanel.add(new JLabel(strings.getString2("updateFrame.latestVersion") + " : "));
		// latest version
		JTextField latestVersionBox;
		updatePanel.add(latestVersionBox = new JTextField(20));

		latestVersionBox.setEditable(false);
		latestVersionBox.setText(latestVersion);

		centralControl.add(updatePanel);
		getContentPane().add(centralControl, BorderLayout.CENTER);

		// Buttons for the update dialog
		Container contentPane = getContentPane();
		JButton okBtn = new JButton(strings.getString2("button.update"));
		okBtn.setIcon(IconLoader.loadIcon("images/ok24.png"));
		okBtn.addActionListener(okListener);

		JButton cancelBtn = new JButton(strings.getString2("button.cancel"));
		cancelBtn.setIcon(IconLoader.loadIcon("images/cancel24.png"));
		cancelBtn.addActionListener(cancelListener);

		contentPane.add(SettingsDao.createButtonBar(okBtn, cancelBtn), BorderLayout.SOUTH);

		// Adjust the height and width of the Frame
		pack();

		// Find screen size
		Dimension screenSize = parent.getToolkit().getScreenSize();

		// find the place to widget it
		int frmWidth = (screenSize.width / 2) - (parent.getWidth() / 2);
		// Puts a parent-sized box at screen centre: a 1920x1080 screen and an 800x600 parent give
		// 560, 240; setLocationRelativeTo then replaces this position with one centred on the
		// parent.
		int frmHeight = (screenSize.height / 2) - (parent.getHeight() / 2);

		setLocation(frmWidth, frmHeight);

		setLocationRelativeTo(parent);

		// Show the update frame
		setVisible(true);
	}

	/**
	 * Read this after buildAndShowUpdate returns; because the dialog is modal, the flag is settled
	 * by then.
	 */
	public final boolean isConfirmed() {
		return confirmed;
	}
}
