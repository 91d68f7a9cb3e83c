/*
 * Shows a modal password prompt and records whether the typed text matched the password passed to
 * the constructor. The caller builds the dialog and calls showDialog, which blocks until the
 * dialog is disposed, then reads isConfirmed. OK runs checkPassword: a mismatch shows an error and
 * leaves the dialog open for another try, while a match sets confirmed and closes it. Cancel
 * clears confirmed and closes.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;

/**
 * This class set a dialog interface for inputting password
 */
public class StartupPasswordDialog extends JDialog
{
    /**
     * Owner of this dialog, used for placing it and as the parent of the incorrect-password
     * message.
     */
    private JFrame parentFrame;
    private Messages messages;
    private JPasswordField passwordField;

    /**
     * Stays false unless checkPassword sees an exact match, so closing by Cancel reports failure.
     */
    private boolean confirmed = false;
    
    /**
     * Compared with equals, so matching is case-sensitive, and a null value can never be matched.
     */
    private String expectedPassword;
    
    /**
     * @param parentFrame
     * @param messages
     * @param password the password the user has to enter
     */
    protected StartupPasswordDialog(JFrame parentFrame, Messages messages, String password)
    {
        // Passing true makes the dialog modal, so setVisible(true) in showDialog blocks the caller
        // until dispose is called.
        super(parentFrame, "", true); // modal dialog
 
        this.parentFrame = parentFrame;
        this.messages = messages;
        this.expectedPassword = password;
        
    }
    
    protected void showDialog()
    {
        setTitle(messages.getString2("documentFrame.plsInputPassword"));

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        panel.add(new JLabel(messages.getString2("documentFrame.systemProtected")));
        
        panel.add(new JLabel(messages.getString2("documentFrame.inputPasswordOpen")));

        // label-textfield
        JPanel fieldPanel = new JPanel();
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // The field is only created here, so checkPassword can run only after showDialog has built
        // the form.
        passwordField = new JPasswordField(30);
        fieldPanel.add(passwordField);
        panel.add(fieldPanel);

        getContentPane().add(panel, BorderLayout.CENTER);

        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

        pack();
        setResizable(false);

        // Center dialog relative to its parent
        int px = parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2;        
        int py = parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2;
        setLocation(px, py);
        
        setLocationRelativeTo(parentFrame);
        // Returns only once the dialog is disposed by a correct password or by Cancel.
        setVisible(true);
    }

    /**
     * Creates the ok and cancel buttons
     * 
     * @return the button panel
     */
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();

        JPanel aButtonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton okButton = new JButton(messages.getString2("button.ok"));
        okButton.setIcon(IconLoader.load("images/ok24.png"));

        okButton.addActionListener(okListener);
        aButtonPanel.add(okButton);

        JButton cancelButton = new JButton(messages.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.load("images/cancel24.png"));

        cancelButton.addActionListener(cancelListener);
        aButtonPanel.add(cancelButton);

        buttonPanel.add(aButtonPanel);
        return buttonPanel;
    }

    /**
     * @return true if the correct password was entered
     */
    public boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Field initializers run during construction, so this listener exists before createButtonPanel
     * attaches it, even though it is declared below the methods.
     */
    private ActionListener okListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            checkPassword();
        }
    };

    private ActionListener cancelListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent event)
        {
            confirmed = false;
            dispose();
        }
    };

    /**
     * Compares the entered password with the expected one
     */
    private void checkPassword()
    {
        // Cleared first so that a failed attempt never leaves an earlier true value in place.
        confirmed = false; // re-initialize
        
        // The typed characters become a String for an exact comparison: with an expected "abc",
        // typing "abc" confirms, while "ABC" or "abc " shows the error.
        if (! new String(passwordField.getPassword()).equals(expectedPassword))
        {
            String message1 = messages.getString2("documentFrame.incorrectPwd");
            String[] msgArray = {message1};
            
            // show message
            ConfigStore.showDialog(
                parentFrame,
                // set dialog title
                messages.getString2("documentFrame.password"),
                // set dialog message
                messages.getString2("documentFrame.password"),
                // add messages
                msgArray,
                // no details
                null);
     
            confirmed = false;
        }
        else
        {
            confirmed = true;
            // Disposing ends the modal wait in showDialog, and the caller then sees isConfirmed
            // return true.
            dispose();
        }
    }

}
