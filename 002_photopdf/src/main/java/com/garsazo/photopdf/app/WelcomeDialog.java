/*
 * Builds the modal welcome dialog and keeps its show-on-startup choice in the database under
 * SHOW_WIZARD. The constructor reads the stored value first, so the don't-show checkbox starts
 * ticked when that value is "false". WelcomeCheckListener then updates showOnStartup as the box
 * changes. Both buttons end in closeWizard, which writes the flag back and disposes the dialog;
 * the guide button also opens a preview window afterwards.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.SettingEntry;

/**
 * 欢迎窗口。
 *
 */
public final class WelcomeDialog extends JDialog {

	private JFrame parent;
	// setting the default value
	boolean showOnStartup = true;

	/**
	 * Package-visible so GuideButtonListener can build the preview window with the same strings
	 * after the dialog has closed.
	 */
	Messages strings;

	/** Creates a new instance of WelcomeDialog */
	public WelcomeDialog(JFrame parent, Messages strings) {
		super(parent, "", true);
		this.parent = parent;

		Connection con = null;
		try {
			con = PdfProcessor.openDatabase();
			SettingEntry e = new SettingEntry();
			e.setKey("SHOW_WIZARD");
			e.load(con);
			// Any stored value other than "false", including "true", leaves showOnStartup at its
			// default of true.
			if (e.getValue().equals("false")) {
				showOnStartup = false;
			}
		} catch (AppException e) {
		} finally {
			// Closed in finally, so the connection is released whether the lookup succeeds or
			// raises AppException.
			try { if (con != null) con.close(); } catch (SQLException e) {}
		}

		this.strings = strings;
		setTitle(this.strings.getString2("unregisteredBox.name"));

		JPanel centralControl = new JPanel();

		String iconName = "images/icon_96x96.png";
		centralControl.add(new JLabel(IconLoader.loadIcon(iconName)));
		getContentPane().add(centralControl, BorderLayout.WEST);

		String initialValue = this.strings.getString2("unregisteredBox.welcometitle");

		JTextArea instruction = new JTextArea(initialValue);
		instruction.setBorder(new EmptyBorder(5, 10, 5, 10));

		Font f = instruction.getFont();
		f = new Font(f.getName(), Font.BOLD, PlatformUtil.scaleFontSize(12));
		instruction.setFont(f);

		instruction.setEditable(false);
		instruction.setBackground(getBackground());

		JPanel instructionPanel = new JPanel();
		instructionPanel.setBorder(new EmptyBorder(5, 5, 5, 15));
		instructionPanel.setLayout(new BoxLayout(instructionPanel, BoxLayout.Y_AXIS));

		JCheckBox reminderCk = new JCheckBox(this.strings.getString2("unregisteredBox.welcomeDontShow"));
		// The checkbox means "don't show", so it is ticked exactly when showOnStartup was loaded
		// as false.
		if (!showOnStartup) {
			reminderCk.setSelected(true);
		}

		reminderCk.addActionListener(new WelcomeCheckListener(this, reminderCk));
		reminderCk.setFocusable(false);

		String fgc = "#000000";
		// The label text is built as HTML: a bold 16px title, then two statements separated by
		// blank lines, all in the language's font family at 10px.
		initialValue = "<html><body>";
		initialValue += "<br><font style='" + "font-family:" + this.strings.getFontName();
		initialValue += ";font-size:10px;font-weight:normal;color:" + fgc + "'>";
		initialValue += "<font style='font-weight:bold;font-size:16px;color:" + fgc + "'>";
		initialValue += " " + this.strings.getString2("unregisteredBox.welcometitle") + "";
		initialValue += "</font>";

		initialValue += " <br><br> ";
		initialValue += "" + this.strings.getString2("unregisteredBox.welcomeStmt1") + "";
		initialValue += "<br><br>";
		initialValue += "" + this.strings.getString2("unregisteredBox.welcomeStmt4") + "";
		initialValue += "<br><br></body></html>";

		instructionPanel.add(new JLabel(initialValue));
		instructionPanel.add(reminderCk);

		getContentPane().add(instructionPanel, BorderLayout.CENTER);

		JLabel dummy = new JLabel();

		Font fb = dummy.getFont();
		Font fp = dummy.getFont();
		fb = new Font(fb.getName(), Font.BOLD, PlatformUtil.scaleFontSize(14));
		fp = new Font(fp.getName(), Font.PLAIN, PlatformUtil.scaleFontSize(14));

		JButton helpBtn = new JButton(this.strings.getString2("unregisteredBox.welcomeButtonGuide"));

		ActionListener l2 = new GuideButtonListener(this);

		helpBtn.setFont(fb);
		ImageIcon imgIcon = IconLoader.loadIcon("images/guide20.png");
		helpBtn.setIcon(imgIcon);
		helpBtn.addActionListener(l2);

		JButton okBtn = new JButton(this.strings.getString2("unregisteredBox.welcomeButtonUsing"));

		okBtn.setFont(fp);
		ImageIcon imgIcon2 = IconLoader.loadIcon("images/start20.png");
		okBtn.setIcon(imgIcon2);
		okBtn.addActionListener(new UsingButtonListener(this));

		getContentPane().add(SettingsDao.createButtonBar(okBtn, helpBtn), BorderLayout.SOUTH);

		pack();
		setResizable(false);
		// Pressing Enter triggers the start-using button, while initial focus is requested for the
		// guide button.
		getRootPane().setDefaultButton(okBtn);
		helpBtn.requestFocusInWindow();
		setLocationRelativeTo(parent);

		addWindowListener(new WelcomeWindowListener(this));
	}

	final void closeWizard() {
		Connection con = null;
		try {
			con = PdfProcessor.openDatabase();
			SettingEntry e = new SettingEntry();
			e.setKey("SHOW_WIZARD");
			// Concatenating with an empty string stores the boolean as "true" or "false", the same
			// text the constructor compares against.
			e.setValue("" + showOnStartup);
			e.save(con);
		} catch (AppException e) {
		} finally {
			try { if (con != null) con.close(); } catch (SQLException e) {}
		}

		dispose();
	}
}
