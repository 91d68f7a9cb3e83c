/*
 * Modal, non-resizable contact dialog with an icon on the left, HTML text and a link button in the
 * centre, and a close button at the bottom. Escape and the close button share one
 * ContactCloseListener, which disposes the dialog. The link target is a contact page whose path
 * segment depends on the current message language, and it is opened through UrlActionListener with
 * the owner frame.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;

/**
 * Shows how to contact the vendor, with a link to the contact page of its web site.
 */
public final class ContactDialog extends JDialog
{
    private Messages messages;

    public ContactDialog(final MainFrame owner, Messages messages)
    {
        super(owner, "", true);
        this.messages = messages;

        // escape and close button -> close
        final ActionListener closeListener = new ContactCloseListener(this);
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever of its components has
        // focus.
        getRootPane().registerKeyboardAction(closeListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setTitle(this.messages.getString2("menu.contact"));

        JPanel imagePanel = new JPanel();
        imagePanel.add(new JLabel(IconLoader.loadIcon("images/icon_96x96.png")));
        getContentPane().add(imagePanel, BorderLayout.WEST);

        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        // The label uses HTML so that the font family from the messages and a larger bold heading
        // can be set inline. The contact statement follows after two line breaks.
        StringBuffer infoText = new StringBuffer();
        infoText.append("<html><body><font style='font-family:");
        infoText.append(this.messages.getFontName());
        infoText.append(";font-size:10px;font-weight:normal;color:000000;'>");
        infoText.append(" <font style='font-weight:bold;font-size:16px;color:#000000'>");
        infoText.append(this.messages.getString2("menu.contact"));
        infoText.append("</font> <br><br> ");
        infoText.append(this.messages.getString2("contactBox.stmt1"));
        infoText.append(" <br></font> </body></html>");
        JLabel infoLabel = new JLabel(infoText.toString());
        infoLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoPanel.add(infoLabel);

        // zh maps to chi and gb maps to s_chi; any other code, such as fr or de, falls back to
        // eng. getLanguage must return non-null, or equalsIgnoreCase throws.
        String language = "eng";
        if (messages.getLanguage().equalsIgnoreCase("zh")) {
            language = "chi";
        }
        else if (messages.getLanguage().equalsIgnoreCase("gb")) {
            language = "s_chi";
        }
        final String url = "https://www.photo-vendor.example/" + language + "/contact.php";
        // The button is styled to look like a hyperlink: no border, fill or focus ring, blue text
        // and a hand cursor. Its label is the target address itself.
        JButton linkButton = new JButton(url);
        linkButton.setForeground(Color.BLUE);
        linkButton.setBorderPainted(false);
        linkButton.setContentAreaFilled(false);
        linkButton.setFocusPainted(false);
        linkButton.setBorder(new EmptyBorder(5, 0, 5, 0));
        linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        linkButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        linkButton.addActionListener(new UrlActionListener(owner, url));
        infoPanel.add(linkButton);
        getContentPane().add(infoPanel, BorderLayout.CENTER);

        JButton closeButton = new JButton(this.messages.getString2("button.close"));
        closeButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
        closeButton.addActionListener(closeListener);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Making close the default button lets Enter dismiss the dialog as well.
        getRootPane().setDefaultButton(closeButton);

        // pack runs before setLocationRelativeTo, so centring over the owner uses the final size.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
    }
}
