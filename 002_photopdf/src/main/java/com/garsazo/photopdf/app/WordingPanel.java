/*
 * Swing panel that manages stored wordings (Templates) inside a WordingSelectionDialog.
 * createButtonPanel builds the add, edit and remove buttons and createListView builds the
 * scrollable list, wiring each control to its listener class. Those listeners share this panel's
 * package-visible state: wordings holds the Templates shown, while selectedIndex and the dialog's
 * wordings array track the selection. reload re-reads the table after every change and pushes the
 * rows back into the list.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.watermark.Template;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.FastScrollPane;
import com.garsazo.photopdf.ui.IconLoader;
import com.xduke.xswing.DataTipManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

final class WordingPanel extends JPanel {
	JButton editButton;
	final JList wordingList = new JList();
	/**
	 * Lowest selected row, or -1 when nothing is selected; set by WordingSelectionListener and
	 * used as the position to replace or remove in wordings.
	 */
	int selectedIndex;
	/**
	 * Templates shown in the list, in list order; reload replaces this list as a whole.
	 */
	ArrayList wordings;
	/**
	 * Vector handed to the JList as its data; reload clears and refills this same instance.
	 */
	private Vector listItems;
	JFrame frame;
	WordingSelectionDialog context;

	WordingPanel(final WordingSelectionDialog context, final JFrame frame, final ArrayList wordings) {
		this.context = context;
		this.selectedIndex = -1;
		this.listItems = new Vector();
		this.frame = frame;
		this.wordings = wordings;
		// Kept as a field so WordingMouseListener can click it on a double click.
		this.editButton = new JButton(IconLoader.loadIcon("images/edit24.png"));
	}

	final JPanel createButtonPanel() {
		final JPanel panel;
		(panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		// Alignment 4 is FlowLayout.TRAILING.
		final JPanel buttonRow = new JPanel(new FlowLayout(4));
		final JButton addButton;
		(addButton = new JButton(IconLoader.loadIcon("images/add24.png"))).setToolTipText(context.bundle.getString2("tip.addWording"));
		addButton.setSize(20, 20);
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(new AddWordingListener(this));
		buttonRow.add(addButton);
		this.editButton.setToolTipText(context.bundle.getString2("tip.editWording"));
		this.editButton.setSize(20, 20);
		this.editButton.setMargin(new Insets(0, 0, 0, 0));
		this.editButton.addActionListener(new EditWordingListener(this));
		buttonRow.add(this.editButton);
		final JButton removeButton;
		(removeButton = new JButton(IconLoader.loadIcon("images/remove24.png"))).setToolTipText(context.bundle.getString2("tip.removeWording"));
		removeButton.setSize(20, 20);
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.addActionListener(new RemoveWordingListener(this));
		buttonRow.add(removeButton);
		panel.add(buttonRow);
		return panel;
	}

	final FastScrollPane createListView() {
		this.listItems = new Vector();

		Template item;
		// The loop adds each Template to the fresh Vector in its update clause, so list rows
		// follow the order of wordings.
		for (Iterator iterator = this.wordings.iterator(); iterator.hasNext(); this.listItems.add(item)) {
			item = (Template)iterator.next();
		}

		DataTipManager.get().register(this.wordingList);
		this.wordingList.setListData(this.listItems);
		this.wordingList.setFixedCellWidth(250);
		this.wordingList.setPreferredSize(new Dimension(350, 350));
		// In load mode, mode 0 (ListSelectionModel.SINGLE_SELECTION) allows one wording at a time;
		// otherwise the JList default allows multiple rows.
		if (this.context.loadMode) {
			this.wordingList.setSelectionMode(0);
		}

		this.wordingList.setBackground(Color.WHITE);
		this.wordingList.addListSelectionListener(new WordingSelectionListener(this));
		this.wordingList.addMouseListener(new WordingMouseListener(this));
		final FastScrollPane scrollPane;
		(scrollPane = new FastScrollPane(this.wordingList)).setPreferredSize(new Dimension(380, 400));
		return scrollPane;
	}

	/**
	 * Replaces wordings with Template.loadAll on a fresh connection, then rebuilds the list data.
	 * If opening the connection or loading fails, the error is only printed and the previous
	 * wordings are shown again.
	 */
	final void reload() {
		try {
			Connection connection = PdfProcessor.openDatabase();
			this.wordings = Template.loadAll(connection);
			connection.close();
		} catch (AppException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		this.listItems.clear();

		Template item;
		for (Iterator iterator = this.wordings.iterator(); iterator.hasNext(); this.listItems.add(item)) {
			item = (Template)iterator.next();
		}

		// Passing the refilled Vector to setListData again makes the JList pick up the new
		// contents.
		this.wordingList.setListData(this.listItems);
		this.repaint();
	}
}
