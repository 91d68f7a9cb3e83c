/*
 * Builds a modal notice owned by the given frame: a localized statement, a download link whose
 * path depends on the Messages language, a second statement and one close button. Clicking the
 * link label hands the address to PdfProcessor.openInBrowser through LinkMouseListener, which also
 * switches to a hand cursor while the pointer is over it. Escape and the close button both dispose
 * the dialog, through ReinstallEscapeAction and ReinstallCloseListener. Window events go to
 * ReinstallWindowListener. The constructor only packs and positions the dialog, so showing it is
 * left to the caller.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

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
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;

/**
 * Class ReinstallDialog.
 * 
 * This dialog shows the reinstall notice with a download link.
 * 
 * @see javax.swing.JDialog
 */
public final class ReinstallDialog extends JDialog 
{

    /** The messages. */
    private Messages messages;

    /**
     * Instantiates a new reinstall dialog.
     * 
     * @param owner the owner
     * @param messages the messages
     */
    public ReinstallDialog(final JFrame owner, Messages messages)
    {
        // The title starts empty and is set once messages are stored; true makes the dialog modal.
        super(owner, "", true);

        // escape -> cancel
        JRootPane rootPane = this.getRootPane();
        // Binding at WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape fire whichever child inside
        // the dialog has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");        
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new ReinstallEscapeAction(this));        
        
        // set locale and title
        this.messages = messages;
        this.setTitle(this.messages.getString2("reinstallBox.title"));
                
        final JPanel mainPanel = new JPanel();
        String title = this.messages.getString2("reinstallBox.title");
        JTextArea titleTextArea = new JTextArea(title);
        titleTextArea.setBorder(new EmptyBorder(10, 10, 10, 10));
        titleTextArea.setFont(new Font(null, Font.BOLD, PlatformUtil.scaleFontSize(12)));
        titleTextArea.setEditable(false);
        titleTextArea.setBackground(getBackground());
         
        // custom form
        JPanel formPanel = new JPanel();
        formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        formPanel.setLayout(new BoxLayout(formPanel, BoxLayout.Y_AXIS));
        // The HTML label takes its font family from Messages at a 10px base size; nested tags
        // render the title bold at 20px, followed by two line breaks and the first statement.
        StringBuffer infoText = new StringBuffer();
        infoText.append("<html><body><font style='font-family:");
        infoText.append(this.messages.getFontName());
        infoText.append(";font-size:10px;font-weight:normal;color:000000;'>");        
        infoText.append(" <font style='font-weight:bold;font-size:20px;color:#000000'>");
        infoText.append("<font style='color:#000000;'>");
        infoText.append(this.messages.getString2("reinstallBox.title"));
        infoText.append("</font> </font> <br><br> ");
        infoText.append(this.messages.getString2("reinstallBox.stmt1"));        
        infoText.append(" <br></font> </body></html>");
        formPanel.add(new JLabel(infoText.toString()));
        // Language mapping ignores case: zh gives chi, gb gives s_chi, and any other code keeps
        // eng.
        String language = "eng";
        if (messages.getLanguage().equalsIgnoreCase("zh")) {
            language = "chi";
        }
        else if (messages.getLanguage().equalsIgnoreCase("gb")) {
            language = "s_chi";
        }
        // The chosen segment becomes part of the path, and the same string is both the label's
        // visible text and the target opened on click.
        final String url = "https://www.software-vendor.example/" + language + "/getfile.php?product=PTP";
        final JLabel label = new JLabel(url);
        // Blue text is the only link styling; the hover cursor change comes from
        // LinkMouseListener.
        label.setForeground(Color.BLUE);
        label.addMouseListener(new LinkMouseListener(this, url));
        formPanel.add(label);
        // A fresh buffer holds the second HTML block, with the same font settings and a leading
        // line break before the second statement.
        infoText = new StringBuffer();
        infoText.append("<html><body><font style='font-family:");
        infoText.append(this.messages.getFontName());
        infoText.append(";font-size:10px;font-weight:normal;color:000000;'>");
        infoText.append("<br> ");
        infoText.append(this.messages.getString2("reinstallBox.stmt2"));        
        infoText.append(" <br></font> </body></html>");
        formPanel.add(new JLabel(infoText.toString()));
        
        getContentPane().add(formPanel, BorderLayout.CENTER);
                
        JButton closeButton = new JButton(this.messages.getString2("button.close"));
        closeButton.setIcon(IconLoader.load("images/ok16.png"));
        closeButton.addActionListener(new ReinstallCloseListener(this));
        // With DO_NOTHING_ON_CLOSE set below, the window's own close button does not dispose the
        // dialog by itself; any handling of that close is left to this listener.
        this.addWindowListener(new ReinstallWindowListener(this));        
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // pack runs first so that setLocationRelativeTo centres the dialog over the owner using
        // its final size.
        pack();        
        setLocationRelativeTo(owner);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
    }

}
