/*
 * Modal dialog that lists wording templates read from the database. The two-argument constructor
 * gives a view with a top button panel and a single close button. The three-argument constructor
 * sets loadMode, which drops that panel and adds a Load button whose listener sets confirmed.
 * buildDialog loads every template into a WordingPanel, sizes and shows the dialog, then closes
 * the connection. Callers read isConfirmed and getSelectedWording afterwards.
 */
package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.Template;

public final class WordingSelectionDialog extends JDialog {
	private JFrame owner;
	Messages bundle;
	private ActionListener closeListener;
	/**
	 * Set only by the three-argument constructor; it controls the button layout and the close icon
	 * in buildDialog.
	 */
	boolean loadMode = false;
	boolean confirmed = false;
	/**
	 * Package-visible. ConfirmWordingListener refuses to confirm while it is null, and
	 * getSelectedWording reads its first slot.
	 */
	Template[] wordings;
	JButton loadButton;

	public WordingSelectionDialog(JFrame owner, Messages bundle) {
		super(owner, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(1);
		inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new WordingLoadCloseAction(this));
		this.closeListener = new WordingCloseListener(this);
		this.owner = owner;
		this.bundle = bundle;
	}

	/**
	 * The loadForSaving value itself is never read; calling this constructor is what selects load
	 * mode.
	 */
	public WordingSelectionDialog(JFrame owner, Messages bundle, boolean loadForSaving) {
		super(owner, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(1);
		inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new WordingEscapeAction(this));
		this.closeListener = new WordingCancelListener(this);
		this.owner = owner;
		this.bundle = bundle;
		this.loadMode = true;
		// The Load button is created here so that it exists before buildDialog calls
		// createLoadButton.
		this.loadButton = new JButton(this.bundle.getString2("button.loadToDoc"));
	}

	public final void buildDialog() {
		try {
			this.getContentPane().setBackground(Color.RED);
			Connection conn = PdfProcessor.openDatabase();
			this.setTitle(this.bundle.getString2("wordingFrame.wording"));
			WordingPanel panel = new WordingPanel(this, this.owner, Template.loadAll(conn));
			// Only the non-load view gets the top button panel.
			if(!this.loadMode) {
				this.getContentPane().add(panel.createButtonPanel(), "North");
			}

			this.getContentPane().add(panel.createListView(), "Center");
			this.getContentPane().add(this.loadMode?
					SettingsDao.createButtonBar(this.createLoadButton(), this.createCloseButton()) :
					SettingsDao.createButtonBar(this.createCloseButton()), "South");
			this.pack();
			// The width gets 20 pixels of extra room, then each size is capped to the screen minus
			// a margin. On a 1366-pixel-wide screen, a packed width of 1400 becomes 1420, then
			// 1346.
			int width = this.getWidth() + 20;
			int height = this.getHeight();
			if(width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
			   width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if(height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
			   height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			// The 0,0 origin only carries the size; the location lines below place the dialog.
			this.setBounds(0, 0, width, height);
			this.setResizable(true);
			this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
					this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
			this.setLocationRelativeTo(this.owner);
			this.setVisible(true);
			// The dialog is modal, so setVisible blocks and the connection stays open until the
			// user dismisses the dialog.
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	private JButton createLoadButton() {
		this.loadButton.setIcon(IconLoader.load("images/ok24.png"));
		this.loadButton.addActionListener(new ConfirmWordingListener(this));
		return this.loadButton;
	}

	private JButton createCloseButton() {
		JButton closeButton = new JButton(this.bundle.getString2("button.close"));
		// In load mode, closing means not loading, so the button gets the cancel icon; otherwise
		// it gets the ok icon.
		if(this.loadMode) {
			closeButton.setIcon(IconLoader.load("images/cancel24.png"));
		} else {
			closeButton.setIcon(IconLoader.load("images/ok24.png"));
		}

		closeButton.addActionListener(this.closeListener);
		return closeButton;
	}

	public final Template getSelectedWording() {
		// Throws NullPointerException if wordings was never set, and returns null when its first
		// slot is empty.
		return this.wordings[0] != null? this.wordings[0] : null;
	}

	public final boolean isConfirmed() {
		return this.confirmed;
	}
}
