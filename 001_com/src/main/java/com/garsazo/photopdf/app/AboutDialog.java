package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.data.AppSettings;
import com.garsazo.photopdf.image.AppInfo;
import com.garsazo.photopdf.image.Formatter;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.LicenseInfo;
import com.garsazo.photopdf.image.Translator;

/**
 * This class displays the about contents of the application
 */
public class AboutDialog extends JDialog
{
    /** Gets the messages contents */
    private Translator messages;

    /**
     * Constructor
     * 
     * @param parentFrame
     *            JFrame object
     * @param messages
     *            Translator object
     * @param icon
     *            Icon image, may be null
     */
    protected AboutDialog(JFrame parentFrame, Translator messages, Icon icon)
    {
        super(parentFrame, "", true); // modal dialog

        this.messages = messages;

        // set about box title
        setTitle(messages.get("aboutBox.about"));
        
        JPanel iconPanel = new JPanel();
        
        // set icon displayer
        if (icon != null)
        {         
            // add icon panel containing loaded icon image to panel
            JLabel aboutIcon = new JLabel(icon);
            aboutIcon.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));

            // add about icon to panel
            iconPanel.add(aboutIcon);
            
            // add icon panel to content
            getContentPane().add(iconPanel, BorderLayout.WEST);            
        }

        // add the Message Labels
        String title = messages.get("aboutBox.title");

        // create a title text display
        JTextArea titleText = new JTextArea(title);

        // set border
        titleText.setBorder(new EmptyBorder(5, 10, 5, 10));

        // set about box title font
        titleText.setFont(new Font(null, Font.BOLD, 12));

        // prevent user to modify content
        titleText.setEditable(false);
        titleText.setBackground(getBackground());

        // create a panel
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        // add title text to content
        contentPanel.add(titleText);

        // get the last modified value of the photostamp.jar
        final File jarFile = new File(AppSettings.getSetting("APP_PATH") + "photostamp.jar");

        // get license id
        String licenseId = LicenseInfo.get("LICENSE_ID");

        // get license owner
        String owner = LicenseInfo.get("OWNER");

        // masked license id: first 10 characters followed by XXXX-XXXX
        String muid = "";

        if (licenseId != null)
        {
            muid = licenseId.substring(0, 10) + "XXXX-XXXX";
        }

        if (owner == null)
        {
            owner = "";
        }

        // add messages for version, date, muid, and owner
        String message = messages.get("aboutBox.mesg0") + AppInfo.version;
        message += messages.get("aboutBox.mesg1") + Formatter.formatDate(AppInfo.buildDate);
        message += messages.get("aboutBox.mesg5") + jarFile.lastModified();
        message += messages.get("aboutBox.mesg2") + muid;
        message += messages.get("aboutBox.mesg6") + owner;

        // create a message display
        JTextArea messageText = new JTextArea(message);

        messageText.setBorder(new EmptyBorder(5, 10, 5, 10));

        // set message font
        messageText.setFont(new Font(null, Font.PLAIN, 12));

        // prevent user to modify content
        messageText.setEditable(false);
        messageText.setBackground(getBackground());

        // add message text to content
        contentPanel.add(messageText);

        // add message3
        String message3 = messages.get("aboutBox.mesg3");

        // create message3Text
        JTextArea message3Text = new JTextArea(message3);

        message3Text.setBorder(new EmptyBorder(5, 10, 5, 10));

        // set message3 font
        message3Text.setFont(new Font(null, Font.PLAIN, 12));

        // prevent user to modify content
        message3Text.setEditable(false);
        message3Text.setBackground(getBackground());

        // add message3Text to content
        contentPanel.add(message3Text);

        // add message panel to content
        getContentPane().add(contentPanel, BorderLayout.CENTER);

        // create buttons
        // button disposer
        final JButton okButton = new JButton(messages.get("button.ok"));

        okButton.setIcon(IconLoader.load("images/ok24.png"));
        ActionListener okListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                dispose();
            }
        };

        okButton.addActionListener(okListener);

        // add button
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        // make disposer button default
        getRootPane().setDefaultButton(okButton);
        getRootPane().registerKeyboardAction(okListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // register pressing of key escape to execute button action
        buttonPanel.registerKeyboardAction(okListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowOpened(WindowEvent event)
            {
                okButton.requestFocus();
            }
        });

        pack();
        setResizable(false);
        setLocationRelativeTo(parentFrame);
    }
}
