package com.garsazo.photopdf.app;

import java.awt.Container;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ImageFileFilter;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.SettingEntry;

/**
 * Modal dialog for the PDF viewer path, stored under the key PDF_VIEWER. viewerPathField is
 * package-visible because BrowseViewerListener reads and writes it.
 */
public final class ViewerSettingsDialog extends JDialog {
	JFrame owner;
	Messages bundle;
	JTextField viewerPathField;
	private ActionListener saveListener;
	private ActionListener cancelListener;

    /** Indicates if the data have been saved */
    private boolean saved = false;

	/**
	 * Escape closes without saving. The listeners are built here so that the button bars from
	 * buildDialog and showDialog share them.
	 */
	public ViewerSettingsDialog(JFrame owner, Messages bundle) {
		super(owner, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(1);
		inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new ViewerSettingsCloseAction(this));
		this.saveListener = new SaveViewerListener(this);
		this.cancelListener = new CancelViewerListener(this);
		this.owner = owner;
		this.bundle = bundle;
	}

	/**
	 * Off macOS this shows an editable path with a Browse button, prefilled from
	 * MainFrame.viewerPath. On macOS the field is set to "" and never added to the panel, so
	 * saving stores an empty path.
	 */
	public final void buildDialog() {
		this.setTitle(this.bundle.getString2("viewerFrame.viewerSettings"));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JPanel tempPanel;
		if(!PlatformUtil.isMac()) {
			panel.add(PdfProcessor.createMessagePanel("textMesg.PDFViewer"));
			tempPanel = new JPanel(new FormLayout());
			tempPanel.add(new JLabel(this.bundle.getString2("viewerFrame.pdfViewer") + " : "));
			JPanel tempPanel1 = new JPanel();
			this.viewerPathField = new JTextField(20);
			this.viewerPathField.setText(MainFrame.viewerPath);
			this.viewerPathField.setToolTipText(this.bundle.getString2("tip.selectPDFViewer"));
			tempPanel1.add(this.viewerPathField);
			JButton button = new JButton(IconLoader.load("images/folder24.png"));
			button.setText(this.bundle.getString2("button.browse"));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 5, 0, 5));
			button.setBorderPainted(true);
			button.addActionListener(new BrowseViewerListener(this));
			button.setToolTipText(this.bundle.getString2("tip.selectPDFViewer"));
			tempPanel1.add(button);
			tempPanel.add(tempPanel1);
			panel.add(tempPanel);
		} else if(PlatformUtil.isMac()) {
			panel.add(PdfProcessor.createMessagePanel("textMesg.PDFViewerMac"));
			// FlowLayout alignment 3 is LEADING.
			tempPanel = new JPanel(new FlowLayout(3));
			this.viewerPathField = new JTextField(20);
			this.viewerPathField.setText("");
			JRadioButton radioButton = new JRadioButton(this.bundle.getString2("viewerFrame.default"));
			radioButton.setSelected(true);
			tempPanel.add(radioButton);
			panel.add(tempPanel);
		}

		this.getContentPane().add(SettingsDao.createBorderedPanel(panel), "Center");
		this.getContentPane().add(SettingsDao.createButtonBar(this.buildSaveButton(), this.buildCancelButton()), "South");
		this.pack();
		// Screen-centred offset first, then re-centred on the owner by the next call.
		this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		this.setLocationRelativeTo(this.owner);
		this.setVisible(true);
	}

	private JButton buildSaveButton() {
		JButton saveButton = new JButton(this.bundle.getString2("button.save"));
		saveButton.setIcon(IconLoader.load("images/ok24.png"));
		saveButton.addActionListener(this.saveListener);
		return saveButton;
	}

	private JButton buildCancelButton() {
		JButton cancelButton = new JButton(this.bundle.getString2("button.cancel"));
		cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
		cancelButton.addActionListener(this.cancelListener);
		return cancelButton;
	}

	/**
	 * The steps run in order: save, commit, close, dispose, then update MainFrame.viewerPath. If
	 * any step throws, the later ones are skipped, and the dialog stays open with the in-memory
	 * path unchanged.
	 */
	final void saveViewer() {
		try {
			Connection conn = PdfProcessor.openDatabase();
			SettingEntry entry = new SettingEntry();
			entry.setKey("PDF_VIEWER");
			entry.setValue(this.viewerPathField.getText().trim());
			entry.save(conn);
			conn.commit();
			conn.close();
			this.dispose();
			// Updated only after the commit has succeeded, so the in-memory path never runs ahead
			// of the stored one.
			MainFrame.viewerPath = entry.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Creates the PDF viewer settings layout
     */
    public void showDialog()
    {
        // set the title
        setTitle(bundle.getString2("viewerFrame.viewerSettings"));

        // create a new panel
        JPanel panel = new JPanel();
        // Unlike buildDialog, this layout always shows the path row and Browse button, whatever
        // the platform.
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // add textMesg.PDFViewer label
        panel.add(PdfProcessor.createMessagePanel("textMesg.PDFViewer"));

        // create a form panel
        JPanel leftPanel = new JPanel(new FormLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // add viewer label
        leftPanel.add(new JLabel(bundle.getString2("viewerFrame.pdfViewer") + " : "));

        JPanel buttonPanel = new JPanel();

        // create a text box
        this.viewerPathField = new JTextField(20);

        // load stored viewer if exist
        Connection conn = null;
        // The field is filled from the stored PDF_VIEWER value. If opening or loading throws
        // AppException, the error is logged and the field stays empty. The finally block closes
        // the connection either way.
        try
        {
            // get default connection
            conn = PdfProcessor.openDatabase();

            // instantiate a new AppSetting object
            SettingEntry settings = new SettingEntry();

            // set key of the object
            settings.setKey("PDF_VIEWER");

            // load into memory
            settings.load(conn);

            // set viewer path to viewerPathField
            this.viewerPathField.setText(settings.getValue());

        }
        catch (AppException e)
        {
            // log exception
            e.printStackTrace();
        }
        finally
        {
            // release connection
            try { if (conn != null) conn.close(); } catch (SQLException e) { e.printStackTrace(); }
        }

        // set tool tip text of the textfield
        viewerPathField.setToolTipText(bundle.getString2("tip.selectPDFViewer"));

        // add viewerPathField to panel
        buttonPanel.add(viewerPathField);

        // create an open button
        JButton openBtn = new JButton(IconLoader.load("images/smallFolder.gif"));

        // The Browse button opens a chooser limited to .exe files.
        openBtn.setText(bundle.getString2("button.browse"));
        openBtn.setSize(20, 20);
        openBtn.setMargin(new Insets(0, 5, 0, 5));
        openBtn.setBorderPainted(true);

        // perform action
        openBtn.addActionListener(new ActionListener()
        {

            // This chooser does not preset a folder. It preselects the typed path only when the
            // field is non-empty.
            public void actionPerformed(ActionEvent event)
            {
                // create a file chooser
                final JFileChooser fchooser = new JFileChooser();

                // create an extension array
                ArrayList<String> extension = new ArrayList<String>();
                extension.add("exe");

                // create an extension filter
                ImageFileFilter filter = new ImageFileFilter(extension, "*.exe");
                fchooser.setFileFilter(filter);

                // set file selection type
                fchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

                // check if viewer field has text
                if (viewerPathField.getText().length() > 0)
                {
                    // preselect the stored viewer
                    File existing = new File(viewerPathField.getText());
                    fchooser.setSelectedFile(existing);
                }

                // show file chooser dialog
                int returnVal = fchooser.showOpenDialog(owner);

                // check if user had selected an exe
                if (returnVal == JFileChooser.APPROVE_OPTION)
                {
                    // Only an approved choice replaces the field; a cancel keeps the old text.
                    viewerPathField.setText(fchooser.getSelectedFile().getAbsolutePath());
                }
            }
        });

        // set tool tip text
        openBtn.setToolTipText(bundle.getString2("tip.selectPDFViewer"));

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
        // Size is fixed at the packed size.
        setResizable(false);

        // Center dialog relative to its parent
        int px = owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2;
        int py = owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2;

        setLocation(px, py);
        setLocationRelativeTo(owner);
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
        JButton saveButton = new JButton(bundle.getString2("button.save"));
        saveButton.setIcon(IconLoader.load("images/ok24.png"));

        // set save listener
        saveButton.addActionListener(saveListener);

        // add saveButton to aButtonPanel
        aButtonPanel.add(saveButton);

        // create a cancel button
        JButton cancelButton = new JButton(bundle.getString2("button.cancel"));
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
        // saved becomes true only in saveSettings, after a successful commit.
        return saved;
    }

    /**
     * Proceed to save the data in the database
     */
    private void saveSettings()
    {
        // Same order as saveViewer: commit, close, then dispose. It sets saved instead of
        // MainFrame.viewerPath. If an exception occurs, saved stays false and the dialog stays
        // open.
        try
        {
            // get a connection
            Connection conn = PdfProcessor.openDatabase();

            // create an SettingEntry object
            SettingEntry settings = new SettingEntry();

            // set key
            settings.setKey("PDF_VIEWER");

            // set value
            settings.setValue(viewerPathField.getText().trim());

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
