/*
 * Lets the user pick the interface language and the font and icon zoom levels, and saves the picks
 * as settings. The constructor wires Escape and creates the save and cancel listeners.
 * buildAndShowZoom must be called afterwards, because it builds the combo boxes and the buttons
 * that carry those listeners, and it shows the modal dialog. saveSettings reads those boxes and
 * stores LANG, ZOOM_FONT and ZOOM_ICON on one connection, mapping list positions back to codes.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.SettingEntry;

public final class ZoomDialog extends JDialog {

	JFrame parent;

	Messages strings;

	private ActionListener saveListener;
	private ActionListener cancelListener;

	private JComboBox languageBox, fontBox, iconBox;

	public ZoomDialog(JFrame parent, Messages strings) {
		super(parent, "", true);
		// Support for Escape key
		JRootPane rootPane = getRootPane();
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
		// whichever child holds focus. The "escape" string ties this input map entry to the action
		// map entry below.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new ZoomEscapeAction(this));

		saveListener = new ZoomRestartListener(this);

		cancelListener = new ZoomCancelListener(this);
		this.parent = parent;
		this.strings = strings;
	}

	/**
	 * Builds and shows the Zoom frame.
	 */
	public final void buildAndShowZoom() {
		// Index 0 is the auto choice and is saved as "0"; the other entries are numeric zoom
		// levels kept as text, so they can be matched against the stored zoom values. The same
		// list feeds both the font box and the icon box.
		String[] fontSize = { strings.getString2("zoomFrame.auto"), "50", "75", "90", "100", "110", "125", "150",
				"175", "200", "250", "300" };
		// The order here must match both switches: positions 0 to 4 stand for EN, ZH, GB, FR and
		// DE, both when loading and when saving.
		String[] languageList = { strings.getString2("menu.english"), strings.getString2("menu.tchinese"),
				strings.getString2("menu.schinese"), strings.getString2("menu.french"),
				strings.getString2("menu.german") };

		setTitle(strings.getString2("zoomFrame.zoom"));

		// main control panel
		JPanel centralControl = new JPanel();
		centralControl.setLayout(new BoxLayout(centralControl, BoxLayout.PAGE_AXIS));

		centralControl.add(PdfProcessor.createMessagePanel("zoomFrame.textMesg")); // create the top panel

		// Font setting panel
		JPanel zoomPanel = new JPanel(new FormLayout());
		zoomPanel.add(new JLabel(strings.getString2("zoomFrame.language") + " : "));

		// Create language combobox
		Vector<String> languageVector = new Vector<String>(Arrays.asList(languageList));
		languageBox = new JComboBox<String>(languageVector);

		// Maps the current language code, case-insensitively, to its list position; an unknown
		// code falls back to position 0.
		switch (strings.getLanguage().toUpperCase()) {
		case "ZH":
			languageBox.setSelectedIndex(1);
			break;
		case "GB":
			languageBox.setSelectedIndex(2);
			break;
		case "FR":
			languageBox.setSelectedIndex(3);
			break;
		case "DE":
			languageBox.setSelectedIndex(4);
			break;
		case "EN":
		default:
			languageBox.setSelectedIndex(0);
			break;
		}

		// Create leading alignment language panel
		JPanel panelLanguage = new JPanel(new FlowLayout(FlowLayout.LEADING));
		panelLanguage.add(languageBox);

		zoomPanel.add(panelLanguage);
		zoomPanel.add(new JLabel(strings.getString2("zoomFrame.font") + " : "));

		// Create font size combobox
		Vector<String> fontSizeVector = new Vector<String>(Arrays.asList(fontSize));
		fontBox = new JComboBox<String>(fontSizeVector);

		// A zoom of 0 selects auto. Any other value is turned into text: 125 becomes "125" and
		// selects that entry. A value missing from the list, such as 80, leaves the uneditable box
		// on its first entry, auto.
		if (MainFrame.fontZoom == 0) {
			fontBox.setSelectedIndex(0);
		} else {
			fontBox.setSelectedItem(new String(MainFrame.fontZoom + ""));
		}

		// Create leading alignment font size panel
		JPanel panelFont = new JPanel(new FlowLayout(FlowLayout.LEADING));
		panelFont.add(fontBox);

		zoomPanel.add(panelFont);
		zoomPanel.add(new JLabel(strings.getString2("zoomFrame.icon") + " : "));

		// Create Icon combobox
		Vector<String> vecForNum = new Vector<String>(Arrays.asList(fontSize));
		iconBox = new JComboBox<String>(vecForNum);

		// Uses the same selection rule as the font box, applied to the stored icon zoom.
		if (MainFrame.iconZoom == 0) {
			iconBox.setSelectedIndex(0);
		} else {
			iconBox.setSelectedItem(new String(MainFrame.iconZoom + ""));
		}

		// Create leading alignment icon size panel
		JPanel panelIcon = new JPanel(new FlowLayout(FlowLayout.LEADING));
		panelIcon.add(iconBox);

		zoomPanel.add(panelIcon);
		centralControl.add(zoomPanel);

		// add bordered panel to the frame
		getContentPane().add(SettingsDao.createBorderedPanel(centralControl), BorderLayout.CENTER);

		// Buttons for the zoom dialog
		Container contentPane = getContentPane();
		JButton saveBtn = new JButton(strings.getString2("button.save"));
		saveBtn.setIcon(IconLoader.loadIcon("images/ok24.png"));
		saveBtn.addActionListener(saveListener);

		JButton cancelBtn = new JButton(strings.getString2("button.cancel"));
		cancelBtn.setIcon(IconLoader.loadIcon("images/cancel24.png"));
		cancelBtn.addActionListener(cancelListener);

		contentPane.add(SettingsDao.createButtonBar(saveBtn, cancelBtn), BorderLayout.SOUTH);

		// Adjust the height and width of the Frame
		pack();

		// Find screen size
		Dimension screenSize = parent.getToolkit().getScreenSize();

		// find the place to widget it
		int frmWidth = (screenSize.width / 2) - (parent.getWidth() / 2);
		int frmHeight = (screenSize.height / 2) - (parent.getHeight() / 2);

		setLocation(frmWidth, frmHeight);

		setLocationRelativeTo(parent);

		// Show the zoom frame
		setVisible(true);
	}

	/**
	 * Writes three settings through one reused SettingEntry, saving after each key and value
	 * change so that each key gets its own value. An AppException or SQLException stops the
	 * remaining saves and is printed. The combo boxes must already exist, so buildAndShowZoom has
	 * to run first.
	 */
	final void saveSettings() {
		try {
			Connection con = PdfProcessor.openDatabase();

			SettingEntry e = new SettingEntry();
			e.setKey("LANG");

			// Inverse of the mapping in buildAndShowZoom, so a saved code reopens with the same
			// entry selected.
			switch (languageBox.getSelectedIndex()) {
			case 1:
				e.setValue("ZH");
				break;
			case 2:
				e.setValue("GB");
				break;
			case 3:
				e.setValue("FR");
				break;
			case 4:
				e.setValue("DE");
				break;
			case 0:
			default:
				e.setValue("EN");
				break;
			}

			e.save(con);

			// Save font size
			e.setKey("ZOOM_FONT");
			// Auto is saved as "0", matching the zoom of 0 that buildAndShowZoom treats as auto.
			if (fontBox.getSelectedIndex() == 0) {
				e.setValue("0");
			} else {
				e.setValue((String) fontBox.getSelectedItem());
			}

			e.save(con);

			// Save Icon size
			e.setKey("ZOOM_ICON");
			if (iconBox.getSelectedIndex() == 0) {
				e.setValue("0");
			} else {
				e.setValue((String) iconBox.getSelectedItem());
			}

			e.save(con);

			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
