package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.LicenseManager;
import com.garsazo.photopdf.app.MainLauncher;
import com.garsazo.photopdf.app.PdfProcessor;
import com.garsazo.photopdf.watermark.SettingEntry;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

//=====================================================================================
public class ConfigStore {
	
	/**
	 * Lookups use cfg_name as the key. updateSql binds the value first and the name second, which
	 * is the reverse of insertSql.
	 */
	private String selectSql = " SELECT cfg_name, cfg_value FROM config WHERE cfg_name = ? ";
	private String countSql = " SELECT count(cfg_value) AS cnt FROM config WHERE cfg_name = ? ";
	private String insertSql = " INSERT INTO config (cfg_name, cfg_value) VALUES (?, ?) ";
	private String updateSql = " UPDATE config SET cfg_value = ? WHERE cfg_name = ? ";	
	
	
	//===========================================================	
	public static void showDialog (Component parent, final String title, final String message1, String []  message2) {
		// The shorter overloads pass null for every optional part. The full overload then adds a
		// default OK listener and skips any extra button whose text is null.
		showDialog(parent, title, message1, message2, null, null, null, null, null, null, null);
	}
	
	
	//===========================================================	
	public static void showDialog (Component parent, final String title, final String message1, String []  message2, ActionListener actionListener) {
		showDialog(parent, title, message1, message2, actionListener, null, null, null, null, null, null);
	}
	
	
	//===========================================================
	public static void showDialog (Component parent, final String title, final String message1, String []  message2, 
			ActionListener actionListener, String text2, Icon icon2, ActionListener listener2) {
		showDialog(parent, title, message1, message2, actionListener, text2, icon2, listener2, null, null, null);
	}
	
	
	//===========================================================
	public static void showDialog (Component parent, final String title, final String message1, String []  message2, 
			ActionListener actionListener, String text2, Icon icon2, ActionListener listener2, String text3, Icon icon3, ActionListener listener3) {
		// Each message2 entry may hold several lines. Null entries are skipped and each line gets
		// its own label, so {"a\nb", null, "c"} gives three labels: a, b and c.
		java.util.List <String> messages = new ArrayList <String> ();
				
		// if there is second parameter
		if (message2 != null) {
			for (String message : message2) {
				if (message != null) {
					
					// breaks message into lines by newline char
					String[] words = message.split("\n");	
					for (String word : words) {
						messages.add(word);
					}
				}
			} // end of for() loop			
		} // end of if() block		
		
		// instantiates panel
	    JPanel panel = new JPanel();	    
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	    // Padding at the bottom and right keeps the text away from the dialog's button row.
	    panel.setBorder(new EmptyBorder(0, 0, 10, 30));
	    
	    JLabel label = new JLabel(message1);	    
	    Font font = label.getFont();
	    label.setFont(font.deriveFont(Font.BOLD));
	    panel.add(label);    
	    panel.add(Box.createVerticalStrut(10)); // fixed height space	    

	    for (String message : messages) {
		    JLabel label2 = new JLabel(message);	    
		    label2.setFont(font.deriveFont(Font.BOLD));
		    panel.add(label2);	    	
	    }
		
	    List<JButton> buttons = new ArrayList <JButton>();
	    Messages strings = new Messages();
	    String okString = strings.getString2("button.ok");

	    
	    //-----------------------------------------------------	    
	    
		// button OK
	    ImageIcon icon1 = IconLoader.loadIcon("images/ok24.png");
		
		// if there is no action listener parameter
		if (actionListener == null) {
			// assigns a default ActionListener
			actionListener = new NoOpListener();
		}
	    
		// adds button 1
	    JButton button = createButton(okString, icon1, actionListener);
	    // OK is always added first, so buttons.get(0) below makes it the initial selection.
	    buttons.add(button);
	    
	    //-----------------------------------------------------	    
	    
		// if user wants more buttons
		if (text2 != null) {
		    // The icon and listener of an extra button may be null. A null listener only closes
		    // the dialog.
		    buttons.add(createButton(text2, icon2, listener2));			
		}
	    
	    //-----------------------------------------------------	    

		// if user wants more buttons
		if (text3 != null) {
		    buttons.add(createButton(text3, icon3, listener3));			
		}
	    
	    //-----------------------------------------------------	    
		Icon iconInfo = IconLoader.loadIcon("images/info32.png");
		
	    // The options are JButtons, so JOptionPane does not close the dialog on a click. The
	    // listener added in createButton does that, and the returned index is not used.
	    JOptionPane.showOptionDialog(parent, panel, title,
	        JOptionPane.DEFAULT_OPTION,
	        JOptionPane.PLAIN_MESSAGE,
	        iconInfo,
	        buttons.toArray(),
	        buttons.get(0));
		
	}	
	
	
	//======================================================================
	private static JButton createButton (final String text, final Icon icon, final ActionListener listener) {
		
		// Wraps the caller's listener so a click first disposes the enclosing window and then runs
		// that listener.
		final JButton button = new JButton(text, icon);		
		button.addActionListener(
			new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// closes window dialog
				Window window = SwingUtilities.getWindowAncestor(button);
				
				if (window != null) {
					window.dispose();					
				}
				
				// if listener was actually set
				if (listener != null) {
					listener.actionPerformed(e);
				}
			}
		});
		
		return button;
	}	
	
		
	//======================================================================
	public void loadConfig (Connection connect, SettingEntry entry) throws AppException {
		
		try {
			// If no row matches, entry keeps the value it already held. Only the first matching
			// row is read.
			PreparedStatement pstmt = connect.prepareStatement(selectSql);
			pstmt.setString(1, entry.getKey());			
			ResultSet rset = pstmt.executeQuery();			
			
			if (rset.next()) {
				entry.setKey(rset.getString("cfg_name"));
				entry.setValue(rset.getString("cfg_value"));
			}
			
			rset.close();
			pstmt.close();			
			
		} catch (SQLException e) {
			throw new AppException (e);
		}
	}	
	
	
	//======================================================================
	public int countConfig (Connection connect, String key) throws AppException {
		int count = 0;
		
		try {
			// Returns 0 when no row matches. count(cfg_value) skips null values, so rows holding
			// null are not counted.
			PreparedStatement pstmt = connect.prepareStatement(countSql);
			pstmt.setString(1, key);			
			ResultSet rset = pstmt.executeQuery();			
			
			if (rset.next()) {
				
				count = rset.getInt("cnt");
			}
			
			rset.close();
			pstmt.close();			
			
		} catch (SQLException e) {
			throw new AppException (e);
		}
		
		return count;
	}	
		
	
	//======================================================================
	public void saveConfig (Connection connect, SettingEntry entry) throws AppException {
		
		try {
			// This always inserts a new row. Use updateConfig for a key that already exists;
			// countConfig can tell which case applies.
			PreparedStatement pstmt = connect.prepareStatement(insertSql);
			
			pstmt.setString(1, entry.getKey());	
			pstmt.setString(2, entry.getValue());	
			
			// executes insert query
			pstmt.executeUpdate();			
			pstmt.close();			
			
		} catch (SQLException e) {
			throw new AppException (e);
		}
	}	
	
		
	//======================================================================
	public void updateConfig (Connection connect, SettingEntry entry) throws AppException {
		
		try {
			PreparedStatement pstmt = connect.prepareStatement(updateSql);
			
			// The value goes first and the name second, matching updateSql. A name with no row
			// updates nothing and raises no error.
			pstmt.setString(1, entry.getValue());	
			pstmt.setString(2, entry.getKey());				
			
			// executes update query
			pstmt.executeUpdate();			
			pstmt.close();			
			
		} catch (SQLException e) {
			throw new AppException (e);
		}
	}
	
	
	//===========================================================	
	public static boolean checkTrial () {	
		// The format checks run only when MainLauncher.licensed is set. If they pass or are
		// skipped, the method returns true unless the plan or product equals "CHING_PK". Otherwise
		// the stored run counter decides the result.
		int count = 1;
		boolean passed = true;
		
		boolean invalidSerial = false;
		boolean invalidCode = false;
		
		
		// loads serial and code
		LicenseKey key = new LicenseKey();		
		key.load();
		
		// if we have a registered serial key
		if (MainLauncher.licensed) {

			// makes sure serial is entered
			if (key.getSerial().indexOf("-") < 0) {
				invalidSerial = true;
			}
			
			// if no code was entered
			if (key.getCode().length() == 0) {
				invalidCode = true;
			}
			
			// breaks serial 
			String[] serials = key.getSerial().split("-");
	
			// makes sure each section but the last contains four characters
			for (int i=0; i <= serials.length-2; i++) {
				
				// if string length is not four
				if (serials[i].length() != 4) {
					// Every dash-separated part except the last must be exactly four characters.
					// "ABCD-EFGH-X" passes; "ABC-DEFG" fails.
					invalidSerial = true;
				}
			} // end of for() loop
		} // end of if() block
		
		// if serial and code are valid
		if (!invalidSerial && !invalidCode) {
			
			//-------------------------------------------
			
			// instantiates default key value
			String deviceCode1 = "DUCK";

			// reloads license data
			key = new LicenseKey();	
			// The key is loaded again before plan and product are read.
			key.load();
			
			// if plan matches the restricted code
			if (key.getPlan().equals("CHING_PK")) {
				deviceCode1 = "NG_DUCK";
			}
			
			if (key.getProduct().equals("CHING_PK")) {
				deviceCode1 = "NG_DUCK";					
			}
			
			// if no restricted code was found
			if (! deviceCode1.equals("NG_DUCK")) {
				// Returns true early, without touching the database or the counter.
				return passed;
			}
		}
		
		//-------------------------------------------
		
		try {
			
			// opens database
			Connection connect = PdfProcessor.openDatabase();
			
			SettingEntry entry = new SettingEntry();
			// The run count is kept as a decimal string under this key. An empty value leaves
			// count at its starting 1.
			entry.setKey("CACHE_SIZE");
			
			// reads count from database
			entry.load(connect);
			
			// if value is not empty
			if (! entry.getValue().equals("")) {
				// A non-numeric value throws here. The empty catch below then returns passed
				// unchanged, and the count is not saved.
				count = Integer.parseInt(entry.getValue());
			}	
			
			// if client has reached allowed max for trial version
			if (count > TrialLimits.maxCount) {

				// opens order page
				String[] s = {"If you found this software useful, please consider to purchase a license."};
				// The dialog is modal, so the order page opens and the application exits only
				// after the user closes it.
				ConfigStore.showDialog(new JFrame(), "Order now", "Order now and get a full version", s, null);
				LicenseManager.openOrderPage("software", "kimcha", "inhouse");
				
				// exits the application
				System.exit(0);
			}
			
			// checks if count is within in range
			if (count >= TrialLimits.minCount) { 
				
				// generates a random number up to max
				int randomValue = PlatformUtil.randomBetween(0, TrialLimits.maxCount);
				
				// if random value generated is less than count
				if (randomValue < count) {
					
					// fails the test
					passed = false;
				}
			}
			
			// increments the count
			count++;
			// The raised count is saved on every run that gets this far, whether or not the check
			// passed. From minCount on, a false result becomes more likely as count approaches
			// maxCount.
			entry.setValue(String.valueOf(count));
			
			// saves count to database
			entry.save(connect);
			
			// closes database connection
			connect.close();			
			
		} catch (Exception e) {
		}			
		
		// Any exception above, including a failed database open, ends here with passed as it was.
		return passed;
	}
}
//=====================================================================================
