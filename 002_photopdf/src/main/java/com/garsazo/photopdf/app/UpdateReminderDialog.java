/*
 * Builds a modal dialog that invites the user to update, with an icon on the left, an HTML message
 * in the centre and three buttons below. Update now and remind later both call
 * recordReminderAndClose, which stores today's date under LAST_UPDATE_REMINDER_DATE. The third
 * button stores DISABLE_UPDATE_REMINDER instead. Closing the window goes through
 * ReminderWindowListener, so it records the date too.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.watermark.SettingEntry;

/**
 * 升级提醒窗口。
 *
 */
public final class UpdateReminderDialog extends JDialog {

	/**
	 * Creates a new instance of UpdateReminderDialog.
	 */
	public UpdateReminderDialog(JFrame parent, Messages strings) {
		// The dialog is modal, so showing it blocks the caller until one of the close paths
		// disposes it.
		super(parent, "", true);

		setTitle(strings.getString2("updateFrame.title"));

		JPanel centralControl = new JPanel();
		centralControl.setBorder(new EmptyBorder(10, 10, 10, 10));

		String iconName = "images/icon_96x96.png";
		centralControl.add(new JLabel(IconLoader.loadIcon(iconName)));

		getContentPane().add(centralControl, BorderLayout.WEST);

		// The body width of 230px makes the Swing HTML renderer wrap the message at that width
		// instead of drawing one long line.
		StringBuilder sb = new StringBuilder("<html><body style='width: 230px;'><b>");
		sb.append(strings.getString2("updateFrame.title"));
		sb.append("</b>");
		sb.append("<br><br>");
		sb.append(strings.getString2("updateFrame.mesg"));
		sb.append("<br><br></body></html>");

		JLabel textLabel = new JLabel(sb.toString());
		textLabel.setBorder(new EmptyBorder(5, 10, 5, 10));

		// A null family name gives the default font; the size 12 is passed through
		// PlatformUtil.scaleFontSize.
		Font f = new Font(null, Font.PLAIN, PlatformUtil.scaleFontSize(12));
		textLabel.setFont(f);

		JPanel textPanel = new JPanel();
		textPanel.setOpaque(true);
		textPanel.add(textLabel);

		getContentPane().add(textPanel, BorderLayout.CENTER);

		JButton yesButton = new JButton(strings.getString2("menu.update"));
		yesButton.setIcon(IconLoader.loadIcon("images/update24.png"));
		yesButton.addActionListener(new UpdateNowListener(this, parent));

		JButton noButton = new JButton(strings.getString2("updateFrame.remindLater"));
		noButton.setIcon(IconLoader.loadIcon("images/ok24.png"));

		// when clicked, the reminder will be closed
		noButton.addActionListener(new RemindLaterListener(this));

		JButton lastButton = new JButton(strings.getString2("updateFrame.dontRemind"));
		lastButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));

		// when clicked, update reminders will be disabled
		lastButton.addActionListener(new DisableReminderListener(this));

		JPanel bottomPanel = new JPanel();
		bottomPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
		bottomPanel.add(yesButton);
		bottomPanel.add(noButton);
		bottomPanel.add(lastButton);

		// The default close is turned off so that the window listener added next decides what
		// closing does: it records the reminder date and disposes the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ReminderWindowListener(this));
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Saves today's date under LAST_UPDATE_REMINDER_DATE as eight digits, year then month then
	 * day, on a new connection. It then disposes the dialog even if opening or saving raised
	 * AppException or SQLException.
	 */
	final void recordReminderAndClose() {
		try {
			Connection con = PdfProcessor.openDatabase();
			SettingEntry e = new SettingEntry();
			e.setKey("LAST_UPDATE_REMINDER_DATE");
			e.setValue(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
			e.save(con);
			con.close();
		} catch (AppException e) {
		} catch (SQLException e) {
		}

		dispose();
	}
}
