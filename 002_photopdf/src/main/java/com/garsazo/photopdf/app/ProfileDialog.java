package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * The Class ProfileDialog.
 */
@SuppressWarnings("all")
public final class ProfileDialog extends JDialog {
    
    /** The frame. */
    JFrame owner;
	
    /** The bundle. */
    com.garsazo.photopdf.ui.Messages bundle;
	
	/** The confirmed. */
	boolean confirmed = false;
	
	/** The profile key. */
	String profileKey;
	
	/** The profile value. */
	String profileValue;
	
	/** The load button. */
	JButton loadButton = new JButton();
   
	/** The chosen profile. */
	com.garsazo.photopdf.watermark.TextSettings chosenProfile;

	/** The selected profile. */
	com.garsazo.photopdf.watermark.TextSettings selectedProfile = null;

	/** The close listener. */
	private ActionListener closeListener;
	
	/** The load listener. */
	private ActionListener loadListener;
	
	/**
	 * Instantiates a new profile dialog.
	 *
	 * @param owner the owner
	 * @param bundle the bundle
	 * @param profileKey the profile key
	 * @param profileValue the profile value
	 */
	protected ProfileDialog (JFrame owner, com.garsazo.photopdf.ui.Messages bundle, String profileKey, String profileValue) {
		// Modal, so setVisible in display() blocks until the dialog is disposed.
		super(owner, "", true);
	    JRootPane rootPane = getRootPane();
	    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    // Escape closes the dialog like the Close button, without setting confirmed or
	    // chosenProfile.
	    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    ActionMap actionMap = rootPane.getActionMap();
	    actionMap.put("escape", new ProfileEscapeAction(this));
		this.closeListener = new ProfileCloseListener(this);
		this.loadListener = new ProfileLoadListener(this);
		this.owner = owner;
	    this.bundle = bundle;
	    this.profileKey = profileKey;
	    this.profileValue = profileValue;
	}

	/**
	 * Builds and shows the dialog.
	 */
	protected final void display() {
		// owner must be non-null here; its icon, size and toolkit are used below.
		this.setIconImage(this.owner.getIconImage());
		this.setTitle(this.bundle.getString2("settingFrame.profileList"));

	    JPanel profilePanel = new JPanel(new BorderLayout());
	    // ProfileListPanel also overwrites this.owner with the frame passed here.
	    profilePanel.add((new ProfileListPanel(this, this.owner, loadProfiles(this.profileKey, this.profileValue))).createPanel(), BorderLayout.CENTER);
	    
		//Create and set up the buttons
	    this.loadButton = new JButton(this.bundle.getString2("button.load"));
	    this.loadButton.setIcon(com.garsazo.photopdf.ui.IconLoader.load("images/insert24.png"));
	    this.loadButton.addActionListener(this.loadListener);

	    JButton closeButton = new JButton(this.bundle.getString2("button.close"));
	    closeButton.setIcon(com.garsazo.photopdf.ui.IconLoader.load("images/cancel24.png"));
	    closeButton.addActionListener(this.closeListener);

	    profilePanel.add(com.garsazo.photopdf.ui.SettingsDao.createButtonBar(this.loadButton, closeButton), BorderLayout.SOUTH);
	    
	    this.getContentPane().add(profilePanel, BorderLayout.CENTER);
	    this.pack();
	    // Adds 20 pixels of width after pack. The result is capped at screen width minus 20 and
	    // screen height minus 30; on a 1920x1080 screen that is at most 1900x1050.
	    int lastwidth = this.getWidth()+20;
	    int lastheight = this.getHeight();
	    if (lastwidth > this.getToolkit().getDefaultToolkit().getScreenSize().width-20) {
	    	lastwidth = this.getToolkit().getDefaultToolkit().getScreenSize().width-20;
	    }
	    if (lastheight > this.getToolkit().getDefaultToolkit().getScreenSize().height-30) {
	    	lastheight = this.getToolkit().getDefaultToolkit().getScreenSize().height-30;
	    }

	    this.setBounds(0,0,lastwidth, lastheight);
	    this.setLocation((this.owner.getToolkit().getScreenSize().width / 2) - (this.owner.getWidth() / 2),
	            (this.owner.getToolkit().getScreenSize().height / 2) - (this.owner.getHeight() / 2));

	    // This call sets the final position, centred over the owner, and replaces the location set
	    // just above.
	    this.setLocationRelativeTo(this.owner);

	    // Returns only after dispose. The caller then reads isConfirmed and getChosenProfile.
	    this.setVisible(true);			
	}

	/**
	 * Load pdf profiles.
	 *
	 * @param profileKey the profile key
	 * @param profileValue the profile value
	 * @return the array list
	 */
	static ArrayList loadProfiles(String profileKey, String profileValue) {
		// Raw list of TextSettings filtered by key and value. If the database or the query throws
		// AppException, the empty list is returned and the error is dropped.
		ArrayList profilesArray = new ArrayList();
		
		Connection conn = null;
		try {
			conn = PdfProcessor.openDatabase();
			com.garsazo.photopdf.ui.SettingsDao settingsDao = new com.garsazo.photopdf.ui.SettingsDao();
			profilesArray = settingsDao.listSettings(conn, profileKey, profileValue);
		} catch (com.garsazo.photopdf.ui.AppException appExcp) {
			// Get list failed.
		} finally {
			// Close errors are ignored.
			try { if (conn != null) conn.close(); } catch (SQLException sqlExcp) {}
		}
		
		return profilesArray;
	}
	
	/**
	 * Gets the chosen profile.
	 *
	 * @return the chosen profile
	 */
	public final com.garsazo.photopdf.watermark.TextSettings getChosenProfile() {
		// null unless Load was used with a profile selected.
		return this.chosenProfile;
	}
	
	/**
	 * Checks if is confirmed.
	 *
	 * @return true, if is confirmed
	 */
	public final boolean isConfirmed() {
		return this.confirmed;
	}
}
