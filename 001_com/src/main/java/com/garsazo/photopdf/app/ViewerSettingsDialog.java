package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garsazo.photopdf.data.AppSettings;
import com.garsazo.photopdf.data.MessageLabels;
import com.garsazo.photopdf.image.AppException;
import com.garsazo.photopdf.image.Database;
import com.garsazo.photopdf.image.ExtensionFileFilter;
import com.garsazo.photopdf.image.FormLayout;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.Translator;

/**
 * Creates a dialog interface for entering PDF Viewer
 */
public class ViewerSettingsDialog extends JDialog
{
    /** The parent frame that will hold this dialog */
    private JFrame parentFrame;

    /** Creates an object for translation */
    private Translator messages;

    /** Text field for the viewer path */
    private JTextField viewerField;

    /** Indicates if the data have been saved */
    private boolean saved = false;

    /** Listener which enables saving of the inserted data */
    ActionListener saveListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            // call save procedure
            saveSettings();

            // set saved flag to true
            saved = true;
        }
    };

    /** Canceling the saving of the inserted data */
    ActionListener cancelListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            dispose(); // close dialog

            // set saved flag to false
            saved = false;
        }
    };

    /**
     * Constructor
     * 
     * @param parentFrame
     * @param messages
     */
    public ViewerSettingsDialog(JFrame parentFrame, Translator messages)
    {
        super(parentFrame, "", true); // modal dialog

        this.parentFrame = parentFrame;

        this.messages = messages;
    }

    /**
     * Creates the PDF viewer settings layout
     */
    public void showDialog()
    {
        // set the title
        setTitle(messages.get("viewerFrame.viewerSettings"));

        // create a new panel
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // add textMesg.PDFViewer label
        panel.add(MessageLabels.getLabel("textMesg.PDFViewer"));

        // create a form panel
        JPanel leftPanel = new JPanel(new FormLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // add viewer label
        leftPanel.add(new JLabel(messages.get("viewerFrame.pdfViewer") + " : "));

        JPanel buttonPanel = new JPanel();

        // create a text box
        this.viewerField = new JTextField(20);

        // load stored viewer if exist
        try
        {
            // get default connection
            Connection conn = Database.connect();

            // instantiate a new AppSetting object
            AppSettings settings = new AppSettings();

            // set key of the object
            settings.setKey("PDF_VIEWER");

            // load into memory
            settings.load(conn);

            // set viewer path to viewerField
            this.viewerField.setText(settings.getValue());

        }
        catch (AppException e)
        {
            // log exception
            e.printStackTrace();
        }

        // set tool tip text of the textfield
        viewerField.setToolTipText(messages.get("tip.selectPDFViewer"));

        // add viewerField to panel
        buttonPanel.add(viewerField);

        // create an open button
        JButton openBtn = new JButton(IconLoader.load("images/smallFolder.gif"));

        openBtn.setText(messages.get("button.browse"));
        openBtn.setSize(20, 20);
        openBtn.setMargin(new Insets(0, 5, 0, 5));
        openBtn.setBorderPainted(true);

        // perform action
        openBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                // create a file chooser
                final JFileChooser fchooser = new JFileChooser();

                // create an extension array
                ArrayList<String> extension = new ArrayList<String>();
                extension.add("exe");

                // create an extension filter
                ExtensionFileFilter filter = new ExtensionFileFilter(extension, "*.exe");
                fchooser.setFileFilter(filter);

                // set file selection type
                fchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

                // check if viewer field has text
                if (viewerField.getText().length() > 0)
                {
                    // preselect the stored viewer
                    File existing = new File(viewerField.getText());
                    fchooser.setSelectedFile(existing);
                }

                // show file chooser dialog
                int returnVal = fchooser.showOpenDialog(parentFrame);

                // check if user had selected an exe
                if (returnVal == JFileChooser.APPROVE_OPTION)
                {
                    viewerField.setText(fchooser.getSelectedFile().getAbsolutePath());
                }
            }
        });

        // set tool tip text
        openBtn.setToolTipText(messages.get("tip.selectPDFViewer"));

        // add open button to panel
        buttonPanel.add(openBtn);

        // add buttonPanel to leftPanel
        leftPanel.add(buttonPanel);

        panel.add(leftPanel);

        // add the panel to content
        getContentPane().add(panel, BorderLayout.CENTER);

        // create a button panel for the command buttons
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

        pack();
        setResizable(false);

        // Center dialog relative to its parent
        int px = parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2;
        int py = parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2;

        setLocation(px, py);
        setLocationRelativeTo(parentFrame);
        setVisible(true);
    }

    /**
     * Creates layout for accepting the save and cancel buttons
     */
    private JPanel createButtonPanel()
    {
        // create a new panel
        JPanel buttonPanel = new JPanel();

        // create a panel using GridLayout
        JPanel aButtonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        // create a save button
        JButton saveButton = new JButton(messages.get("button.save"));
        saveButton.setIcon(IconLoader.load("images/ok24.png"));

        // set save listener
        saveButton.addActionListener(saveListener);

        // add saveButton to aButtonPanel
        aButtonPanel.add(saveButton);

        // create a cancel button
        JButton cancelButton = new JButton(messages.get("button.cancel"));
        cancelButton.setIcon(IconLoader.load("images/cancel24.png"));

        // set cancel listener
        cancelButton.addActionListener(cancelListener);

        // add cancelButton to aButtonPanel
        aButtonPanel.add(cancelButton);

        // add aButtonPanel to panel
        buttonPanel.add(aButtonPanel);

        return buttonPanel;
    }

    /**
     * returns a boolean value for checking if the data are saved
     * 
     * @return saved
     */
    public boolean isSaved()
    {
        return saved;
    }

    /**
     * Proceed to save the data in the database
     */
    private void saveSettings()
    {
        try
        {
            // get a connection
            Connection conn = Database.connect();

            // create an AppSettings object
            AppSettings settings = new AppSettings();

            // set key
            settings.setKey("PDF_VIEWER");

            // set value
            settings.setValue(viewerField.getText().trim());

            // call save method
            settings.save(conn);

            // commit change on the database
            conn.commit();

            // release connection
            conn.close();

            // set this dialog to saved
            saved = true;

            // release the dialog from memory
            dispose();
        }
        catch (Exception e)
        {
            // log exception
            e.printStackTrace();
        }
    }
}
