/*
 * Shows a modal dialog for managing stored paper sizes: showPaperContent opens a database
 * connection, loads the PaperSize rows, puts them in a list panel above a Close button, and blocks
 * until the dialog is disposed. The nested list panel keeps the loaded papers, a Vector that feeds
 * its JList, and the current selection. Its add, remove and edit buttons each open their own
 * connection, write one row, commit, and then reload the list from the database. The nested edit
 * dialog works directly on the PaperSize it is given and only reports through isConfirmed whether
 * Save passed validation, so callers read that result after buildForm returns and do the database
 * write themselves.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.ImageUtil;
import com.garsazo.photopdf.ui.Messages;

/**
 * Modal dialog owned by the main frame; bundle resolves the dialog's titles, tooltips and messages
 * by key.
 */
public class PaperDialog extends JDialog
{
	private JFrame parentFrame;
	Messages bundle;
	
    /**
     * Only stores the owner and the translator; the title stays empty and no content exists until
     * showPaperContent is called.
     */
    protected PaperDialog(JFrame mainWindow, Messages translator)
    {
        super(mainWindow, "", true);
        parentFrame = mainWindow;
        this.bundle = translator;
    }
    
    /**
     * Because the dialog is modal, setVisible(true) blocks until the dialog is disposed, so the
     * connection opened here stays open the whole time the dialog is on screen and is closed only
     * after it goes away. A SQLException or AppException thrown before setVisible leaves the
     * dialog unshown, and the error is only printed to the error stream.
     */
    protected void showPaperContent()
    {
    	Connection connection;
		try 
		{
			connection = PdfProcessor.openDatabase();
	        setTitle(bundle.getString2("paperFrame.paper"));
	        final JPanel buildPanel = new JPanel(new BorderLayout());
	        com.garsazo.photopdf.app.PaperListPanel paperListPanel = new com.garsazo.photopdf.app.PaperListPanel(this, parentFrame, PaperSize.loadAll(connection, false));
	        JPanel itemsPanel = paperListPanel.buildPanel();
	        buildPanel.add(itemsPanel, BorderLayout.CENTER);
	        buildPanel.add(this.buildButtonPanel(), BorderLayout.SOUTH);
	        this.getContentPane().add(buildPanel, BorderLayout.CENTER);
	        this.pack();
	        this.setResizable(true);
	        this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
	        this.setLocationRelativeTo(this.parentFrame);
	        this.setVisible(true);
	        connection.close();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} 
		catch (AppException e) 
		{
			e.printStackTrace();
		}
    }
    
    /**
     * A single Close button in a one-row grid; its action is handled by a DialogCloseListener
     * bound to this dialog.
     */
    private JPanel buildButtonPanel()
    {
        final JPanel buttonPanel = new JPanel();
        final JPanel internalPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        final JButton add = new JButton(this.bundle.getString2("button.close"));
        add.setIcon(IconLoader.load("images/ok24.png"));
        add.addActionListener(new DialogCloseListener(this));
        internalPanel.add(add);
        buttonPanel.add(internalPanel);
        return buttonPanel;
    }
    
    private ActionListener closeListener = new ActionListener() {
        public void actionPerformed(final ActionEvent evt) {
            PaperDialog.this.dispose();
        }
    };
    
    /**
     * List-management panel: papers holds the entries as loaded, listModel is the Vector handed to
     * the JList, and selectedIndex and selectedPaper mirror the JList selection, with -1 and null
     * meaning nothing is selected.
     */
    private class PaperListPanel extends JPanel
    {
    	private JFrame parentFrame;
    	private final JList paperList = new JList();
        private int selectedIndex = -1;
        private PaperSize selectedPaper;
        private ArrayList<PaperSize> papers = new ArrayList<PaperSize>();
        private Vector<PaperSize> listModel = new Vector<PaperSize>();
        
        /**
         * The list is kept by reference, not copied, so later add and remove calls change the
         * caller's list until reload replaces it with a fresh one.
         */
        private PaperListPanel(JFrame paperFrame, ArrayList<PaperSize> papers)
        {
        	this.parentFrame = paperFrame;
        	this.papers = papers;
        }
        
        /**
         * Builds the message header, a toolbar with add, remove and edit buttons, and the
         * scrolling list. The selection and mouse listeners are attached to the paperList field
         * here, so a second call on the same panel would register them twice.
         */
        private JPanel buildPanel()
        {
            final JPanel paperPanel = new JPanel();
            paperPanel.setLayout(new BoxLayout(paperPanel, BoxLayout.PAGE_AXIS));
            paperPanel.add(PdfProcessor.createMessagePanel("textMesg.paper"));
            final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            
            final JButton add = new JButton(IconLoader.load("images/smallAdd.gif"));
            add.setToolTipText(PaperDialog.this.bundle.getString2("tip.add"));
            add.setSize(20, 20);
            add.setMargin(new Insets(0, 0, 0, 0));
            add.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    final PaperEditDialog paperDialog = new PaperEditDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle, new PaperSize());
                    // The edit dialog is modal, so buildForm returns only once Save or Cancel has
                    // closed it, and isConfirmed can then be read.
                    paperDialog.buildForm();
                    if (paperDialog.isConfirmed()) {
                    	Connection connection;
						try
						{
							connection = PdfProcessor.openDatabase();
							PaperSize paper = paperDialog.getPaper();
							// The new id is whatever countRecords returns for the PAPER table at
							// this moment, for example 4 when it reports 4; it is set before
							// insert so the insert writes it.
							paper.setId(PdfProcessor.countRecords(connection, "PAPER"));
							paper.insert(connection);
							// This in-memory add is later replaced by reload, which rereads papers
							// from the database.
							PaperListPanel.this.papers.add(paper);
							connection.commit();
							connection.close();
		                    final String[] messages = { PaperDialog.this.bundle.getString2("paperFrame.paperAdded") };
		                    ConfigStore.showDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle.getString2("paperFrame.paper"), PaperDialog.this.bundle.getString2("paperFrame.paper"), messages, null);
						}
						catch (SQLException | AppException e) 
						{
							// On failure the error text is shown and the commit is not reached.
							ConfigStore.showDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle.getString2("paperFrame.paper"), PaperDialog.this.bundle.getString2("ccFrame.systemError"), new String[] { e.getMessage() }, null);
						}

                        // Reload runs after success and failure alike, so the list shows what the
                        // database holds.
                        PaperListPanel.this.reload();
                    }
                }
            });
            buttonPanel.add(add);
            
            final JButton delete = new JButton(IconLoader.load("images/smallRemove.gif"));
            delete.setToolTipText(PaperDialog.this.bundle.getString2("tip.remove"));
            delete.setSize(20, 20);
            delete.setMargin(new Insets(0, 0, 0, 0));
            delete.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    boolean delete = false;
                    // A selection whose toString is empty counts as no selection, so no
                    // confirmation is asked and nothing is deleted.
                    if (PaperListPanel.this.selectedPaper != null && PaperListPanel.this.selectedPaper.toString().length() > 0) {
                        final ConfirmDialog dialog = new ConfirmDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle, PaperDialog.this.bundle.getString2("paperFrame.deletePaperConfirmation"), PaperDialog.this.bundle.getString2("paperFrame.confirmation"));
                        // A showChoice result of 0 is the confirming answer; any other value
                        // leaves the paper in place.
                        if (dialog.showChoice() == 0) {
                            delete = true;
                        }
                    }
                    if (delete) {
                    	Connection connection;
						try
						{
							connection = PdfProcessor.openDatabase();
							new ImageUtil().deletePaper(connection, PaperListPanel.this.selectedPaper);
							connection.commit();
							connection.close();
						}
						catch (SQLException | AppException e) 
						{
							ConfigStore.showDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle.getString2("paperFrame.paper"), PaperDialog.this.bundle.getString2("ccFrame.systemError"), new String[] { e.getMessage() }, null);
							// Returning here keeps the in-memory list and the selection as they
							// were, since the database delete failed.
							return;
						}
                        
                        // Removal uses the row index recorded by the selection listener; it
                        // matches papers because listModel is filled from papers in the same
                        // order.
                        PaperListPanel.this.papers.remove(PaperListPanel.this.selectedIndex);
                        // When the last paper is removed a blank PaperSize keeps papers non-empty;
                        // reload then replaces papers with whatever the database returns.
                        if (PaperListPanel.this.papers.size() == 0) {
                            PaperListPanel.this.papers.add(new PaperSize());
                        }
                        PaperListPanel.this.reload();
                        final String[] messages = { PaperDialog.this.bundle.getString2("paperFrame.paperRemoved") };
                        ConfigStore.showDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle.getString2("paperFrame.paper"), PaperDialog.this.bundle.getString2("paperFrame.paper"), messages, null);
                    }
                }
            });
            buttonPanel.add(delete);
            
            final JButton edit = new JButton(IconLoader.load("images/smallEdit.gif"));
            edit.setToolTipText(PaperDialog.this.bundle.getString2("tip.edit"));
            edit.setSize(20, 20);
            edit.setMargin(new Insets(0, 0, 0, 0));
            edit.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    if (PaperListPanel.this.selectedPaper != null && PaperListPanel.this.selectedPaper.toString().length() > 0) {
                        // The edit dialog receives the selected object itself; its name listener
                        // and number verifiers write straight into it, so selectedPaper already
                        // carries the edits before Save is pressed.
                        final PaperEditDialog paperDialog = new PaperEditDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle, PaperListPanel.this.selectedPaper);
                        paperDialog.buildForm();
                        if (paperDialog.isConfirmed()) {
                        	Connection connection;
							try
							{
								connection = PdfProcessor.openDatabase();
	                            // getPaper returns the same object that was handed to the dialog,
	                            // so selectedPaper keeps the same reference.
	                            PaperListPanel.this.selectedPaper = paperDialog.getPaper();
	                            PaperListPanel.this.selectedPaper.update(connection);
								connection.commit();
								connection.close();
							}
							catch (SQLException | AppException e) 
							{
								ConfigStore.showDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle.getString2("paperFrame.paper"), PaperDialog.this.bundle.getString2("ccFrame.systemError"), new String[] { e.getMessage() }, null);
								// Reloading after a failed update replaces the object the dialog
								// already changed with the values stored in the database.
								PaperListPanel.this.reload();
								return;
							}

                            // Write the edited paper back into the selected row before reload
                            // rebuilds the list from the database.
                            PaperListPanel.this.papers.set(PaperListPanel.this.selectedIndex, PaperListPanel.this.selectedPaper);
                            PaperListPanel.this.reload();
                            final String[] messages = { PaperDialog.this.bundle.getString2("paperFrame.paperUpdated") };
                            ConfigStore.showDialog(PaperListPanel.this.parentFrame, PaperDialog.this.bundle.getString2("paperFrame.paper"), PaperDialog.this.bundle.getString2("paperFrame.paper"), messages, null);
                        }
                    }
                }
            });
            buttonPanel.add(edit);
            paperPanel.add(buttonPanel);
            // listModel is rebuilt from papers; if papers is empty a single blank PaperSize is
            // added so the JList still shows one row.
            this.listModel = new Vector<PaperSize>();
            for (final PaperSize paper : this.papers) {
                this.listModel.add(paper);
            }
            if (this.listModel.size() == 0) {
                this.listModel.add(new PaperSize());
            }
            // setListData with a Vector makes the JList read from that Vector; reload clears it,
            // refills it and passes it again.
            this.paperList.setListData(this.listModel);
            this.paperList.setFixedCellWidth(300);
            this.paperList.setBackground(Color.WHITE);
            paperList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(final ListSelectionEvent incomingSelection) {
                    // The selection is cached on every change; with no selection getSelectedValue
                    // gives null and getSelectedIndex gives -1, and the button guards check
                    // selectedPaper for null.
                    PaperListPanel.this.selectedPaper = (PaperSize)PaperListPanel.this.paperList.getSelectedValue();
                    PaperListPanel.this.selectedIndex = PaperListPanel.this.paperList.getSelectedIndex();
                }
            });
            paperList.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent e) {
                    // A double click on a selected, non-blank row triggers the edit button, so
                    // double click and Edit share one code path.
                    if (e.getClickCount() == 2 && PaperListPanel.this.selectedPaper != null && PaperListPanel.this.selectedPaper.toString().length() > 0) {
                        edit.doClick();
                    }
                }
            });
            final JScrollPane propScrollPane = new JScrollPane(this.paperList);
            propScrollPane.setPreferredSize(new Dimension(250, 300));
            paperPanel.add(propScrollPane);
            return paperPanel;
        }
        
        /**
         * Clears the visible rows first, then replaces papers with a fresh read. If the read fails
         * the error is only printed and the previous papers list is shown again.
         */
        private void reload()
        {
            this.listModel.clear();
            Connection connection;
			try 
			{
				connection = PdfProcessor.openDatabase();
				this.papers = PaperSize.loadAll(connection, false);
				connection.close();
			}
			catch (AppException ee) 
			{
				ee.printStackTrace();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
            
            for (final PaperSize paper : this.papers) {
                this.listModel.add(paper);
            }
            this.paperList.setListData(this.listModel);
            this.repaint();
        }
    }
    
    /**
     * Modal form for one paper's name, width and height. It edits the given PaperSize in place and
     * records in confirmed only whether Save passed validation; it writes nothing to the database.
     */
    private class PaperEditDialog extends JDialog
    {
        private JFrame parentFrame;
        private Messages translator;
        private boolean confirmed;
        private PaperSize paper;
        private JTextField paperField;
        private JTextField widthField;
        private JTextField heightField;
            
        /**
         * confirmed starts false, so closing the window without pressing Save also reads as not
         * confirmed.
         */
        private PaperEditDialog(JFrame mainWindow, Messages translator, PaperSize paper) 
        {
            super(mainWindow, "", true);
            this.confirmed = false;
            this.parentFrame = mainWindow;
            this.translator = translator;
            this.paper = paper;
        }
        
        /**
         * Builds and shows the form; since the dialog is modal, this call returns only after Save
         * succeeds, Cancel is pressed or the window is closed.
         */
        private void buildForm() 
        {
            setTitle(this.translator.getString2("paperFrame.paper"));
            final JPanel formPanel = new JPanel(new FormLayout());
            formPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            formPanel.add(new JLabel(this.translator.getString2("paperFrame.paper") + " : "));
            paperField = new JTextField(20);
            paperField.setText(paper.getName());
            // Every insert, removal or attribute change in the name field is copied into paper at
            // once, so the object always holds the current text, blank text included.
            paperField.getDocument().addDocumentListener(new DocumentListener() 
            {
                public void changedUpdate(final DocumentEvent ev) 
                {
                    this.updatePaper();
                }
                
                public void insertUpdate(final DocumentEvent ev) 
                {
                    this.updatePaper();
                }
                
                public void removeUpdate(final DocumentEvent ev) 
                {
                    this.updatePaper();
                }
                
                private void updatePaper() 
                {
                	paper.setName(paperField.getText());
                }
            });
            formPanel.add(paperField);
            formPanel.add(new JLabel(" "));
            formPanel.add(new JLabel(this.translator.getString2("paperFrame.portraitMode")));
            formPanel.add(new JLabel(this.translator.getString2("paperFrame.width") + " : "));
            widthField = new JTextField(5);
            widthField.setText(paper.getWidth() + "");
            widthField.setInputVerifier(new InputVerifier() 
            {
                // Empty text is accepted and leaves the stored width unchanged. Any integer
                // parseInt accepts, zero and negatives included, is stored at once. Other text,
                // for example "21a" while the width is 210, resets the field to "210" and fails
                // verification.
                @Override
                public boolean verify(final JComponent input) 
                {
                    boolean ok = true;
                    final JTextField inputText = (JTextField)input;
                    if (inputText.getText().length() != 0) {
                        try 
                        {
                            final int width = Integer.parseInt(inputText.getText());
                            PaperEditDialog.this.paper.setWidth(width);
                        }
                        catch (NumberFormatException nfe) 
                        {
                            PaperEditDialog.this.widthField.setText(PaperEditDialog.this.paper.getWidth() + "");
                            ok = false;
                        }
                    }
                    return ok;
                }
                
                @Override
                public boolean shouldYieldFocus(final JComponent input) 
                {
                    // super.shouldYieldFocus runs verify; when verification fails, the whole text
                    // is selected and a beep sounds while focus stays in the field.
                    final boolean yield = super.shouldYieldFocus(input);
                    if (!yield) 
                    {
                    	widthField.setSelectionStart(0);
                    	widthField.setSelectionEnd(widthField.getText().length());
                        getToolkit().beep();
                    }
                    return yield;
                }
            });
            formPanel.add(widthField);
            formPanel.add(new JLabel(this.translator.getString2("paperFrame.height") + " : "));
            heightField = new JTextField(5);
            heightField.setText(paper.getHeight() + "");
            // Same rules as the width verifier, applied to the height: empty text keeps the value,
            // a parsable integer is stored, and other text is reset to the stored height and
            // rejected.
            heightField.setInputVerifier(new InputVerifier() 
            {
                @Override
                public boolean verify(final JComponent input) 
                {
                    boolean ok = true;
                    final JTextField inputText = (JTextField)input;
                    if (inputText.getText().length() != 0) 
                    {
                        try 
                        {
                            final int height = Integer.parseInt(inputText.getText());
                            PaperEditDialog.this.paper.setHeight(height);
                        }
                        catch (NumberFormatException nfe) 
                        {
                            PaperEditDialog.this.heightField.setText(PaperEditDialog.this.paper.getHeight() + "");
                            ok = false;
                        }
                    }
                    return ok;
                }
                
                @Override
                public boolean shouldYieldFocus(final JComponent input) 
                {
                	final boolean yield = super.shouldYieldFocus(input);
                    if (!yield) 
                    {
                    	heightField.setSelectionStart(0);
                    	heightField.setSelectionEnd(heightField.getText().length());
                        getToolkit().beep();
                    }
                    return yield;
                }
            });
            formPanel.add(heightField);
            this.getContentPane().add(formPanel, BorderLayout.CENTER);
            this.getContentPane().add(this.buildButtonPanel(), BorderLayout.SOUTH);
            this.pack();
            this.setResizable(false);
            this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
            this.setLocationRelativeTo(this.parentFrame);
            this.setVisible(true);
        }
        
        private JPanel buildButtonPanel() 
        {
            final JPanel buttonPanel = new JPanel();
            final JPanel internalPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            final JButton save = new JButton(this.translator.getString2("button.save"));
            save.setIcon(IconLoader.load("images/ok24.png"));
            // Save goes through validateAndSave, which closes the dialog only if the name is not
            // blank; Cancel closes it with confirmed false.
            save.addActionListener(this.saveListener);
            internalPanel.add(save);
            final JButton cancel = new JButton(this.translator.getString2("button.cancel"));
            cancel.setIcon(IconLoader.load("images/cancel24.png"));
            cancel.addActionListener(this.cancelListener);
            internalPanel.add(cancel);
            buttonPanel.add(internalPanel);
            return buttonPanel;
        }
        
        public boolean isConfirmed() 
        {
            return this.confirmed;
        }
        
        private ActionListener saveListener = new ActionListener() 
        {
            public void actionPerformed(final ActionEvent evt) 
            {
            	PaperEditDialog.this.validateAndSave();
            }
        };
        
        private ActionListener cancelListener = new ActionListener() 
        {
            public void actionPerformed(final ActionEvent evt) 
            {
            	PaperEditDialog.this.dispose();
            	PaperEditDialog.this.confirmed = false;
            }
        };
        
        /**
         * Only the name is checked, after trim, so a name of only spaces is rejected; width and
         * height are left to their verifiers. On rejection a message is shown and the dialog stays
         * open.
         */
        private void validateAndSave() 
        {
            if (this.paperField.getText().trim().length() == 0) 
            {
                final String[] messages = { this.translator.getString2("paperFrame.paperRequired") };
                ConfigStore.showDialog(this.parentFrame, this.translator.getString2("paperFrame.paper"), this.translator.getString2("paperFrame.paper"), messages, null);
                this.confirmed = false;
            }
            else 
            {
                this.confirmed = true;
                this.dispose();
            }
        }
        
        public PaperSize getPaper() 
        {
            return this.paper;
        }
    }
}
