/*
 * Builds a modal About dialog that stacks a title, a version and licence summary and a closing
 * message in read-only text areas, with buttons along the bottom. Two constructors build the
 * layout independently. One takes an optional icon and offers only OK; the other always loads a
 * fixed icon, adds an Update button for licensed installs, and adapts the jar path and version
 * suffix on Mac. Both read the licence id and owner through PdfProcessor, mask the id, and finish
 * by packing and centring over the parent frame, so the caller only has to make the dialog
 * visible.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;

public final class AboutDialog extends JDialog
{
    /** Gets the messages contents */
    private Messages messages;

    /**
     * Constructor
     * 
     * @param parentFrame
     *            JFrame object
     * @param messages
     *            Messages object
     * @param icon
     *            Icon image, may be null
     */
    protected AboutDialog(JFrame parentFrame, Messages messages, Icon icon)
    {
        // The title is passed empty here and set right after from the messages bundle; the true
        // flag makes the dialog block input to the parent while it is shown.
        super(parentFrame, "", true); // modal dialog

        // Only this constructor assigns the field; the two-argument constructor reads its texts
        // from its parameter and leaves the field unset.
        this.messages = messages;

        // set about box title
        setTitle(messages.getString2("aboutBox.about"));
        
        // The icon panel is always created but is added to the WEST region only when an icon is
        // supplied, so a null icon leaves the text panel to fill the dialog.
        JPanel iconPanel = new JPanel();
        
        // set icon displayer
        if (icon != null)
        {         
            // add icon panel containing loaded icon image to panel
            JLabel aboutIcon = new JLabel(icon);
            // The titled border with an empty title draws a frame around the icon; the inner empty
            // border adds no padding.
            aboutIcon.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));

            // add about icon to panel
            iconPanel.add(aboutIcon);
            
            // add icon panel to content
            getContentPane().add(iconPanel, BorderLayout.WEST);            
        }

        // add the Message Labels
        String title = messages.getString2("aboutBox.title");

        // create a title text display
        JTextArea titleText = new JTextArea(title);

        // set border
        titleText.setBorder(new EmptyBorder(5, 10, 5, 10));

        // set about box title font
        titleText.setFont(new Font(null, Font.BOLD, 12));

        // prevent user to modify content
        titleText.setEditable(false);
        // Matching the dialog background makes the read-only text area look like a label rather
        // than an input field.
        titleText.setBackground(getBackground());

        // create a panel
        JPanel contentPanel = new JPanel();
        // A vertical BoxLayout stacks the title, the details and the closing text top to bottom,
        // in the order they are added.
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        // add title text to content
        contentPanel.add(titleText);

        // get the last modified value of the photopdf.jar
        final File jarFile = new File(SettingEntry.getPath("APP_PATH") + "photopdf.jar");

        // get license id
        String licenseId = PdfProcessor.readLicenseProperty("LICENSE_ID");

        // get license owner
        String owner = PdfProcessor.readLicenseProperty("OWNER");

        // masked license id: first 10 characters followed by XXXX-XXXX
        String muid = "";

        // Masking keeps the first 10 characters and appends a fixed suffix, e.g. ABCDE-FGHIJ-KLMNO
        // becomes ABCDE-FGHIXXXX-XXXX. The id must have at least 10 characters for substring to
        // succeed. With no stored id, nothing follows the label.
        if (licenseId != null)
        {
            muid = licenseId.substring(0, 10) + "XXXX-XXXX";
        }

        // A missing owner becomes empty so that the concatenation below does not print the word
        // null.
        if (owner == null)
        {
            owner = "";
        }

        // add messages for version, date, muid, and owner
        String message = messages.getString2("aboutBox.mesg0") + LicenseKeys.productVersion;
        // Each bundle label is followed directly by its value, and the code adds no separator, so
        // any spacing between the five entries comes from the bundle texts.
        message += messages.getString2("aboutBox.mesg1") + PlatformUtil.transform(LicenseKeys.productTitle);
        // lastModified gives milliseconds since the epoch as a raw number, and 0 when no file
        // exists at the built path.
        message += messages.getString2("aboutBox.mesg5") + jarFile.lastModified();
        message += messages.getString2("aboutBox.mesg2") + muid;
        message += messages.getString2("aboutBox.mesg6") + owner;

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
        String message3 = messages.getString2("aboutBox.mesg3");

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
        final JButton okButton = new JButton(messages.getString2("button.ok"));

        okButton.setIcon(IconLoader.load("images/ok24.png"));
        // One listener instance disposes the dialog for the OK button, the Enter key and the
        // Escape key alike.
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
        // Enter is also bound at the root pane with WHEN_IN_FOCUSED_WINDOW, so it closes the
        // dialog wherever focus is inside it.
        getRootPane().registerKeyboardAction(okListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // register pressing of key escape to execute button action
        buttonPanel.registerKeyboardAction(okListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Focusing OK once the window opens lets a key press close the dialog without a mouse
        // click.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowOpened(WindowEvent event)
            {
                okButton.requestFocus();
            }
        });

        // Packing first gives the dialog its final size, which the centring over the parent then
        // uses.
        pack();
        setResizable(false);
        setLocationRelativeTo(parentFrame);
    }

    /**
     * Builds the layout without an icon parameter: it always shows the 96x96 application icon,
     * scales fonts through PlatformUtil, draws the text areas transparently and adds an Update
     * button when MainLauncher.licensed is set.
     */
    public AboutDialog(JFrame frame, Messages msgs)
    {
        super(frame, "", true);
        JRootPane jrp = getRootPane();
        // Escape is mapped in the root pane's ancestor-of-focused input map to a CloseDialogAction
        // for this dialog; a second Escape binding with a different listener is registered on the
        // text panel further down.
        InputMap inmp = jrp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inmp.put(stroke, "escape");
        ActionMap amp = jrp.getActionMap();
        amp.put("escape", new CloseDialogAction(this));
        setTitle(msgs.getString2("aboutBox.about"));
        JPanel imagePanel = new JPanel();
        imagePanel.setOpaque(true);
        imagePanel.add(new JLabel(IconLoader.load("images/icon_96x96.png")));
        getContentPane().add(imagePanel, BorderLayout.WEST);
        String mesg0 = msgs.getString2("aboutBox.title");
        JTextArea textLabel = new JTextArea(mesg0);
        textLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        textLabel.setFont(new Font(null, Font.BOLD, PlatformUtil.scaleFontSize(12)));
        textLabel.setEditable(false);
        textLabel.setOpaque(false);
        // With opacity off and a fully transparent colour, the text areas show the panel behind
        // them instead of their own fill.
        textLabel.setBackground(new Color(0, 0, 0, 0));
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.add(textLabel);
        File jarFile = new File(SettingEntry.getPath("APP_PATH") + "photopdf.jar");
        // On Mac the jar is looked up in the Java directory from SettingEntry instead of under
        // APP_PATH, which changes the timestamp shown.
        if (PlatformUtil.isMac())
            jarFile = new File(SettingEntry.getJavaDir(), "photopdf.jar");
        String masktext = PdfProcessor.readLicenseProperty("LICENSE_ID");
        String owner = PdfProcessor.readLicenseProperty("OWNER");
        StringBuilder builder = new StringBuilder();
        // The masking matches the icon constructor: the first 10 characters plus XXXX-XXXX, or
        // empty when no id is stored.
        if (null != masktext)
        {
            builder.append(masktext.substring(0, 10));
            builder.append("XXXX-XXXX");
            masktext = builder.toString();
        }
        else
            masktext = "";

        if (null == owner) owner = "";
        StringBuilder message = new StringBuilder(msgs.getString2("aboutBox.mesg0"));
        message.append(LicenseKeys.productVersion);
        // Mac builds get an m appended right after the version, e.g. version 5.2 shows as 5.2m.
        if (PlatformUtil.isMac()) message.append("m");
        message.append(msgs.getString2("aboutBox.mesg1"));
        message.append(PlatformUtil.transform(LicenseKeys.productTitle));
        message.append(msgs.getString2("aboutBox.mesg5"));
        message.append(jarFile.lastModified());
        message.append(msgs.getString2("aboutBox.mesg2"));
        message.append(masktext);
        message.append(msgs.getString2("aboutBox.mesg6"));
        message.append(owner);
        String mesg1 = message.toString();
        // The textLabel variable is reused for each text area, and each instance is added to
        // textPanel before the next one replaces it.
        textLabel = new JTextArea(mesg1);
        textLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        textLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scaleFontSize(12)));
        textLabel.setEditable(false);
        textLabel.setOpaque(false);
        textLabel.setBackground(new Color(0, 0, 0, 0));
        textPanel.add(textLabel);
        String mesg2 = msgs.getString2("aboutBox.mesg3");
        textLabel = new JTextArea(mesg2);
        textLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        textLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scaleFontSize(12)));
        textLabel.setEditable(false);
        textLabel.setOpaque(false);
        textLabel.setBackground(new Color(0, 0, 0, 0));
        textPanel.add(textLabel);
        getContentPane().add(textPanel, BorderLayout.CENTER);
        JButton buttonUpdate = new JButton(msgs.getString2("menu.update"));
        buttonUpdate.setIcon(IconLoader.load("images/update24.png"));
        // This listener receives both the dialog and the parent frame; it serves the Update button
        // and the Escape binding on the text panel.
        CloseAndReturnListener cruListener = new CloseAndReturnListener(this, frame);
        buttonUpdate.addActionListener(cruListener);
        JButton okButton = new JButton(msgs.getString2("button.ok"));
        okButton.setIcon(IconLoader.load("images/ok24.png"));
        okButton.addActionListener(new DisposeListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
        // The Update button is built in every case but is added only when licensed, so trial
        // installs see OK alone.
        if (MainLauncher.licensed) buttonPanel.add(buttonUpdate);
        buttonPanel.add(okButton);
        getRootPane().setDefaultButton(okButton);
        // Enter closes the dialog through its own DisposeListener instance on the root pane, the
        // same listener type as the default OK button.
        getRootPane().registerKeyboardAction(new DisposeListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        textPanel.registerKeyboardAction(cruListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Unlike the icon constructor, this one leaves the dialog resizable.
        pack();
        setLocationRelativeTo(frame);
    }
}
