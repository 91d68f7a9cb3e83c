/*
 * Shows all wordings loaded from the database in a list inside a modal dialog that has two modes.
 * In manage mode a toolbar adds, edits and removes entries through WordingDao, and each change is
 * followed by a reload from the database. In select mode there is no toolbar, and a load button
 * confirms the chosen entry. The list's selection listener keeps selectedWordings (an outer field)
 * and selectedIndex up to date; the toolbar buttons, the double-click handler and
 * getSelectedWording all read them. Callers construct the dialog, call showWordings (which blocks
 * until it closes), then read isConfirmed and getSelectedWording.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.watermark.Template;
import com.garsazo.photopdf.dao.WordingDao;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * dialog to manage wordings.
 * 
 */
public class WordingDialog extends JDialog
{

	// ---------------------------------------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------------------------------------
	// parent frame
	private JFrame ownerFrame;

	// messages
	private Messages messages;

	// close button listener
	ActionListener closeListener;

	// select single mode
	private boolean selectMode = false;
	// confirm option
	private boolean confirmed = false;

	// the selected wording
	Template[] selectedWordings;

	// load button
	JButton loadButton;

	/**
	 * dialog construction.
	 * @param owner the owner frame
	 * @param messages the messages
	 */
	public WordingDialog(JFrame owner, Messages messages) {
		// Builds a manage-mode dialog: selectMode stays false and loadButton stays null, which is
		// fine because loadButton is only used on paths where selectMode is true.
		super(owner, "", true);
		closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		this.ownerFrame = owner;
		this.messages = messages;
	}

	/**
	 * dialog construction.
	 * @param owner the owner frame
	 * @param messages the messages
	 * @param selectMode true if dialog run in single select mode
	 */
	public WordingDialog(JFrame owner, Messages messages, boolean selectMode) {
		super(owner, "", true);
		closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		this.ownerFrame = owner;
		this.messages = messages;
		this.selectMode = selectMode;
		// The load button is created here rather than in buildButtonPanel because the list's
		// double-click handler also fires it through doClick.
		loadButton = new JButton(this.messages.getString2("button.loadToDoc"));
	}

	/**
	 * show the dialog.
	 */
	public void showWordings() {
		try {
			// The connection stays open while the modal dialog is shown, because setVisible
			// blocks; it is closed only after the dialog has been disposed.
			Connection connection = PdfProcessor.openDatabase();

			// set frame title.
			this.setTitle(messages.getString2("wordingFrame.wording"));

			// setup wording list panel.
			WordingListPanel listPanel =
					new WordingListPanel(ownerFrame, Template.loadAll(connection));

			// no toolbar when in select mode.
			if (!selectMode) {
				// The toolbar is only added in manage mode, so a select-mode dialog cannot add,
				// edit or remove wordings.
				this.getContentPane().add(listPanel.buildToolbar(), BorderLayout.NORTH);
			}
			// add list panel.
			this.getContentPane().add(listPanel.buildList(), BorderLayout.CENTER);

			// build buttons.
			this.getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);

			// sizing
			this.pack();
			// The width gets 20 pixels beyond the packed width, then each side is capped at the
			// screen size minus a margin. For example, a packed 370x460 dialog on a 1024x768
			// screen becomes 390x460, while a 1400x760 dialog on the same screen becomes 1004x738.
			int w = this.getWidth() + 20;
			int h = this.getHeight();
			if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}

			this.setBounds(0, 0, w, h);
			this.setResizable(true);
			// This centres the dialog from the owner's size, but setLocationRelativeTo on the next
			// step sets the final position.
			this.setLocation(ownerFrame.getToolkit().getScreenSize().width / 2
					- ownerFrame.getWidth() / 2,
					ownerFrame.getToolkit().getScreenSize().height / 2
							- ownerFrame.getHeight() / 2);
			this.setLocationRelativeTo(ownerFrame);
			// Because the dialog is modal, this call returns only after the close or load button
			// disposes it.
			this.setVisible(true);
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException ae) {
			ae.printStackTrace();
		}

	}

	/**
	 * build the buttons.
	 * @return the button panel
	 */
	private JPanel buildButtonPanel() {
		JPanel p = new JPanel();
		JPanel bp = new JPanel(new GridLayout(1, 2, 5, 5));

		// In select mode only the load button sets confirmed; the close button disposes the dialog
		// and leaves confirmed false.
		if (selectMode) {
			loadButton.setIcon(IconLoader.getIcon("images/ok24.png"));
			loadButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// check if some selection is made.
					if (selectedWordings == null) {
						return;
					}
					confirmed = true;
					dispose();
				}
			});
			bp.add(loadButton);

			JButton button = new JButton(this.messages.getString2("button.close"));
			button.setIcon(IconLoader.getIcon("images/close16.png"));
			button.addActionListener(closeListener);
			bp.add(button);
		} else {
			JButton button = new JButton(this.messages.getString2("button.close"));
			button.setIcon(IconLoader.getIcon("images/ok24.png"));
			button.addActionListener(closeListener);
			bp.add(button);
		}
		p.add(bp);
		return p;
	}

	/**
	 * 
	 * get the selected wording
	 * @return the wording or null
	 */
	public Template getSelectedWording() {
		// Returns the first selected entry; select mode forces single selection, so at most one
		// entry is held there.
		if (selectedWordings != null && selectedWordings.length > 0
				&& selectedWordings[0] != null) {
			return selectedWordings[0];
		} else {
			return null;
		}
	}

	/**
	 * check if confirmed.
	 * @return true if confirm button clicked.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * confirm the dialog.
	 * @param confirmed true to confirm the dialog.
	 */
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	/**
	 * inner class to build wording list panel.
	 * 
	 */
	class WordingListPanel extends JPanel
	{
		// parent frame
		private JFrame ownerFrame;
		// wording collection
		private ArrayList<Template> wordings;
		// indexed list
		private final JList wordingList = new JList();
		private Vector<Template> listModel;
		/**
		 * Holds -1 until the list reports a selection; the edit and remove handlers use it as an
		 * index into wordings.
		 */
		private int selectedIndex = -1;
		private JButton editButton;

		/**
		 * build the list panel.
		 * @param owner parent frame
		 * @param wordings the wordings
		 */
		private WordingListPanel(JFrame owner,
				ArrayList<Template> wordings) {
			super();
			listModel = new Vector<Template>();
			this.ownerFrame = owner;
			this.wordings = wordings;
			// The edit button is created before any toolbar exists because the double-click
			// handler in buildList fires it in manage mode.
			editButton = new JButton(IconLoader.getIcon("images/smallEdit.gif"));
		}

		/**
		 * build list tool bar.
		 * @return the tool bar panel
		 */
		private JPanel buildToolbar() {
			JPanel toolPanel = new JPanel();
			toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.PAGE_AXIS));
			toolPanel.add(PdfProcessor.createMessagePanel("textMesg.wording"));

			JPanel bp = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			JButton button = new JButton(IconLoader.getIcon("images/smallAdd.gif"));
			button.setToolTipText(messages.getString2("tip.addWording"));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					WordingEditDialog dialog =
							new WordingEditDialog(ownerFrame, messages);
					dialog.initLayout();
					if (dialog.isSaved()) {
						try {
							Connection connection = PdfProcessor.openDatabase();
							// The duplicate test compares the new name with every loaded name
							// using exact, case-sensitive equality.
							boolean noDuplicate = true;
							if (wordings != null) {
								for (Iterator iterator = wordings.iterator(); iterator
										.hasNext();) {
									Template word =
											(Template) iterator
													.next();
									if (word.getName().equals(dialog.getText())) {
										noDuplicate = false;
									}
								}
							}
							if (noDuplicate) {
								Template word =
										new Template();
								word.setName(dialog.getText());
								// The new id is whatever PdfProcessor.countRecords returns for the
								// WORDING table on this connection.
								word.setId(PdfProcessor.countRecords(connection,
										"WORDING"));
								new WordingDao().insertWord(connection, word);
								// The local add is later replaced by reloadWordings, which reads
								// the whole list again from the database.
								wordings.add(word);
							} else {
								String[] lines =
										new String[] { messages
												.getString2("ccFrame.duplicateRecord1") };
								ConfigStore.showDialog(
												ownerFrame,
												messages.getString2("categoryFrame.iCategory"),
												messages.getString2("categoryFrame.iCategory"),
												lines,
												null);
							}
							// The commit runs whether or not a duplicate was found. SQL and
							// application errors are swallowed here, and the list is reloaded
							// anyway.
							connection.commit();
							connection.close();
						} catch (SQLException e1) {

						} catch (AppException ae) {
						}
						reloadWordings();
					}

				}
			});
			bp.add(button);

			editButton.setToolTipText(messages.getString2("tip.editWording"));
			editButton.setSize(20, 20);
			editButton.setMargin(new Insets(0, 0, 0, 0));
			editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Editing needs a non-empty first selection and changes only
					// selectedWordings[0], even when several entries are selected.
					if (selectedWordings == null || selectedWordings.length == 0
							|| selectedWordings[0] == null
							|| selectedWordings[0].toString().length() <= 0) {
						return;
					}
					WordingEditDialog dialog = new WordingEditDialog(
							ownerFrame, messages, selectedWordings[0]
									.toString());
					dialog.initLayout();
					if (dialog.isSaved()) {
						try {
							Connection connection = PdfProcessor.openDatabase();
							boolean noDuplicate = true;
							if (wordings != null) {
								for (Template word : wordings) {
									if (word.getName().equals(dialog.getText())) {
										// A match on name counts as a duplicate only when it
										// belongs to a different id, so saving an entry under its
										// own unchanged name goes through.
										if (word.getId() != selectedWordings[0]
												.getId()) {
											noDuplicate = false;
										}
									}
								}
							}
							if (noDuplicate) {

								// The name is changed in memory only on the no-duplicate path; on
								// the duplicate path the entry keeps its old name.
								selectedWordings[0].setName(dialog.getText());
								new WordingDao().updateWord(connection, selectedWordings[0]);
							} else {
								String[] lines =
										new String[] { messages
												.getString2("ccFrame.duplicateRecord2") };
								ConfigStore.showDialog(
												ownerFrame,
												messages.getString2("wordingFrame.wording"),
												messages.getString2("wordingFrame.wording"),
												lines,
												null);
							}
							connection.commit();
							connection.close();
						} catch (SQLException e1) {
							e1.printStackTrace();
						} catch (AppException ae) {
							ae.printStackTrace();
						}

						// getSelectedIndex gives the lowest selected index, which is the same
						// entry as selectedWordings[0]. The reload right after replaces wordings
						// from the database.
						wordings.set(selectedIndex, selectedWordings[0]);
						reloadWordings();
					}

				}
			});
			bp.add(editButton);

			button = new JButton(IconLoader.getIcon("images/smallRemove.gif"));
			button.setToolTipText(messages.getString2("tip.removeWording"));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Unlike the edit check, this one does not test selectedWordings[0] for null
					// before calling toString on it.
					if (selectedWordings == null || selectedWordings.length == 0
							|| selectedWordings[0].toString().length() <= 0) {
						return;
					}
					ConfirmDialog dialog =
							new ConfirmDialog(ownerFrame, messages, messages
									.getString2("wordingFrame.deleteWordingConfirmation"),
									messages.getString2("wordingFrame.confirmation"));
					if (dialog.showChoice() == JOptionPane.YES_OPTION) {
						try {
							Connection connection = PdfProcessor.openDatabase();
							// Every selected wording is deleted, so in manage mode's multiple
							// selection several rows can be removed at once.
							for (int i = 0; i < selectedWordings.length; i++) {
								new WordingDao().deleteWord(connection, selectedWordings[i]);
							}
							connection.commit();
							connection.close();
						} catch (SQLException | AppException e1) {}
						// Only the entry at selectedIndex is dropped locally, and an empty
						// Template keeps the list from being empty. A successful reload then
						// overwrites this list with the database contents.
						wordings.remove(selectedIndex);
						if (wordings.size() == 0) {
							wordings.add(new Template());
						}
						reloadWordings();
					}

				}
			});
			bp.add(button);

			toolPanel.add(bp);
			return toolPanel;
		}

		/**
		 * build multi list.
		 * @return scroll pane
		 */
		private JScrollPane buildList() {
			// The list model is a fresh copy of wordings, so later changes to wordings show up
			// only through reloadWordings.
			listModel = new Vector<Template>();
			for (Iterator iterator = wordings.iterator(); iterator.hasNext();) {
				Template word =
						(Template) iterator.next();
				listModel.add(word);
			}

			DataTipManager.get().register(wordingList);
			wordingList.setListData(listModel);
			wordingList.setFixedCellWidth(300);
			// Only select mode restricts the list to one entry; manage mode keeps JList's default
			// multiple-interval selection.
			if (selectMode) {
				// single selection
				wordingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			wordingList.setBackground(Color.WHITE);
			wordingList.addListSelectionListener(new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent e) {
					// The array is rebuilt on every selection change. With nothing selected it has
					// length zero and selectedIndex becomes -1.
					selectedWordings =
							new Template[wordingList
									.getSelectedValues().length];
					for (int i = 0; i < wordingList.getSelectedValues().length; i++) {
						selectedWordings[i] =
								(Template) wordingList
										.getSelectedValues()[i];
					}
					selectedIndex = wordingList.getSelectedIndex();
				}
			});
			wordingList.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A double-click confirms the entry in select mode and opens the editor in
					// manage mode, using the same checks as those buttons.
					if (e.getClickCount() == 2) {
						if (selectedWordings == null || selectedWordings.length == 0
								|| selectedWordings[0].toString().length() <= 0) {
							return;
						}
						if (selectMode) {
							loadButton.doClick();
						}
						else {
							editButton.doClick();
						}

					}
				}
			});

			JScrollPane scrollList = new JScrollPane(wordingList);
			scrollList.setPreferredSize(new Dimension(350, 400));
			return scrollList;
		}

		/**
		 * reload list.
		 */
		private void reloadWordings() {
			// If opening or reading the database fails, wordings keeps its previous contents and
			// the model is rebuilt from them.
			try {
				Connection connection = PdfProcessor.openDatabase();
				wordings =
						Template.loadAll(connection);
				connection.close();
			} catch (AppException ae) {
				ae.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			listModel.clear();
			for (Iterator iterator = wordings.iterator(); iterator.hasNext();) {
				Template word =
						(Template) iterator.next();
				listModel.add(word);
			}
			wordingList.setListData(listModel);
			this.repaint();
		}
	}

	// dialog to enter or edit a wording
	class WordingEditDialog extends JDialog
	{
		// parent frame
		private JFrame ownerFrame;
		// text tobe edited.
		private String text;
		// text field
		private JTextField textField;

		// messages
		private Messages messages;
		// save mode
		private boolean saved = false;

		// dialog save button listener.
		private ActionListener saveListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		};

		// dialog cancel button listener.
		private ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancelling closes the editor with saved false, so the caller's isSaved check
				// skips any database work.
				dispose();
				saved = false;
			}
		};

		// construct with messages
		private WordingEditDialog(JFrame owner, Messages messages) {
			// A new wording starts from empty text.
			this(owner, messages, "");
		}

		// construct with messages and beging text
		private WordingEditDialog(JFrame owner, Messages messages, String text) {
			super(owner, "", true);
			this.ownerFrame = owner;
			this.messages = messages;
			this.text = text;
		}

		/**
		 * set up layout.
		 */
		private void initLayout() {
			this.setTitle(messages.getString2("wordingFrame.wording"));
			JPanel pan = new JPanel(new FormLayout());
			pan.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pan.add(new JLabel(messages.getString2("wordingFrame.wording")));

			textField = new JTextField(20);
			textField.setText(text);
			pan.add(textField);


			this.getContentPane().add(pan, BorderLayout.CENTER);

			// build buttons.
			this.getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);

			// sizing
			this.pack();
			this.setResizable(false);
			this.setLocation(ownerFrame.getToolkit().getScreenSize().width / 2
					- ownerFrame.getWidth() / 2,
					ownerFrame.getToolkit().getScreenSize().height / 2
							- ownerFrame.getHeight() / 2);
			this.setLocationRelativeTo(ownerFrame);
			// The editor is modal, so initLayout returns only after save or cancel has disposed
			// it; callers then read isSaved and getText.
			this.setVisible(true);
		}

		/**
		 * build the buttons.
		 * @return the button panel
		 */
		private JPanel buildButtonPanel() {
			JPanel p = new JPanel();
			JPanel bp = new JPanel(new GridLayout(1, 2, 5, 5));
			JButton button = new JButton(messages.getString2("button.save"));
			button.setIcon(IconLoader.getIcon("images/ok24.png"));
			button.addActionListener(saveListener);
			bp.add(button);

			button = new JButton(messages.getString2("button.cancel"));
			button.setIcon(IconLoader.getIcon("images/cancel24.png"));
			button.addActionListener(cancelListener);
			bp.add(button);
			p.add(bp);
			return p;
		}

		/**
		 * check if the wording has been saved.
		 * @return true if saved.
		 */
		public boolean isSaved() {
			return saved;
		}

		/**
		 * save the wordings.
		 */
		private void save() {
			// Empty or all-whitespace input shows a message and keeps the editor open with saved
			// false.
			if (textField.getText().trim().length() == 0) {
				String[] lines =
						new String[] { messages
								.getString2("categoryFrame.categoryRequired") };
				ConfigStore.showDialog(ownerFrame, messages
								.getString2("categoryFrame.categoryRequired"), messages
								.getString2("categoryFrame.categoryRequired"), lines,
								null);
				saved = false;
				return;
			}
			else {
				try {
					// The stored text is trimmed, so "  Logo " becomes "Logo" before the callers'
					// duplicate checks compare it.
					text = textField.getText().trim();
					saved = true;
					this.dispose();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}


		/**
		 * get the edited text
		 * @return the edited wording
		 */
		public String getText() {
			// If the editor was cancelled, this still returns the text it was opened with.
			return text;
		}

	}
}
