/*
 * Modal dialog that asks for a backup zip to restore from and whether to keep the existing data
 * folder. The caller constructs it and calls display, which blocks until the dialog is disposed,
 * then reads isConfirmed, getSelectedPath and isKeepFolder. The path field is filled only by
 * RestoreBrowseListener. Pressing Restore runs RestoreConfirmListener, which calls validatePath
 * and asks for a final yes before disposing. Cancel and Escape clear confirmed and dispose.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * Its listeners are separate classes that read and write the package-private fields directly.
 */
public final class RestoreDialog extends JDialog {
	/**
	 * Parent frame, also used to centre the dialog and to own the validation messages.
	 */
	JFrame owner;
	/**
	 * Set true by validatePath on a valid path; RestoreConfirmListener resets it on a No answer,
	 * and Cancel and Escape set it false before disposing.
	 */
	boolean confirmed;
	
	/** The selected path. */
	private String selectedPath;
	
    /** The path field. */
    JTextField pathField;
    
	/** The restore button. */
	private JButton restoreButton;

	/** The cancel button. */
	private JButton cancelButton;
	
    /** The keep folder box. */
    JCheckBox keepFolderBox;
    
    /** The bundle. */
    com.garsazo.photopdf.ui.Messages bundle;

	/** The restore listener. */
	private ActionListener restoreListener;
	
	/** The cancel listener. */
	private ActionListener cancelListener;
	
	/**
	 * Instantiates a new restore dialog.
	 *
	 * @param owner the owner
	 * @param bundle the bundle
	 */
	public RestoreDialog(JFrame owner, com.garsazo.photopdf.ui.Messages bundle) {
		// Modal, so setVisible(true) in display does not return until the dialog is disposed.
		super(owner, "", true);
	    JRootPane rootPane = getRootPane();
	    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    // Escape anywhere in the dialog triggers RestoreEscapeAction, which clears confirmed and
	    // disposes.
	    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    ActionMap actionMap = rootPane.getActionMap();
	    actionMap.put("escape", new RestoreEscapeAction(this));
		// The listeners are created here, before display builds the buttons they are attached to.
		restoreListener = new RestoreConfirmListener(this);
		cancelListener = new RestoreCancelListener(this);
		this.owner = owner;
	    this.bundle = bundle;
	}
	
	/**
	 * Builds and shows the dialog.
	 */
	public final void display() {
	    this.setTitle(this.bundle.getString2("ccFrame.restore"));
		//Create and set up the layout
	    JPanel mainPanel = new JPanel();
	    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
	    JPanel messagePanel = PdfProcessor.createMessagePanel("textMesg.restore");
	    mainPanel.add(messagePanel);
        JPanel settingPanel = new JPanel(new FormLayout());
		settingPanel.add(new JLabel(this.bundle.getString2("ccFrame.restoreFrom") + " : "));
	    
		//Source location field
		JPanel dirFilePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		pathField = new JTextField(20);
		// Read-only, so the path can only come from the browse chooser.
		pathField.setEditable(false);
		dirFilePanel.add(pathField);
		JButton browseButton = new JButton(IconLoader.load("images/folder24.png"));
		browseButton.setToolTipText(bundle.getString2("ccFrame.clickToOpen"));
		browseButton.setText(bundle.getString2("button.browse"));
	    browseButton.setSize(20, 20);
	    browseButton.setMargin(new Insets(0,5,0,5));
	    browseButton.setBorderPainted(true);
	    browseButton.addActionListener(new RestoreBrowseListener(this));
		dirFilePanel.add(browseButton);
		settingPanel.add(dirFilePanel);
		
		settingPanel.add(new JLabel());
		keepFolderBox = new JCheckBox(bundle.getString2("backupFrame.keepExistingFolder"));
		// Selecting the box shows an information dialog describing where the existing data would
		// be kept.
		keepFolderBox.addItemListener(new KeepFolderListener(this));
		settingPanel.add(keepFolderBox);
	    settingPanel.add(new JLabel());
	    settingPanel.add(new JLabel());
	    
	    mainPanel.add(settingPanel);
	    
	    this.getContentPane().add(SettingsDao.createBorderedPanel(mainPanel), BorderLayout.CENTER);
	    
		// Create and set up the buttons 
        this.restoreButton = new JButton(this.bundle.getString2("button.restore")); //$NON-NLS-1$
        this.restoreButton.setIcon(IconLoader.load("images/ok24.png")); //$NON-NLS-1$
		this.restoreButton.addActionListener(this.restoreListener);	    
	    this.cancelButton = new JButton(this.bundle.getString2("button.cancel")); //$NON-NLS-1$
	    this.cancelButton.setIcon(IconLoader.load("images/cancel24.png")); //$NON-NLS-1$
	    this.cancelButton.addActionListener(this.cancelListener);
	    this.getContentPane().add(SettingsDao.createButtonBar(this.restoreButton, this.cancelButton), BorderLayout.SOUTH);
		this.pack();
	    // setLocationRelativeTo below runs last and replaces this position with one centred on the
	    // owner.
	    this.setLocation((this.owner.getToolkit().getScreenSize().width / 2) - (this.owner.getWidth() / 2),
	            (this.owner.getToolkit().getScreenSize().height / 2) - (this.owner.getHeight() / 2));

	    this.setLocationRelativeTo(this.owner);

	    // Blocks here until a listener disposes the dialog.
	    this.setVisible(true);			
	}
	
	/**
	 * Checks if is confirmed.
	 *
	 * @return true, if is confirmed
	 */
	public final boolean isConfirmed() {
		return this.confirmed;
	}
	
	/**
	 * Validate selectedPath input text field.
	 */
	final void validatePath() {
	    // An empty or whitespace-only path shows a "file required" message and leaves confirmed
	    // false.
	    if (this.pathField.getText().trim().length() == 0) {
	        String[] blank = new String[1];
	        blank[0] = this.bundle.getString2("fileFrame.fileRequired");
			com.garsazo.photopdf.ui.ConfigStore.showDialog(this.owner, this.bundle.getString2("fileFrame.file"), this.bundle.getString2("fileFrame.file"), blank, null);
			this.confirmed = false;
	    } else {
	        // The trimmed path must name something that exists; otherwise a message is shown and
	        // confirmed is false.
	        if (!new File(this.pathField.getText().trim()).exists()) {
		        String[] blank = new String[1];
		        blank[0] = this.bundle.getString2("fileFrame.fileExists");
				com.garsazo.photopdf.ui.ConfigStore.showDialog(this.owner, this.bundle.getString2("fileFrame.file"), this.bundle.getString2("fileFrame.file"), blank, null);
				this.confirmed = false;
	        } else {
				// Passed validation
	            this.confirmed = true;
	            // Only a passing validation stores the path, so getSelectedPath returns null until
	            // then.
	            this.selectedPath = this.pathField.getText().trim();
	        }
	    }
	}	

	/**
	 * Gets the selected path.
	 *
	 * @return the selected path
	 */
	public final String getSelectedPath() {
		// Returns the last path that passed validation, not the raw field text.
		return this.selectedPath;
	}

    /**
     * Checks if is keep folder.
     *
     * @return true, if is keep folder
     */
    public final boolean isKeepFolder() {
    	// Reads the checkbox directly, so it is only meaningful after display has created it;
    	// before that keepFolderBox is null.
    	return this.keepFolderBox.isSelected();
    }
}
