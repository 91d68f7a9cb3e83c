package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;

/**
 * Displays the folder settings dialog
 */
public class FolderSettingsDialog extends JDialog
{
    /** The parent frame */    
    private JFrame parentFrame;
    
    /** Gets the messages to display */
    private Messages messages;

    /** Creates a text field object for source directory */
    private JTextField sourceField = new JTextField(20);
    
    /** Creates a text field object for destination directory */
    private JTextField destinationField = new JTextField(20);
    
    /** Indicates if the folders have been saved */
    private boolean saved = false;
    
    /** Stored source folder */
    private String sourceFolder = "";
    
    /** Stored destination folder */
    private String destinationFolder = "";
  
    /** Creates an object of action listener */
    private ActionListener saveListener = new ActionListener()
    {
        /** Performs an action when the user clicks on save */
        public void actionPerformed(ActionEvent event)
        {
            // saveSettings disposes the dialog only when both writes and the commit succeed.
            saveSettings();
            saved = true;
        }
    };
    
    /** Creates an object of action listener */
    private ActionListener cancelListener = new ActionListener()
    {
        /** Performs an action when the user clicks on cancel */
        public void actionPerformed(ActionEvent event)
        {
            // Cancel writes nothing, so stored folders stay as they were loaded.
            dispose();
            saved = false;
        }
    };
    
    /**
     * Constructor, loads the stored folders
     * 
     * @param parentFrame
     * @param messages
     */
    protected FolderSettingsDialog(JFrame parentFrame, Messages messages)
    {
        // This is modal with an empty title. The title is set in layoutUi, and the dialog is built
        // and shown only when layoutUi is called.
        super(parentFrame, "", true); // modal dialog
       
        this.parentFrame = parentFrame;
        this.messages = messages;
        
        try 
        {
            // If opening the database or loading either key fails, the trace is printed and the
            // folders keep their empty defaults, so the dialog still opens with blank fields.
            Connection conn = PdfProcessor.openDatabase();
        
            // One entry is reused for both keys, so the key must be set before each load and the
            // value read before the next load.
            SettingEntry settings = new SettingEntry();
            settings.setKey("SOURCE_FOLDER");
            settings.load(conn);
            sourceFolder = settings.getValue();
            
            settings.setKey("DESTINATION_FOLDER");
            settings.load(conn);
            destinationFolder = settings.getValue();
            
            conn.close();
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
     * Gets the user interface of the folder setting
     */
    protected void layoutUi()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        
         // add textMesg.folder label
        panel.add(PdfProcessor.createMessagePanel("textMesg.folder"));
        
        setTitle(messages.getString2("folderFrame.setFolder"));
        
        JPanel leftPanel = new JPanel(new FormLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        // add source and destination labels
        // source
        leftPanel.add(new JLabel(messages.getString2("folderFrame.source") + " : "));        
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        // source textfield
        sourceField.setEditable(false);
        // The fields are not editable, so only the folder chooser changes them, and Save writes
        // whatever text they hold.
        sourceField.setText(sourceFolder);
        buttonPanel.add(sourceField);
        
        // source icon button
        JButton openBtn = new JButton(IconLoader.load("images/smallFolder.gif"));
        openBtn.setToolTipText(messages.getString2("tip.clickToOpen"));
        openBtn.setText(messages.getString2("button.browse"));
        openBtn.setSize(20, 20);
        openBtn.setMargin(new Insets(0, 5, 0, 5));
        openBtn.setBorderPainted(true);
        
        // perform action
        openBtn.addActionListener(new ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                final JFileChooser fChooser = new JFileChooser();
                fChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                
                // check if current directory is in the text field
                if (sourceField.getText().length() > 0)
                {
                    // set current directory                          
                    File currDir = new File(sourceField.getText());
                    // Only a non-empty field sets the start folder. An empty one leaves the
                    // chooser at its own default directory.
                    fChooser.setCurrentDirectory(currDir);                              
                }
                
                // set dialog title and text of the approve button
                fChooser.setDialogTitle(messages.getString2("folderFrame.source"));                        
                fChooser.setApproveButtonText(messages.getString2("button.select"));
        
                // Passing this dialog as the parent keeps the chooser in front of the modal
                // dialog. Cancelling the chooser leaves the field unchanged.
                if (fChooser.showOpenDialog(FolderSettingsDialog.this) == JFileChooser.APPROVE_OPTION)
                {
                    // The absolute path is stored, so a saved folder does not depend on the
                    // working directory.
                    sourceField.setText(fChooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        
        // add button panel to panel
        buttonPanel.add(openBtn);
        
        leftPanel.add(buttonPanel);

        // destination
        leftPanel.add(new JLabel(messages.getString2("folderFrame.destination") + " : "));        
        
        JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
        // destination textfield
        destinationField.setEditable(false);
        destinationField.setText(destinationFolder);           
        buttonPanel2.add(destinationField);
        
        // destination icon button
        JButton openBtn2 = new JButton(IconLoader.load("images/smallFolder.gif"));
        openBtn2.setToolTipText(messages.getString2("tip.clickToOpen"));
        openBtn2.setText(messages.getString2("button.browse"));
        openBtn2.setSize(20, 20);
        openBtn2.setMargin(new Insets(0, 5, 0, 5));
        openBtn2.setBorderPainted(true);
        
        // perform action
        openBtn2.addActionListener(new ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                final JFileChooser fChooser = new JFileChooser();
                fChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                
                // check if current directory is in the text field
                if (destinationField.getText().length() > 0)
                {
                    // set current directory                          
                    File currDir = new File(destinationField.getText());
                    fChooser.setCurrentDirectory(currDir);                              
                }
                
                // set dialog title and text of the approve button
                fChooser.setDialogTitle(messages.getString2("folderFrame.destination"));                        
                fChooser.setApproveButtonText(messages.getString2("button.select"));
        
                if (fChooser.showOpenDialog(FolderSettingsDialog.this) == JFileChooser.APPROVE_OPTION)
                {
                    destinationField.setText(fChooser.getSelectedFile().getAbsolutePath());
                }
            }
        });             
        
        // add button panel to panel
        buttonPanel2.add(openBtn2);
        
        leftPanel.add(buttonPanel2);                
        
        // add panel to parent panel
        panel.add(leftPanel);
        
        getContentPane().add(panel, BorderLayout.CENTER);
        
        // add buttons
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        
        // pack sizes the window to its content before resizing is turned off, so the layout keeps
        // that size.
        pack();
        setResizable(false);
        
        // Center dialog relative to its parent
        int px = parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2;        
        int py = parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2;
        setLocation(px, py);
        
        // This places the dialog over the parent frame, replacing the location set just above.
        setLocationRelativeTo(parentFrame);
        // The dialog is modal, so this call blocks until dispose() runs from Save or Cancel, and
        // every component must be added and packed before it.
        setVisible(true);   
    }

    /**
     * Adds the save and cancel buttons for the dialog
     *  
     * @return new panel
     */
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();

        // A one-row grid gives Save and Cancel the same width.
        JPanel aButtonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton saveButton = new JButton(messages.getString2("button.save"));
        saveButton.setIcon(IconLoader.load("images/ok24.png"));

        saveButton.addActionListener(saveListener);
        aButtonPanel.add(saveButton);

        JButton cancelButton = new JButton(messages.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
        cancelButton.addActionListener(cancelListener);
        aButtonPanel.add(cancelButton);

        buttonPanel.add(aButtonPanel);

        return buttonPanel;
    }

    /**
     * Indicates if folder was saved
     * 
     * @return true|false boolean
     */
    public boolean isSaved()
    {
        // This is meaningful only after layoutUi has returned, because that is when the modal
        // dialog has closed.
        return saved;
    }

    /**
     * Saves source and destination to the database
     */
    private void saveSettings()
    {
        try 
        {
            // Both keys are written on one connection and committed together. If any step throws,
            // the trace is printed, later steps do not run, and the dialog is not disposed.
            Connection conn = PdfProcessor.openDatabase();
            
            // The same entry is reused, so the key and value are both set before each save.
            SettingEntry settings = new SettingEntry();
            settings.setKey("SOURCE_FOLDER");
            settings.setValue(sourceField.getText());
            settings.save(conn);
            
            settings.setKey("DESTINATION_FOLDER");
            settings.setValue(destinationField.getText());
            settings.save(conn);
            
            // commit changes
            conn.commit();
            
            // release
            conn.close();
            
            // set saved to true
            saved = true;
            
            // close
            dispose();
            
        } 
        catch (Exception e) 
        {
            // log exception 
            e.printStackTrace();
        }
    }
}
