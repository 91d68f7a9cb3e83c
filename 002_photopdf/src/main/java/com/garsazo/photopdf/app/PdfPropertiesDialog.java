/*
 * Lets the user edit the default PDF metadata (title, author, subject, keywords, password) and the
 * print, edit and copy permissions. The constructor copies the current defaults from static
 * MainFrame fields and creates the text fields and the save and cancel listeners. Either buildUi
 * or showDialog then lays out the form and shows the modal dialog. Save runs PdfSaveListener,
 * which calls saveProperties. That method writes each value as a key/value SettingEntry over one
 * connection, commits, copies the values back into MainFrame and disposes the dialog. Cancel and
 * Escape dispose the dialog without saving.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;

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

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * This dialog box lets the user define default PDF properties such as 
 * author, title, subject, etc.
 */
public final class PdfPropertiesDialog extends JDialog {

    protected final static String appTitle = "PhotoPDF Photo to PDF Converter";    
    // Private members.
    private JFrame owner;
    /**
     * Supplies every label, title and button text through getString2 lookups.
     */
    private Messages bundle;

    /**
     * Working copies of the MainFrame defaults, taken once in the constructor; they only seed the
     * form, and saveProperties writes MainFrame directly rather than updating them.
     */
    private String subject;
    private String author;
    private String keywords;
    private String title;
    private String password;

    /**
     * Copied permission flags that set the starting state of the three checkboxes.
     */
    private boolean allowPrint;
    private boolean allowEdit;
    private boolean allowCopy;

    /**
     * Created in the constructor, so they exist before any layout method runs; saveProperties
     * reads their current text.
     */
    private JTextField subjectField;
    private JTextField authorField;
    private JTextField keywordsField;
    private JTextField titleField;
    private JTextField passwordField;
    /**
     * Left null until buildUi or showDialog runs, so saveProperties depends on one of those having
     * built the form.
     */
    private JCheckBox allowPrintBox;
    private JCheckBox allowEditBox;
    private JCheckBox allowCopyBox;
    /**
     * Built once and attached to whichever Save and Cancel buttons the chosen layout method
     * creates.
     */
    private ActionListener saveListener;
    private ActionListener cancelListener;
    
    private boolean confirmed = false;
 
    /**
     * Creates a new PdfPropertiesDialog object.
     * @param owner JFrame.
     * @param bundle Messages
     */
    protected PdfPropertiesDialog(JFrame owner, Messages bundle)
    {
        // Modal with an empty title; the real title is set by the layout methods, and being modal
        // makes setVisible(true) block until the dialog is disposed.
        super(owner, "", true);

        JRootPane rootPane = getRootPane();

        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
        // whichever field has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), "escape");

        ActionMap actionMap = rootPane.getActionMap();

        // The key "escape" must match the input map entry above, or the keystroke would find no
        // action.
        actionMap.put("escape",new PdfEscapeAction(this));

        subjectField = new JTextField(20);
        authorField = new JTextField(20);
        keywordsField = new JTextField(20);
        titleField = new JTextField(20);
        passwordField = new JTextField(20);
        // Created before any layout so both buildUi and showDialog can reuse the same instances.
        this.saveListener = new PdfSaveListener(this);
        this.cancelListener = new PdfCancelListener(this);
 
        // Store some internal references.
        this.owner = owner;
        this.bundle = bundle;

        // Copy the default values.
        subject = MainFrame.pdfSubject;
        // Snapshot taken here; a change to MainFrame while the dialog is open is not reflected in
        // the form.
        author = MainFrame.pdfAuthor;
        keywords = MainFrame.pdfKeywords;
        title = MainFrame.pdfTitle;
        password = MainFrame.pdfPassword;
        allowPrint = MainFrame.pdfAllowPrint;
        allowEdit = MainFrame.pdfAllowEdit;
        allowCopy = MainFrame.pdfAllowCopy;

    } // End of the constructor PdfPropertiesDialog.

    /**
     * Creates the User Interface.
     */
    protected final void buildUi()
    {
        // Uses the bordered panel and button bar from SettingsDao; showDialog builds an equivalent
        // form with its own border and button panel.
        setTitle(bundle.getString2("pdfFrame.pdfProperties"));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        panel.add(PdfProcessor.createMessagePanel("textMesg.pdfProperties"));

        // FormLayout receives components as label/field pairs, so each label must be added just
        // before its field.
        JPanel topPanel = new JPanel(new FormLayout());

        // Title
        JLabel titleLabel = new JLabel(bundle.getString2("pdfFrame.title") + " : ");
        topPanel.add(titleLabel);
        titleField.setText(title);
        topPanel.add(titleField);
    
        // Author.
        JLabel authorLabel = new JLabel(bundle.getString2("pdfFrame.author") + " : ");
        topPanel.add(authorLabel);
        authorField.setText(author);
        topPanel.add(authorField);

        // Subject.
        JLabel subjectLabel = new JLabel(bundle.getString2("pdfFrame.subject") + " : ");
        topPanel.add(subjectLabel);
        subjectField.setText(subject);
        topPanel.add(subjectField);

        // Keywords.
        JLabel keywordsLabel = new JLabel(bundle.getString2("pdfFrame.keywords") + " : ");
        topPanel.add(keywordsLabel);
        keywordsField.setText(keywords);
        topPanel.add(keywordsField);

        // Password.
        JLabel passwordLabel = new JLabel(bundle.getString2("pdfFrame.password") + " : ");
        topPanel.add(passwordLabel);
        passwordField.setText(password);
        topPanel.add(passwordField);

        // Allow printing ?
        JLabel allowPrintLabel = new JLabel(bundle.getString2("pdfFrame.allowPrinting"));
        topPanel.add(allowPrintLabel);
        this.allowPrintBox = new JCheckBox();
        // Equivalent to setSelected(allowPrint); the copied flag decides the initial tick.
        if (allowPrint) {
            this.allowPrintBox.setSelected(true);
        } else {
            this.allowPrintBox.setSelected(false);
        }
        topPanel.add(this.allowPrintBox);

        // Allow editing ?
        JLabel allowEditLabel = new JLabel(bundle.getString2("pdfFrame.allowEdit"));
        topPanel.add(allowEditLabel);
        this.allowEditBox = new JCheckBox();
        if (allowEdit) {
            this.allowEditBox.setSelected(true);
        } else {
            this.allowEditBox.setSelected(false);
        }
        topPanel.add(this.allowEditBox);

        // Allow copying ?
        JLabel allowCopyLabel = new JLabel(bundle.getString2("pdfFrame.allowCopy"));
        topPanel.add(allowCopyLabel);
        this.allowCopyBox = new JCheckBox();
        if (allowCopy) {
            this.allowCopyBox.setSelected(true);
        } else {
            this.allowCopyBox.setSelected(false);
        }
        topPanel.add(this.allowCopyBox);
     
        // Add the top panel to the panel.
        panel.add(topPanel);

        // Add the panel and buttons to the content pane.
        getContentPane().add(SettingsDao.createBorderedPanel(panel), BorderLayout.CENTER);
        Container contentPane = getContentPane();
        JButton saveButton = new JButton(bundle.getString2("button.save"));
        saveButton.setIcon(IconLoader.load("images/ok24.png"));
        saveButton.addActionListener(this.saveListener);
        JButton cancelButton = new JButton(bundle.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
        cancelButton.addActionListener(this.cancelListener);
        contentPane.add(SettingsDao.createButtonBar(saveButton, cancelButton), BorderLayout.SOUTH);

        // Pack the dialog box. 
        pack();
        // Centres using the owner's size, e.g. screen width 1920 and owner width 800 give x = 960
        // - 400 = 560; setLocationRelativeTo then sets the position again relative to the owner.
        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        // Blocks here until Save, Cancel or Escape disposes the dialog.
        setVisible(true);

    } // End of the method buildUi.

    /**
     * Saves the properties to the database.
     */
    final void saveProperties()
    {
        // A single SettingEntry is reused; each setKey/setValue pair must be followed by save
        // before the next key replaces it.
        try {
            // Open the connection.
            Connection con = PdfProcessor.openDatabase();

            // Now save the setting to the database.
            SettingEntry setting = new SettingEntry();

            // Subject
            setting.setKey("PDF_SUBJECT");
            // Text values are stored exactly as typed, including empty strings.
            setting.setValue(this.subjectField.getText());
            setting.save(con);

            // Author.
            setting.setKey("PDF_AUTHOR");
            setting.setValue(this.authorField.getText());
            setting.save(con);

            // Keywords.
            setting.setKey("PDF_KEYWORDS");
            setting.setValue(this.keywordsField.getText());
            setting.save(con);

            // Title.
            setting.setKey("PDF_TITLE");
            setting.setValue(this.titleField.getText());
            setting.save(con);

            // Passwords.
            setting.setKey("PDF_PASSWORD");
            setting.setValue(this.passwordField.getText());
            setting.save(con);

            // Allow printing ?
            setting.setKey("PDF_ALLOW_PRINT");
            // Booleans are stored as the strings "TRUE" or "FALSE" rather than as a boolean type.
            if (allowPrintBox.isSelected()) {
                setting.setValue("TRUE");
            } else {
                setting.setValue("FALSE");
            }
            setting.save(con);

            // Allow Editing ?
            setting.setKey("PDF_ALLOW_EDIT");
            if (allowEditBox.isSelected()) {
                setting.setValue("TRUE");
            } else {
                setting.setValue("FALSE");
            }
            setting.save(con);

            // Allow Copying ?
            setting.setKey("PDF_ALLOW_COPY");
            if (allowCopyBox.isSelected()) {
                setting.setValue("TRUE");
            } else {
                setting.setValue("FALSE");
            }
            setting.save(con);

            // Commit the transaction and close the connection.
            con.commit();
            con.close();

            // Update the main frame local variable values.
            MainFrame.pdfSubject = subjectField.getText();
            // MainFrame is updated only after the commit succeeds, so the copies used elsewhere
            // match what was written.
            MainFrame.pdfAuthor = authorField.getText();
            MainFrame.pdfKeywords = keywordsField.getText();
            MainFrame.pdfTitle = titleField.getText();
            MainFrame.pdfPassword = passwordField.getText();
            MainFrame.pdfAllowPrint = allowPrintBox.isSelected();
            MainFrame.pdfAllowEdit = allowEditBox.isSelected();
            MainFrame.pdfAllowCopy = allowCopyBox.isSelected();

            // Dispose of the dialog.
            this.dispose();

        } catch (Exception e) {
            // Any failure is only printed; dispose is skipped, so the dialog stays open and
            // MainFrame keeps its old values.
            e.printStackTrace();
        } // End of try-catch.

    } // End of the method saveProperties.

    /**
     * Alternative to buildUi: adds a 10-pixel empty border, uses createButtonPanel and makes the
     * dialog non-resizable; it also creates fresh checkboxes, which saveProperties then reads.
     */
    protected void showDialog() {  
        
        this.setTitle(bundle.getString2("pdfFrame.pdfProperties"));
            
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel,BoxLayout.PAGE_AXIS));
          
        JPanel textLabel = PdfProcessor.createMessagePanel("textMesg.pdfProperties"); 
        inputPanel.add(textLabel);
                
        // Same label-then-field ordering as buildUi, because FormLayout pairs components by the
        // order they are added.
        JPanel propertyPanel = new JPanel(new FormLayout());
        propertyPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.title") + " : "));
    	titleField.setText(title);
    	propertyPanel.add(titleField);
        
    	propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.author") + " : "));
    	authorField.setText(author);
    	propertyPanel.add(authorField);
    	
        propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.subject") + " : "));
    	subjectField.setText(subject);
    	propertyPanel.add(subjectField);    	        
     
    	propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.keywords") + " : "));
    	keywordsField.setText(keywords);
    	propertyPanel.add(keywordsField);
    	
        propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.password") + " : "));
    	passwordField.setText(password);
    	propertyPanel.add(passwordField);
             
        propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.allowPrinting")));
    	allowPrintBox = new JCheckBox();
    	if (allowPrint){
    	    allowPrintBox.setSelected(true);
    	}else{
    	    allowPrintBox.setSelected(false);
    	}
        propertyPanel.add(allowPrintBox);
        
        propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.allowEdit")));
    	allowEditBox = new JCheckBox();
    	if (allowEdit){
    	    allowEditBox.setSelected(true);
    	}else{
    		allowEditBox.setSelected(false);
    	}
        propertyPanel.add(allowEditBox);
         
        propertyPanel.add(new JLabel(bundle.getString2("pdfFrame.allowCopy")));
    	allowCopyBox = new JCheckBox();
    	if (allowCopy) {
    	    allowCopyBox.setSelected(true);
    	}else {
    	    allowCopyBox.setSelected(false);	
    	}
        propertyPanel.add(allowCopyBox);
         
                
        inputPanel.add(propertyPanel);
           
        // Adds to the content pane without clearing it, so calling this after buildUi would stack
        // a second form onto the same dialog.
        this.getContentPane().add(inputPanel, BorderLayout.CENTER);        
        this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);       
		this.pack();
		this.setResizable(false);
		this.setLocation(
			owner.getToolkit().getScreenSize().width/2 - owner.getWidth()/2,
			owner.getToolkit().getScreenSize().height/2 - owner.getHeight()/2
		);
		this.setLocationRelativeTo(owner);
		// Modal, so this call returns only after the dialog is disposed.
		this.setVisible(true);
        
	}
        
    /**
     * A 1x2 GridLayout with 5-pixel gaps gives both buttons equal width; the outer panel's default
     * layout keeps that grid at its preferred size instead of stretching it across the bottom.
     */
    private JPanel createButtonPanel() {
     	JPanel buttonPanel = new JPanel();
        JPanel buttonPanelX = new JPanel(new GridLayout(1, 2, 5, 5));
        
        JButton btnSave = new JButton(bundle.getString2("button.save"));
        btnSave.setIcon(IconLoader.load("images/ok24.png"));
        btnSave.addActionListener(saveListener);
        buttonPanelX.add(btnSave);
     
        JButton btnCancel = new JButton(bundle.getString2("button.cancel"));
        btnCancel.setIcon(IconLoader.load("images/cancel24.png"));
        btnCancel.addActionListener(cancelListener);
        buttonPanelX.add(btnCancel);
     
        buttonPanel.add(buttonPanelX);
     
        return buttonPanel;
    }
    
	/**
	 * Returns the confirmed field, which starts false.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
}
