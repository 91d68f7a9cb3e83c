package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.photopdf.model.AppSettings;
import com.garsazo.photopdf.image.AppException;
import com.garsazo.photopdf.image.Database;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.Translator;

/**
 * @class Displays a welcome dialog with the PhotoPDF quick-start guide.
 * Contains a button to launch the guide and a setting to not show this wizard again.
 */
public class WelcomeDialog extends JDialog
{
	private Translator translator;
	private boolean showWizard = true;

	/**
	 * Builds the welcome dialog; the stored SHOW_WIZARD setting decides the
	 * initial state of the checkbox.
	 * 
	 * @param parentFrame
	 *            frame that called this dialog
	 * @param translator
	 *            used to translate message strings
	 */
	public WelcomeDialog(JFrame parentFrame, Translator translator)
	{
		super(parentFrame, "", true);
		try
		{
			Connection con = Database.getConnection();
			AppSettings set = new AppSettings();
			set.setKey("SHOW_WIZARD");
			set.load(con);
			if (set.getValue().equals("false"))
				showWizard = false;
			else
				showWizard = true;
		} catch (AppException ex)
		{

		}

		this.translator = translator;
		setTitle(translator.translate("welcomeScreen.quickStartGuide"));

		// Create UI components
		JPanel dialogPanel = new JPanel();
		dialogPanel.setBackground(Color.WHITE);
		// set boundary for panel
		dialogPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// set vertical layout
		dialogPanel.setLayout(new BoxLayout(dialogPanel, BoxLayout.PAGE_AXIS));

		// create text for the center panel
		String text = "<html><body bgcolor='#2CCDFF' width='500' height='300'><table cellpadding='5' cellspacing='5' border='0'><tr><td align='left' width='350' valign='top'><br><br><font "
				+ "style='font-family:"
				+ translator.getFontName()
				+ ";font-weight:bold;font-size:20px'>PhotoPDF<br><font style='color:#0571B0;'>"
				+ translator.translate("welcomeScreen.quickStartGuide")
				+ "</font></td>"
				+ "<td align='right' width='150' valign='top'><font style='color:#FFFFFF;font-family:"
				+ translator.getFontName()
				+ ";font-size:10px;font-weight:bold'><br><br><font style='font-weight:bold;font-size:12px'>"
				+ translator.translate("welcomeScreen.quickStartGuide")
				+ "</font> "
				+ translator.translate("welcomeScreen.qsgStmt1")
				+ "<br>"
				+ translator.translate("welcomeScreen.qsgStmt2")
				+ "<br><br> "
				+ translator.translate("welcomeScreen.qsgStmt3")
				+ "<br>"
				+ translator.translate("welcomeScreen.qsgStmt4")
				+ "<br>"
				+ translator.translate("welcomeScreen.qsgStmt5")
				+ "<br>"
				+ translator.translate("welcomeScreen.qsgStmt6")
				+ "<br><br>"
				+ translator.translate("welcomeScreen.qsgStmt7")
				+ " <br>"
				+ translator.translate("welcomeScreen.qsgStmt8")
				+ "<br></font></td></tr></table></body></html>";

		JLabel wizardText = new JLabel(text);
		dialogPanel.add(wizardText);
		getContentPane().add(dialogPanel, BorderLayout.CENTER);

		JLabel btnGo = new JLabel(IconLoader.loadIcon("images/btnGo.gif"));
		btnGo.addMouseListener(new MouseListener()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				Connection con;
				try
				{
					con = Database.getConnection();
					AppSettings set = new AppSettings();
					set.setKey("SHOW_WIZARD");
					set.setValue(Boolean.toString(showWizard));
					set.save(con);
					//if default or English, launch the English doc file.
					if (translator.getLanguage().equalsIgnoreCase("zh")) //Chinese in traditional
					{
						Runtime.getRuntime().exec(
								AppSettings.getDirectory("qsg") + File.separator
										+ "PtpQsg-chi.exe");
					} else if (translator.getLanguage().equalsIgnoreCase("gb")) //Chinese in simplified
					{
						Runtime.getRuntime().exec(
								AppSettings.getDirectory("qsg") + File.separator
										+ "PtpQsg-schi.exe");
					} else
					{
						Runtime.getRuntime().exec(
								AppSettings.getDirectory("qsg") + File.separator
										+ "PtpQsg.exe");
					}

					dispose();
				} catch (AppException e1)
				{
					e1.printStackTrace();
				} catch (IOException e1)
				{
					e1.printStackTrace();
				}

			}

			@Override
			public void mousePressed(MouseEvent e)
			{

			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				e.getComponent().setCursor(
						Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				e.getComponent().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// create Go button to dismiss dialog (right-align it)
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.setBackground(Color.WHITE);
		btnPanel.add(btnGo);

		// create checkbox to not show this prompt again (left-align it)
		final JCheckBox wizardCheckBox = new JCheckBox(translator.translate("welcomeScreen.dontShowWizard"));
		if (!showWizard)
			wizardCheckBox.setSelected(true);
		
		wizardCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{

				if (wizardCheckBox.isSelected())
					showWizard = false;
				else
					showWizard = true;
			}
		});

		wizardCheckBox.setBackground(Color.WHITE);
		wizardCheckBox.setFocusable(false);

		JPanel checkboxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		checkboxPanel.setBackground(Color.WHITE);
		// add checkbox panel (left-aligned)
		checkboxPanel.add(wizardCheckBox);

		// Contains checkbox and Go button
		JPanel subPanel = new JPanel();
		subPanel.setBackground(Color.WHITE);
		// set boundary for panel
		subPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
		// 2-col grid layout for panel
		subPanel.setLayout(new GridLayout(0, 2));
		subPanel.add(checkboxPanel);
		subPanel.add(btnPanel);

		getContentPane().add(subPanel, BorderLayout.SOUTH);

		addWindowListener(new WindowListener()
		{

			@Override
			public void windowOpened(WindowEvent e)
			{
			}

			@Override
			public void windowClosing(WindowEvent e)
			{
				Connection con;
				try
				{
					con = Database.getConnection();
					AppSettings set = new AppSettings();
					set.setKey("SHOW_WIZARD");
					set.setValue(Boolean.toString(showWizard));
					set.save(con);
				} catch (AppException e1)
				{

				}
			}

			@Override
			public void windowClosed(WindowEvent e)
			{

			}

			@Override
			public void windowIconified(WindowEvent e)
			{
			}

			@Override
			public void windowDeiconified(WindowEvent e)
			{
			}

			@Override
			public void windowActivated(WindowEvent e)
			{
			}

			@Override
			public void windowDeactivated(WindowEvent e)
			{
			}

		});

		pack();

		setResizable(false);

		// Center dialog relative to the main window
		setLocationRelativeTo(parentFrame);

	}
}
