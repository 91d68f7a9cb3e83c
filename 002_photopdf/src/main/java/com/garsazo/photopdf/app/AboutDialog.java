package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;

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

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;

public final class AboutDialog extends JDialog
{
    public AboutDialog(JFrame frame, Messages msgs)
    {
        super(frame, "", true);
        JRootPane jrp = getRootPane();
        InputMap inmp = jrp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inmp.put(stroke, "escape");
        ActionMap amp = jrp.getActionMap();
        amp.put("escape", new CloseDialogAction(this));
        setTitle(msgs.getString("aboutBox.about"));
        JPanel imagePanel = new JPanel();
        imagePanel.setOpaque(true);
        imagePanel.add(new JLabel(IconLoader.load("images/icon_96x96.png")));
        getContentPane().add(imagePanel, BorderLayout.WEST);
        String mesg0 = msgs.getString("aboutBox.title");
        JTextArea textLabel = new JTextArea(mesg0);
        textLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        textLabel.setFont(new Font(null, Font.BOLD, PlatformUtil.scale(12)));
        textLabel.setEditable(false);
        textLabel.setOpaque(false);
        textLabel.setBackground(new Color(0, 0, 0, 0));
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.add(textLabel);
        File jarFile = new File(SettingEntry.getPath("APP_PATH") + "photopdf.jar");
        if (PlatformUtil.isMac())
            jarFile = new File(SettingEntry.getJavaDir(), "photopdf.jar");
        String masktext = PdfProcessor.readLicenseProperty("LICENSE_ID");
        String owner = PdfProcessor.readLicenseProperty("OWNER");
        StringBuilder builder = new StringBuilder();
        if (null != masktext)
        {
            builder.append(masktext.substring(0, 10));
            builder.append("XXXX-XXXX");
            masktext = builder.toString();
        }
        else
            masktext = "";

        if (null == owner) owner = "";
        StringBuilder message = new StringBuilder(msgs.getString("aboutBox.mesg0"));
        message.append(LicenseKeys.productVersion);
        if (PlatformUtil.isMac()) message.append("m");
        message.append(msgs.getString("aboutBox.mesg1"));
        message.append(PlatformUtil.transform(LicenseKeys.releaseDate));
        message.append(msgs.getString("aboutBox.mesg5"));
        message.append(jarFile.lastModified());
        message.append(msgs.getString("aboutBox.mesg2"));
        message.append(masktext);
        message.append(msgs.getString("aboutBox.mesg6"));
        message.append(owner);
        String mesg1 = message.toString();
        textLabel = new JTextArea(mesg1);
        textLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        textLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scale(12)));
        textLabel.setEditable(false);
        textLabel.setOpaque(false);
        textLabel.setBackground(new Color(0, 0, 0, 0));
        textPanel.add(textLabel);
        String mesg2 = msgs.getString("aboutBox.mesg3");
        textLabel = new JTextArea(mesg2);
        textLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        textLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scale(12)));
        textLabel.setEditable(false);
        textLabel.setOpaque(false);
        textLabel.setBackground(new Color(0, 0, 0, 0));
        textPanel.add(textLabel);
        getContentPane().add(textPanel, BorderLayout.CENTER);
        JButton buttonUpdate = new JButton(msgs.getString("menu.update"));
        buttonUpdate.setIcon(IconLoader.load("images/update24.png"));
        CloseAndReturnListener cruListener = new CloseAndReturnListener(this, frame);
        buttonUpdate.addActionListener(cruListener);
        JButton okButton = new JButton(msgs.getString("button.ok"));
        okButton.setIcon(IconLoader.load("images/ok24.png"));
        okButton.addActionListener(new DisposeListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
        if (MainLauncher.licensed) buttonPanel.add(buttonUpdate);
        buttonPanel.add(okButton);
        getRootPane().setDefaultButton(okButton);
        getRootPane().registerKeyboardAction(cruListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        textPanel.registerKeyboardAction(cruListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
        setLocationRelativeTo(frame);
    }
}
