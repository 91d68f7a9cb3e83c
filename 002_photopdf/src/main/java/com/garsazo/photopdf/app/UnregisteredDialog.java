/*
 * Builds the modal trial-version notice. On the left is a 150 by 350 image painted at runtime,
 * with the price, lifetime-license and money-back texts centred over a background picture. HTML
 * trial text sits in the centre, and order and close buttons sit at the bottom. The order button
 * goes through OrderButtonListener, which calls the order page routine and disposes the dialog.
 * The close button uses UnregisteredCloseListener. No Escape binding is installed, unlike
 * LicenseDetailsDialog.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * Notifies user that unregistered version is in use.
 *
 */
public final class UnregisteredDialog extends JDialog {
    private Messages strings;

    /**
     * Constructor
     *
     * @param dialog  parent frame
     * @param strings string resources
     */
    public UnregisteredDialog(JFrame dialog, Messages strings) {
        // Modal with an empty title, which is set once strings is stored.
        super(dialog, "", true);

        this.strings = strings;

        setTitle(strings.getString2("unregisteredBox.name") + " " + strings.getString2("unregisteredBox.trialVersion"));

        JPanel imagePanel = new JPanel();
        // The canvas matches the drawImage target size, so the background picture is stretched to
        // exactly 150 by 350.
        BufferedImage picture = new BufferedImage(150, 350, BufferedImage.TYPE_INT_ARGB);
        Graphics2D picGraphics = picture.createGraphics();
        // The light grey fill shows through any transparent parts of the picture drawn over it.
        picGraphics.setColor(PlatformUtil.parseColor("f7f7f7"));
        picGraphics.fillRect(0, 0, 150, 350);
        picGraphics.drawImage(IconLoader.loadIcon("images/unregtower.png").getImage(), 0, 0, 150, 350, null);
        Font font = new Font("SansSerif", Font.PLAIN, 12);
        String text = strings.getString2("ccFrame.price");

        picGraphics.setColor(Color.BLACK);

        // Each line is centred by offsetting half the unused width: text 90 wide starts at
        // (150-90)/2 = 30. The render context turns on antialiasing and fractional metrics, and
        // the y values 150, 168 and 184 are baselines that stack the three lines downward.
        TextLayout layout = new TextLayout(text, font.deriveFont(19f), new FontRenderContext(null, true, true));
        layout.draw(picGraphics, (150 - layout.getAdvance()) / 2, 150);

        text = strings.getString2("unregisteredBox.forlifetimelicense");
        layout = new TextLayout(text, font.deriveFont(12f), new FontRenderContext(null, true, true));
        layout.draw(picGraphics, (150 - layout.getAdvance()) / 2, 168);


        // The money-back line switches to italic SansSerif at 11 points, a step smaller than the
        // line above.
        font = new Font("SansSerif", Font.ITALIC, 12);
        text = strings.getString2("unregisteredBox.moneyback2");

        layout = new TextLayout(text, font.deriveFont(11f), new FontRenderContext(null, true, true));
        layout.draw(picGraphics, (150 - layout.getAdvance()) / 2, 184);


        imagePanel.add(new JLabel(new ImageIcon(picture)));
        getContentPane().add(imagePanel, BorderLayout.WEST);

        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new EmptyBorder(5, 15, 5, 20));
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));


        String info = "<html><body><br><font style='font-family:" + strings.getFontName() + ";'>" +

                "<p style='font-weight:bold;font-size:16px;'>" + strings.getString2("unregisteredBox.name") + " " + strings.getString2("unregisteredBox.trialVersion") + "</p>" +

                "<p style='padding-top:20;'>" + strings.getString2("unregisteredBox.trialVersionStmt1") + "</p>" +

                "<p style='padding-top:20;font-weight:bold;font-size:12px;color:#A20606'>" + strings.getString2("unregisteredBox.trialVersionStmt2") + " " + "</p>" +

                "<p style='padding-top:20;'>" + strings.getString2("unregisteredBox.trialVersionStmt3") + "</p>" +

                "<p style='padding-top:8;'> " + "\u2022" + " " + strings.getString2("unregisteredBox.trialVersionStmt4") + " - <i>" + strings.getString2("unregisteredBox.trialVersionStmt4a") + "</i></p>" +
                "<p style='padding-top:8;'> " + "\u2022" + " " + strings.getString2("unregisteredBox.trialVersionStmt5") + " - <i>" + strings.getString2("unregisteredBox.trialVersionStmt5a") + "</i></p>" +


                "<p style='padding-top:50;'>" + " &copy;&nbsp;&nbsp;" + strings.getString2("unregisteredBox.trialVersionStmt11") + "<br>" + strings.getString2("unregisteredBox.trialVersionStmt12") + " <br>" + "<i>" + strings.getString2("unregisteredBox.trialVersionStmt13") + "</i>" +

                "</body></html>";


        infoPanel.add(new JLabel(info));


        getContentPane().add(infoPanel, BorderLayout.CENTER);


        // The dummy label only supplies the default look-and-feel font family for both button
        // fonts, with sizes scaled through PlatformUtil.scaleFontSize.
        JLabel dummy = new JLabel();

        Font buttonFont = new Font(dummy.getFont().getName(), Font.BOLD,
                PlatformUtil.scaleFontSize(15));
        Font cancelFont = new Font(dummy.getFont().getName(), Font.PLAIN,
                PlatformUtil.scaleFontSize(13));


        JButton cancelButton = new JButton(strings.getString2("button.close"));

        UnregisteredCloseListener closeListener = new UnregisteredCloseListener(this);


        cancelButton.setFont(cancelFont);
        cancelButton.addActionListener(closeListener);
        // Neither button accepts keyboard focus or paints a focus ring, so Tab and Enter never act
        // on them.
        cancelButton.setFocusable(false);
        cancelButton.setFocusPainted(false);


        JButton purchaseButton = new JButton(strings.getString2("button.order"));

        purchaseButton.setFont(buttonFont);
        purchaseButton.setForeground(PlatformUtil.parseColor("b33232"));
        purchaseButton.setOpaque(true);
        purchaseButton.setFocusable(false);
        purchaseButton.setFocusPainted(false);
        // The order button is bold, scaled to 15 with red text; OrderButtonListener handles its
        // click.
        purchaseButton.addActionListener(new OrderButtonListener(this));


        // createButtonBar receives the order button first and the close button second, and the
        // panel it returns is placed at the bottom.
        JPanel contentPane = SettingsDao.createButtonBar(purchaseButton, cancelButton);
        getContentPane().add(contentPane, BorderLayout.SOUTH);


        // Packing after every component is added sizes the dialog to fit them; it is then fixed in
        // size and centred over the owner.
        pack();
        setResizable(false);

        setLocationRelativeTo(dialog);
    }

}
