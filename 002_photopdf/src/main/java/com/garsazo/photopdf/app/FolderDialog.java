/*
 * Modal dialog where the user chooses the source and output folders and stores them. The
 * constructor binds Escape and creates the two text fields and the save and cancel listeners.
 * buildContent must be called next to lay out, center and show the dialog; because the dialog is
 * modal, that call returns only after the dialog closes. The browse listeners fill the fields, and
 * saveSettings writes both paths to the database and to MainFrame's static folder fields before
 * disposing.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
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
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.SettingEntry;

public final class FolderDialog extends JDialog {
    private JFrame owner;
    /**
     * messages, sourceField and destinationField are package-visible because the browse listeners
     * read and write them directly.
     */
    Messages messages;
    JTextField sourceField;
    JTextField destinationField;
    private ActionListener saveAction;
    private ActionListener cancelAction;

    protected FolderDialog(final JFrame frame,  
    		final Messages messages) {
        super(frame, "", true);
        final JRootPane rootPane = getRootPane();
        final InputMap inputMap = rootPane
    	.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Escape is bound at the root pane for any focused child, so FolderEscapeAction closes the
        // dialog wherever the focus is.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        final ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new FolderEscapeAction(this));
        // Twenty columns wide; buildContent makes both read-only, so only the browse buttons
        // change their text.
        sourceField = new JTextField(20);
        destinationField = new JTextField(20);
        saveAction = new FolderSaveListener(this);
        cancelAction = new FolderCancelListener(this);
        this.owner = frame;
        this.messages = messages;
    }

    protected final void buildContent() {
        final JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
        setTitle(messages.getString2("folderFrame.setFolder"));
        final JPanel folderPanel = new JPanel(new FormLayout());
        folderPanel.add(new JLabel(messages
		.getString2("folderFrame.source")
		+ " : "));
        final JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        sourceField.setEditable(false);
        sourceField.setText(MainFrame.sourceFolder);
        sourcePanel.add(sourceField);
        final JButton sourceButton = new JButton(IconLoader.loadIcon("images/folder24.png"));
        sourceButton.setToolTipText(messages.getString2("tip.clickToOpen"));
        sourceButton.setText(messages.getString2("button.browse"));
        sourceButton.setSize(20, 20);
        sourceButton.setMargin(new Insets(0, 5, 0, 5));
        sourceButton.setBorderPainted(true);
        sourceButton.addActionListener(new SourceBrowseListener(this));
        sourcePanel.add(sourceButton);
        folderPanel.add(sourcePanel);
        folderPanel.add(new JLabel(messages
		.getString2("folderFrame.destination")
		+ " : "));
        final JPanel destinationPanel = new JPanel(new FlowLayout(
		FlowLayout.LEADING));
        destinationField.setEditable(false);
        destinationField.setText(MainFrame.outputFolder);
        destinationPanel.add(destinationField);
        final JButton destinationButton = new JButton(IconLoader.loadIcon("images/folder24.png"));
        destinationButton.setToolTipText(messages.getString2("tip.clickToOpen"));
        destinationButton.setText(messages.getString2("button.browse"));
        destinationButton.setSize(20, 20);
        destinationButton.setMargin(new Insets(0, 5, 0, 5));
        destinationButton.setBorderPainted(true);
        destinationButton
		.addActionListener(new DestinationBrowseListener(this));
        destinationPanel.add(destinationButton);
        folderPanel.add(destinationPanel);
        content.add(folderPanel);
        getContentPane().add(SettingsDao.createBorderedPanel(content),
		BorderLayout.CENTER);
        final JButton saveButton = new JButton(messages.getString2("button.save"));
        saveButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
        saveButton.addActionListener(saveAction);
        final JButton cancelButton = new JButton(messages.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));
        cancelButton.addActionListener(cancelAction);
        getContentPane().add(
		SettingsDao.createButtonBar(saveButton, cancelButton),
		BorderLayout.SOUTH);
        pack();
        // Centers using the owner's size against the screen, e.g. a 1920-pixel screen and an
        // 800-pixel owner give x = 960 - 400 = 560; setLocationRelativeTo on the next line then
        // sets the final position relative to the owner.
        setLocation(new Point(owner.getToolkit().getScreenSize().width / 2
		- owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2
		- owner.getHeight() / 2));
        setLocationRelativeTo(owner);
        // Blocks here until the dialog is closed, because it is modal.
        setVisible(true);
    }
    
    /**
     * Called by FolderSaveListener. One SettingEntry is reused for both keys, both are saved on
     * one connection and committed once after the second save. On any exception the trace is
     * printed and the dialog stays open with its values; the connection is closed in finally.
     */
    final void saveSettings() {
	Connection con = null;
	try {
	    con = PdfProcessor.openDatabase();
	    SettingEntry se = new SettingEntry();
	    se.setKey("SOURCE_FOLDER");
	    se.setValue(sourceField.getText());
	    se.save(con);
	    // MainFrame's static fields are assigned before commit, so they already hold the new paths
	    // even if commit throws.
	    MainFrame.sourceFolder = se.getValue();
	    se.setKey("DESTINATION_FOLDER");
	    se.setValue(destinationField.getText());
	    se.save(con);
	    MainFrame.outputFolder = se.getValue();
	    con.commit();
	    dispose();
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    // A failure while closing is swallowed so it does not replace the outcome of the save.
	    try { if (con != null) con.close(); } catch (SQLException ex) {}
	}
    }
}
