/*
 * Modal registration dialog that collects a license id and an owner name. buildContent derives a
 * machine key from the MAC address, shows it with a serial suffix in a read-only field, and builds
 * the form. LicenseIdListener enables the disk id field while the id matches that key, and the OK,
 * cancel and Escape handlers set the licensed flag before closing. Callers construct the dialog,
 * call buildContent, which blocks until the dialog closes, and then read isLicensed.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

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

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.AsyncTask;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.ui.UpperCaseDocument;

/**
 * <p/>
 * Description: This class displays a dialog allowing user to register the
 * software.
 */
public final class LicenseDialog extends JDialog {
    private JFrame owner;
    /**
     * Set by the OK, cancel and Escape handlers; it stays false unless OK accepts the id.
     */
    boolean licensed;
    protected JTextField licenseIdField;
    protected JTextField ownerField;
    private JTextField keyField;
    protected JTextField diskIdField;
    Messages messages;
    private ActionListener okAction;
    private ActionListener cancelAction;

    protected LicenseDialog(final JFrame frame, final Messages messages) {
        super(frame, "", true);
        final JRootPane rootPane = getRootPane();
        final InputMap inputMap = rootPane
    	.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        final ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new LicenseEscapeAction(this));
        okAction = new LicenseOkListener(this);
        cancelAction = new LicenseCancelListener(this);
        this.owner = frame;
        this.messages = messages;
    }

    protected final void buildContent() {
	// The window's close button does nothing, so the dialog ends only through OK, cancel or
	// Escape.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle(messages.getString2("ccFrame.licenseInformation"));
        String workingKey = "";
        String diskId = "";
	try {
	    diskId = AsyncTask.getMacAddress();
	    // If reading the MAC address or encrypting it throws AppException, the trace is printed
	    // and both strings keep their initial values.
	    workingKey = PdfProcessor.encrypt(diskId);
	} catch (AppException lex) {
	    lex.printStackTrace();
	}
	final String machineKey = workingKey; 
        final JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
        content.add(PdfProcessor.createMessagePanel("textMesg.register"));
        final JPanel fieldsPanel = new JPanel(new FormLayout());
        fieldsPanel.add(new JLabel(messages.getString2("ccFrame.licenseId")));
        licenseIdField = new JTextField(30);
        // Replacing the document drops listeners on the old one, so the id listener is attached
        // only after this call.
        licenseIdField.setDocument(new UpperCaseDocument(20, true));
        licenseIdField.getDocument().addDocumentListener(new LicenseIdListener(this, machineKey));
        fieldsPanel.add(licenseIdField);
        fieldsPanel.add(new JLabel(messages.getString2("ccFrame.owner")));
        ownerField = new JTextField(30);
        ownerField.setDocument(new UpperCaseDocument(true));
        fieldsPanel.add(ownerField);
        fieldsPanel.add(new JLabel(messages.getString2("ccFrame.key")));
        keyField = new JTextField(30);
        keyField.setText(machineKey + "|" + LicenseKeys.SERIAL_ORDER[2]);
        keyField.setEditable(false);
        fieldsPanel.add(keyField);
        fieldsPanel.add(new JLabel(messages.getString2("ccFrame.diskId")));
        diskIdField = new JTextField(30);
        // Starts gray and disabled; LicenseIdListener switches it on and to white only while the
        // license id ends with the expected suffix.
        diskIdField.setBackground(Color.GRAY);
        diskIdField.setEnabled(false);
        fieldsPanel.add(diskIdField);
        content.add(fieldsPanel);
        getContentPane().add(SettingsDao.createBorderedPanel(content),
		BorderLayout.CENTER);
        final JButton okButton = new JButton(messages.getString2("button.ok"));
        okButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
        okButton.addActionListener(okAction);
        final JButton cancelButton = new JButton(messages.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));
        cancelButton.addActionListener(cancelAction);
        getContentPane().add(
		SettingsDao.createButtonBar(okButton, cancelButton),
		BorderLayout.SOUTH);
        final KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Enter anywhere in the window runs the same OK listener as the button.
        fieldsPanel.registerKeyboardAction(okAction, enterKey,
        	JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
        // Same centering as the folder dialog; setLocationRelativeTo below decides the final
        // position.
        setLocation(new Point(owner.getToolkit().getScreenSize().width / 2
		- owner.getWidth() / 2, owner.getToolkit().getScreenSize().height
		/ 2 - owner.getHeight() / 2));
        setLocationRelativeTo(owner);
        // Blocks until a handler disposes the modal dialog, after which isLicensed can be read.
        setVisible(true);
    }
    
    public final boolean isLicensed() {
	return licensed;
    }
}
