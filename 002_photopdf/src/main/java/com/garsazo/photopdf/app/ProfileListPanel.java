/*
 * Builds the profile list shown inside ProfileDialog: a remove button above a scrollable list of
 * TextSettings entries. The selection listener copies the chosen entry into the dialog's
 * selectedProfile, and a double click presses the dialog's load button. The remove button deletes
 * the selection and then calls reloadProfiles, which refetches the entries through
 * ProfileDialog.loadProfiles using the dialog's profileKey and profileValue.
 */
package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The Class ProfileListPanel.
 */
@SuppressWarnings("all")
final class ProfileListPanel extends JPanel {

	/** The profiles. */
	private ArrayList profiles;

	/** The listItems. */
	private Vector listItems;

	/** The profile list. */
	final JList profileList = new JList();
	
	/** The dialog. */
	ProfileDialog dialog;
	
	/**
	 * Instantiates a new profile list panel.
	 *
	 * @param dialog the dialog
	 * @param frame the frame
	 * @param profiles the profiles
	 */
	ProfileListPanel(ProfileDialog dialog, JFrame frame, ArrayList profiles) {
		this.dialog = dialog;
		this.listItems = new Vector();
		// Overwrites the dialog's owner field; ProfileDialog.display passes its own owner here, so
		// the value stays the same on that path.
		this.dialog.owner = frame;
		this.profiles = profiles;
	}

	/**
	 * Creates the panel.
	 *
	 * @return the j panel
	 */
	final JPanel createPanel() {
		Iterator iterator;
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.PAGE_AXIS));

		JPanel removePanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton removeButton = new JButton();
		removeButton.setIcon(com.garsazo.photopdf.ui.IconLoader.load("images/remove24.png"));
		removeButton.setToolTipText(this.dialog.bundle.getString2("settingFrame.deleteProfile"));
		removeButton.setSelected(false);
		removeButton.setFocusable(false);
		// The delete listener reaches back into this panel for the dialog's selection and for the
		// reload.
		removeButton.addActionListener(new ProfileDeleteListener(this));

		removePanel.add(removeButton);
		contentPanel.add(removePanel);

		this.listItems = new Vector();
		// Every element of profiles must be a TextSettings, or the cast throws ClassCastException.
		iterator = this.profiles.iterator();
		while (iterator.hasNext()) {
			this.listItems.add((com.garsazo.photopdf.watermark.TextSettings)iterator.next());
		}
		// The default JList renderer shows each entry through its toString.
		this.profileList.setListData(this.listItems);
		this.profileList.setFixedCellWidth(250);
		this.profileList.setBackground(Color.WHITE);
        this.profileList.addListSelectionListener(new ProfileSelectionListener(this));
		this.profileList.addMouseListener(new ProfileDoubleClickListener(this));
		com.garsazo.photopdf.ui.FastScrollPane listSP = new com.garsazo.photopdf.ui.FastScrollPane(this.profileList);
		listSP.setPreferredSize(new Dimension(380,400));
		contentPanel.add(listSP);

		return contentPanel;
	}

	/**
	 * Reload profiles.
	 */
	final void reloadProfiles() {
		Iterator iterator2;
		// Replaces the profiles with a fresh database read. loadProfiles returns an empty list
		// when listing throws AppException, which leaves the list empty.
		this.profiles = ProfileDialog.loadProfiles(this.dialog.profileKey, this.dialog.profileValue);
		this.listItems.clear();
		iterator2 = this.profiles.iterator();
		while (iterator2.hasNext()) {
			this.listItems.add((com.garsazo.photopdf.watermark.TextSettings)iterator2.next());
		}
		// Passes the refilled vector again so the JList rebuilds its contents from the new
		// entries.
		this.profileList.setListData(this.listItems);
		this.revalidate();
		this.repaint();
	}
}
