/*
 * Lets the user pick a saved text-settings profile of one owner and type from a modal list, and
 * delete profiles after a yes/no confirmation. The constructor only wires the listeners;
 * buildAndShow reads the profiles from the database, lays out the list and buttons, and blocks in
 * setVisible until the dialog is disposed. The selection listener in the inner list panel keeps
 * selectedProfile current, and the load button, double-click and delete actions all read that
 * shared field. After buildAndShow returns, callers read getLoadRequested and getLoadedProfile to
 * learn whether a profile was chosen.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.photopdf.watermark.TextSettings;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * Loads the selected user profile.
 * Asks users to choose which user profile
 * they would like to load.
 */
public class ProfileLoadDialog extends JDialog
{
	/**
	 * Replaced by a new button in createButtonPanel; the double-click handler reads this field at
	 * click time, so it reaches the button that is actually shown.
	 */
	private JButton loadButton = new JButton();
	private JFrame parentFrame;
	private String ownerId;
	private TextSettings selectedProfile = null;
	private Messages translator;
	private ActionListener closeListener;
	private ActionListener loadListener;
	private String profileType;
	/**
	 * Stays false when the dialog is closed with the close button or the window, so callers can
	 * tell a cancel from a load.
	 */
	private boolean loadRequested = false;
	private TextSettings loadedProfile;

	/**
	 * Constructor for the profile load dialog
	 *  
	 * @param parentFrame
	 * @param translator
	 * @param ownerId
	 * @param profileType
	 */
	protected ProfileLoadDialog(JFrame parentFrame,
			Messages translator,
			String ownerId,
			String profileType)
	{
		// The true flag makes the dialog modal, which is what lets buildAndShow block until the
		// user loads or closes.
		super(parentFrame, "", true);
		// initialize the action listener for the close button
		closeListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};
		loadListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// With nothing selected the click does nothing and the dialog stays open.
					if (selectedProfile != null)
					{
						loadRequested = true;
						// Copied out of selectedProfile so the result survives after the dialog
						// and its list are gone.
						loadedProfile = selectedProfile;
						dispose();
					}

				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};

		this.parentFrame = parentFrame;

		this.translator = translator;

		this.ownerId = ownerId;

		this.profileType = profileType;
	}

	/**
	 * Build and display the profile list panel.
	 * 
	 */
	protected void buildAndShow()
	{
		this.setIconImage(parentFrame.getIconImage());
		this.setTitle(translator.getString2("settingFrame.profileList"));

		final JPanel displayPane = new JPanel(new BorderLayout());

		/* Pass profiles to list panel and create panel. */
		ProfileListPanel profilesPanel = new ProfileListPanel(
				parentFrame,
				loadProfiles(ownerId, profileType));

		displayPane.add(profilesPanel.buildPanel(), BorderLayout.CENTER);
		displayPane.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(displayPane, BorderLayout.CENTER);

		pack();
		// The extra 20 pixels widen the packed size, then both sides are clamped to the screen: a
		// 500-wide pack becomes 520, but on a 1024-wide screen no more than 1004.
		int W = getWidth() + 20;
		int H = getHeight();
		if (W > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
			W = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		if (H > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
			H = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		setBounds(0, 0, W, H);
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
				parentFrame.getToolkit().getScreenSize().height / 2
						- parentFrame.getHeight()
						/ 2);

		// Centres the dialog on the parent frame, replacing the position given by setLocation
		// above.
		setLocationRelativeTo(parentFrame);
		// Blocks here until dispose is called by the load or close listener.
		setVisible(true);
	}

	/**
	 * Retrieves all the profiles that the user can select from.
	 * 
	 * @param ownerId
	 * @param profileType
	 */
	private ArrayList<TextSettings> loadProfiles(String ownerId, String profileType)
	{
		ArrayList<TextSettings> allProfiles = new ArrayList<TextSettings>();

		// If the database cannot be opened or the query fails, the dialog shows an empty list
		// instead of failing.
		try
		{
			Connection con = PdfProcessor.openDatabase();

			allProfiles = new SettingsDao().listSettings(con, ownerId, profileType);
			con.close();
		} catch (AppException e)
		{
		} catch (SQLException e)
		{

		}
		return allProfiles;
	}

	/* Create and load button panel. */
	private JPanel createButtonPanel()
	{

		JPanel panelForButton = new JPanel();

		// One row of two equal cells with 5-pixel gaps keeps the load and close buttons the same
		// size.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

		loadButton = new JButton(translator.getString2("button.load"));
		loadButton.setIcon(IconLoader.loadIcon("images/load24.png"));
		loadButton.addActionListener(loadListener);
		loadButton.requestFocus();
		loadButton.setSelected(true);

		buttonPanel.add(loadButton);

		JButton closeButton = new JButton(translator.getString2("button.close"));
		closeButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));
		closeButton.addActionListener(closeListener);
				
		buttonPanel.add(closeButton);

		panelForButton.add(buttonPanel);
		return panelForButton;
	}

	public TextSettings getLoadedProfile()
    {
	    return loadedProfile;
    }

	public void setLoadedProfile(TextSettings loadedProfile)
    {
	    this.loadedProfile = loadedProfile;
    }
	
	public boolean getLoadRequested()
	{
		return loadRequested;
	}

	public void setLoadRequested(boolean loadRequested)
	{
		this.loadRequested = loadRequested;
	}
	
	/**
	 * @class Display user profiles.
	 * List all profiles that the user
	 * can use to load.
	 * 
	 */
	class ProfileListPanel extends JPanel
	{

		private ArrayList<TextSettings> allProfiles;

		private Vector<TextSettings> profileList = new Vector<TextSettings>();

		/**
		 * Constructor for the profile list panel.
		 * List all the profiles that
		 * a user can use to load.
		 */
		private ProfileListPanel(JFrame parentFrame,
				ArrayList<TextSettings> allProfiles)
		{
			// Sets the outer dialog's parentFrame, not a field of this panel.
			ProfileLoadDialog.this.parentFrame = parentFrame;

			this.allProfiles = allProfiles;
		}

		private final JList profileListbox = new JList();

		private JPanel buildPanel()
		{

			final JPanel profilePanel = new JPanel();
			profilePanel.setLayout(new BoxLayout(profilePanel,
					BoxLayout.PAGE_AXIS));

			JPanel searchLabel = PdfProcessor
					.createMessagePanel("textMesg.loadProfile");

			profilePanel.add(searchLabel);

			final JPanel buttonPanel = new JPanel(new FlowLayout(
					FlowLayout.TRAILING));

			JButton deleteButton = new JButton(
					translator.getString2("settingFrame.deleteProfile"));
			deleteButton.setIcon(IconLoader.loadIcon(
					"images/smallRemove.gif"));
			deleteButton.setSelected(false);
			deleteButton.setFocusable(false);
			deleteButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					// Delete does nothing unless a row is selected.
					if (selectedProfile != null)
					{
						ConfirmDialog cDialog = new ConfirmDialog(
								new JFrame(),
								translator,
								translator.getString2("settingFrame.deleteConfirm"),
								translator.getString2("ccFrame.confirmation"));
						int confirmation = cDialog.showChoice();
						// showChoice returns 1 only for the no button, so any other result goes on
						// to delete.
						if (confirmation == 0)
						{
							try
							{
								Connection con = PdfProcessor.openDatabase();
								new SettingsDao().deleteSettings(con, selectedProfile);
								con.close();

							} catch (AppException e)
							{
								e.printStackTrace();
							} catch (SQLException e)
							{
								e.printStackTrace();
							}
							// Runs after the delete attempt even when it threw, so the list always
							// reflects what the database now holds.
							reloadProfiles();
						}
					}
				}
			});

			buttonPanel.add(deleteButton);

			profilePanel.add(buttonPanel);

			// Copies into the Vector that backs the JList, so reloadProfiles can refill the same
			// Vector later.
			for (TextSettings p : allProfiles)
			{
				profileList.add(p);
			}

			profileListbox.setListData(profileList);
			profileListbox.setFixedCellWidth(300);
			profileListbox.setPreferredSize(new Dimension(250, 300));
			profileListbox.setBackground(Color.WHITE);

			profileListbox.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent evt)
				{
					// Every selection change, including clearing it, updates the field shared with
					// the load and delete actions.
					selectedProfile = (TextSettings) profileListbox
							.getSelectedValue();
				}

			});

			profileListbox.addMouseListener(new MouseAdapter()
			{

				@Override
				public void mouseClicked(MouseEvent e)
				{
					try
					{
						// Only a double-click on a row with a non-empty label loads; it reuses the
						// load button's listener through doClick, so both paths behave the same.
						if (e.getClickCount() == 2)
						{
							if (selectedProfile != null)
							{
								if (selectedProfile.toString().length() > 0)
								{
									loadButton.doClick();
								}
							}
						}
					} catch (Exception e1)
					{
						e1.printStackTrace();
					}

				}
			});

			JScrollPane profileListPane = new JScrollPane(profileListbox);

			profileListPane.setPreferredSize(new Dimension(300, 400));

			profilePanel.add(profileListPane);

			return profilePanel;
		}

		private void reloadProfiles()
		{
			// Queries the database again with the dialog's owner and type instead of removing the
			// one entry locally.
			allProfiles = loadProfiles(ownerId, profileType);

			profileList.clear();
			for (Iterator iter = allProfiles.iterator(); iter.hasNext();)
			{
				TextSettings listEntry = (TextSettings) iter.next();
				profileList.add(listEntry);
			}
			// Passing the Vector again makes the JList rebuild its model from the refilled
			// contents.
			profileListbox.setListData(profileList);
			revalidate();
			repaint();
		}
	}
}
