/*
 * Builds the modal full-version license dialog. An icon sits on the left, and HTML license text, a
 * clickable price label and a money-back note sit in the centre. Purchase and close buttons sit at
 * the bottom. Every visible string comes from the Messages resources passed in. The purchase
 * button hands off to BuyNowListener, which disposes the dialog and calls back into the owner
 * frame. Escape and the close button each go through their own listener. The owner field is
 * package-visible so those listeners can reach the parent frame.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * Gives details pertaining to full version license.
 *
 */
public final class LicenseDetailsDialog extends JDialog {
    private Messages strings;
    /**
     * Read by BuyNowListener after this dialog is disposed; it must hold a MainFrame, or that
     * listener's cast throws ClassCastException.
     */
    JFrame owner;

    /**
     * Constructor
     *
     * @param dialog  parent frame
     * @param strings string resources
     */
    public LicenseDetailsDialog(JFrame dialog, Messages strings) {
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed; the empty
        // title is replaced once strings is stored below.
        super(dialog, "", true);
        this.owner = dialog;

        JRootPane rootPane = getRootPane();

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child holds focus. The
        // "escape" key links this input-map entry to the action-map entry below, so both strings
        // must match.
        InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        ActionMap aMap = rootPane.getActionMap();
        aMap.put("escape", new EscapeKeyAction(this));

        this.strings = strings;

        setTitle(strings.getString2("unregisteredBox.name"));

        JPanel imagePanel = new JPanel();
        ImageIcon icon = IconLoader.loadIcon("images/icon_96x96.png");
        imagePanel.add(new JLabel(icon));
        getContentPane().add(imagePanel, BorderLayout.WEST);


        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new EmptyBorder(5, 5, 5, 15));
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));


        String color = "#000000";

        // One JLabel renders the bold title, the first details paragraph, an underlined heading
        // and two bulleted lines. All of them use the font family from strings.getFontName() at
        // 10px, except the 16px title.
        String info = "<html><body><br><font style='font-family:" + strings.getFontName()
                + ";font-size:10px;font-weight:normal;color:" + color + "'>"
                + "<font style='font-weight:bold;font-size:16px;color:" + color + "'> "
                + strings.getString2("unregisteredBox.licenseDetailstitle")

                + "</font> <br><br> "
                + strings.getString2("unregisteredBox.licenseDetails1") +


                "<br><p style='padding-top:20;'>" + "<u>"
                + strings.getString2("unregisteredBox.licenseDetails4")
                + "</u></p>" +

                "<p style='padding-top:8;'> " + "\u2022" + " "
                + strings.getString2("unregisteredBox.trialVersionStmt4") + " - <i>"
                + strings.getString2("unregisteredBox.trialVersionStmt4a")
                + "</i></p>" +
                "<p style='padding-top:8;'> " + "\u2022" + " "
                + strings.getString2("unregisteredBox.trialVersionStmt5") + " - <i>"
                + strings.getString2("unregisteredBox.trialVersionStmt5a")
                + "</i></p>" +

                "<br></body></html>";


        infoPanel.add(new JLabel(info));

        JLabel dummy = new JLabel();

        // The dummy label exists only to read the default look-and-feel font family; sizes go
        // through PlatformUtil.scaleFontSize.
        Font titleFont = new Font(dummy.getFont().getName(), Font.BOLD, PlatformUtil.scaleFontSize(14));

        JPanel priceLinkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // getFormattedString fills the licenseDetails10 pattern with the ccFrame.price string as
        // its only argument.
        JLabel priceLink = new JLabel(strings.getFormattedString("unregisteredBox.licenseDetails10",
                new String[]{strings.getString2("ccFrame.price")}));
        priceLink.setFont(titleFont);
        priceLink.setForeground(PlatformUtil.parseColor("#A20606"));
        // PriceLinkMouseListener makes the label clickable and shows a hand cursor over it.
        priceLink.addMouseListener(new PriceLinkMouseListener(this));
        priceLinkPanel.add(priceLink);
        // LEFT_ALIGNMENT keeps these flow panels lined up with the HTML labels inside the vertical
        // BoxLayout; mixed X alignments would shift them sideways.
        priceLinkPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoPanel.add(priceLinkPanel);

        Font backFont = new Font(dummy.getFont().getName(), Font.ITALIC, PlatformUtil.scaleFontSize(12));

        JPanel moneyBackPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JLabel moneyBackLabel = new JLabel(strings.getString2("unregisteredBox.moneyback1"));
        moneyBackLabel.setFont(backFont);
        moneyBackPanel.add(moneyBackLabel);
        // The left inset of 20 indents the money-back note under the price label.
        moneyBackPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
        moneyBackPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        infoPanel.add(moneyBackPanel);


        // A second HTML label adds an underlined heading and one paragraph after the price and
        // money-back rows, in the same font settings.
        String info2 = "<html><body><br><font style='font-family:" + strings.getFontName()
                + ";font-size:10px;font-weight:normal;color:" + color + "'>"
                + "<u>" + strings.getString2("unregisteredBox.licenseDetails11") + "</u><br>"

                + strings.getString2("unregisteredBox.licenseDetails12") +
                "<br><br></body></html>";

        infoPanel.add(new JLabel(info2));


        getContentPane().add(infoPanel, BorderLayout.CENTER);


        JButton purchaseButton = new JButton(strings.getString2("unregisteredBox.licenseDetails13"));

        BuyNowListener buyListener = new BuyNowListener(this);

        purchaseButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
        purchaseButton.addActionListener(buyListener);

        JButton cancelButton = new JButton(strings.getString2("button.close"));

        cancelButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));

        LicenseDetailsCloseListener cancelListener = new LicenseDetailsCloseListener(this);

        cancelButton.addActionListener(cancelListener);


        // createButtonBar receives the purchase button first and the close button second, and the
        // panel it returns is placed at the bottom.
        JPanel contentPane = SettingsDao.createButtonBar(purchaseButton, cancelButton);
        getContentPane().add(contentPane, BorderLayout.SOUTH);


        // pack() must run after every component is added so the dialog fits their preferred sizes.
        // The later setLocationRelativeTo then centres the packed dialog over the owner.
        pack();
        setResizable(false);

        setLocationRelativeTo(dialog);

    }
}
