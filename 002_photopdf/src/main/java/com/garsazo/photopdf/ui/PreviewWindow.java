/*
 * Shows five page images full screen in an undecorated frame. buildUi lays out the navigation,
 * play/stop and close controls, then loads page 0. showPage loads another page, stamps it with
 * "n/5", scales it to the screen size minus a margin and swaps it into the shared label. The
 * listener classes in this package read and write pageIndex, slideTimer, the buttons and messages
 * directly. They change pageIndex only after showPage returns true.
 */
package com.garsazo.photopdf.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class PreviewWindow extends JFrame
{
  /**
   * Replaced on every page change. It starts empty so that a label exists even if page 0 fails to
   * load.
   */
  private ImageIcon icon;

  private JLabel imageLabel;

  /**
   * Zero-based index of the page on screen, from 0 to 4; listeners change it after a successful
   * showPage.
   */
  int pageIndex = 0;

  Messages messages;

  JButton nextButton;

  JToggleButton playButton, stopButton;

  /**
   * Replaced whenever the slideshow restarts, since a cancelled Timer can't schedule again.
   */
  Timer slideTimer = new Timer();

  /**
   * Seconds between slides.
   */
  int interval = 5;

  private BufferedImage currentImage;

  /**
   * Pixels taken off both the screen width and height before scaling; raised to 200 when
   * PlatformUtil.needsLargeMargin() is true.
   */
  private int margin = 100;

  private WindowListener closeListener = new WindowCloseListener(this);

  public PreviewWindow(Messages messages)
  {
    JRootPane rootPane = this.getRootPane();
    // Bound on the root pane so that Escape works whichever child has focus.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    inputMap.put(key, "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new EscapeAction(this));

    if (PlatformUtil.needsLargeMargin())
    {
      margin = 200;
    }

    this.icon = new ImageIcon();
    this.messages = messages;
    // Cancelling ends the thread of the Timer made by the field initializer before a new one
    // replaces it.
    this.slideTimer.cancel();
    this.slideTimer = new Timer();
    this.addWindowListener(this.closeListener);
    // buildUi later switches this to DISPOSE_ON_CLOSE.
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setExtendedState(JFrame.MAXIMIZED_BOTH);
    // Must come before the frame becomes displayable, which buildUi's pack does; Swing rejects it
    // after that.
    this.setUndecorated(true);
  }
  
  public final void buildUi()
  {
    // Clearing first lets buildUi run again without stacking a second set of panels.
    this.getContentPane().removeAll();

    this.setIconImages(PlatformUtil.getIconImages());

    JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    JButton firstButton = new JButton(messages.getString2("button.first"));
    firstButton.setIcon(IconLoader.loadIcon("images/first16.png"));
    firstButton.addActionListener(new FirstPageListener(this));

    JButton prevButton = new JButton(messages.getString2("button.prev"));
    prevButton.setIcon(IconLoader.loadIcon("images/prev16.png"));
    prevButton.addActionListener(new PrevPageListener(this));

    this.nextButton = new JButton(messages.getString2("button.next"));
    this.nextButton.setIcon(IconLoader.loadIcon("images/next16.png"));
    this.nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
    this.nextButton.addActionListener(new NextPageListener(this));

    JButton lastButton = new JButton(messages.getString2("button.last"));
    lastButton.setIcon(IconLoader.loadIcon("images/last16.png"));
    lastButton.setHorizontalTextPosition(SwingConstants.LEFT);
    lastButton.addActionListener(new LastPageListener(this));
    
    this.playButton = new JToggleButton(messages.getString2("button.play"));
    this.playButton.setIcon(IconLoader.loadIcon("images/play16.png"));
    this.playButton.addActionListener(new PlayListener(this));

    this.stopButton = new JToggleButton(messages.getString2("button.stop"));
    this.stopButton.setIcon(IconLoader.loadIcon("images/stop16.png"));
    this.stopButton.addActionListener(new StopListener(this));
    
    // The slideshow starts stopped, and the ButtonGroup keeps at most one of play and stop
    // selected.
    this.stopButton.setSelected(true);
    this.stopButton.setEnabled(false);

    ButtonGroup group = new ButtonGroup();
    group.add(this.playButton);
    group.add(this.stopButton);    

    bottomPanel.add(firstButton);
    bottomPanel.add(prevButton);
    bottomPanel.add(this.playButton);
    bottomPanel.add(this.stopButton);
    bottomPanel.add(this.nextButton);
    bottomPanel.add(lastButton);

    JButton closeButton = new JButton();
    closeButton.setContentAreaFilled(false);
    closeButton.setFocusable(false);
    closeButton.setOpaque(true);
    closeButton.setIcon(IconLoader.loadIcon("images/close162.png"));
    closeButton.addActionListener(new CloseButtonListener(this));
    headerPanel.add(closeButton);

    // Add hot-key support
    InputMap inputMap = prevButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    // WHEN_IN_FOCUSED_WINDOW lets the arrow keys work whichever component has focus.
    inputMap.put(KeyStroke.getKeyStroke("LEFT"), "Prev");
    prevButton.getActionMap().put("Prev", new NavigationAction(prevButton));

    inputMap = this.nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    inputMap.put(KeyStroke.getKeyStroke("RIGHT"), "Next");
    this.nextButton.getActionMap().put("Next", new NavigationAction(this.nextButton));

    this.getContentPane().add(headerPanel, BorderLayout.NORTH);
    this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);

    // Get the screen size
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension dim = kit.getScreenSize();

    try
    {
      InputStream is = PreviewWindow.class.getResourceAsStream("/com/garsazo/photopdf/support/" + 
          this.getPagePath(0));      

      // ImageIO.read throws IOException when the stream can't be read, which leads to the empty
      // page below.
      this.currentImage = ImageIO.read(is);
      // Scale the image to the screen size less the margin
      this.currentImage = ImageUtil.scaleImage(addPageNumber(0, currentImage), 
          (int) (dim.getWidth() - margin), (int) (dim.getHeight() - margin));

      this.icon = new ImageIcon(this.currentImage);
      this.imageLabel = new JLabel(this.icon);

      this.getContentPane().add(imageLabel, BorderLayout.CENTER);
    }
    catch (IOException e)
    {
      // Keep an empty page, so the page buttons can still show the other pages
      this.imageLabel = new JLabel(this.icon);
      this.getContentPane().add(imageLabel, BorderLayout.CENTER);
      String[] args = new String[] { messages.getString2("watermarkFrame.previewFail") };
      ConfigStore.showDialog(this, messages.getString2("watermarkFrame.preview"),
          messages.getString2("watermarkFrame.preview"), args, null);
    }

    // From here on, closing only disposes this window instead of exiting.
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    // pack makes the frame displayable before it is maximized and shown.
    this.pack();

    this.setExtendedState(JFrame.MAXIMIZED_BOTH);
    this.setVisible(true);
    this.validate();
    this.repaint();
  }

  final boolean showPage(int pageIndex) throws IOException
  {
    // Out-of-range or unchanged indices return false without loading anything, so callers leave
    // pageIndex as it is; this method never writes that field itself.
    if ((pageIndex >= 0) && (pageIndex < 5) && (this.pageIndex != pageIndex))
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      InputStream is = PreviewWindow.class.getResourceAsStream("/com/garsazo/photopdf/support/" + 
        this.getPagePath(pageIndex));
      BufferedImage image = ImageIO.read(is);
      // The page number is drawn before scaling, so the stamp is scaled with the page.
      image = addPageNumber(pageIndex, image);

      // Get the screen size
      Toolkit kit = Toolkit.getDefaultToolkit();
      Dimension dim = kit.getScreenSize();
      // Scale the image to the screen size less the margin
      this.currentImage = ImageUtil.scaleImage(image, (int) (dim.getWidth() -
          margin), (int) (dim.getHeight() - margin));

      this.icon = new ImageIcon(this.currentImage);
      // Reuses the label made in buildUi, so buildUi must have run first.
      this.imageLabel.setIcon(this.icon);

      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      this.validate();
      this.repaint();

      return true;
    }

    return false;
  }

  private String getPagePath(int pageIndex)
  {
    String pagePath = "";

    // Only en, zh and gb have their own images, and any other language uses the English set. For
    // example, "de" with page 2 gives images/qsg-en-2.jpg, and "ZH" with page 0 gives
    // images/qsg-zh-0.jpg.
    if (!messages.getLanguage().equalsIgnoreCase("en") &&
        !messages.getLanguage().equalsIgnoreCase("zh") &&
        !messages.getLanguage().equalsIgnoreCase("gb"))
    {
      pagePath = "images/qsg-en-" + pageIndex + ".jpg";
    }
    else
    {
      pagePath = "images/qsg-" + messages.getLanguage().toLowerCase() + 
      "-" + pageIndex + ".jpg";
    }

    return pagePath;
  }

  private static BufferedImage addPageNumber(int pageIndex, BufferedImage image)
  {
    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();
    // Draws onto a fresh ARGB copy, so the decoded image is left unchanged.
    BufferedImage previewImage = new BufferedImage(imageWidth, imageHeight,
        BufferedImage.TYPE_INT_ARGB);

    Graphics2D graphics = previewImage.createGraphics();

    graphics.drawImage(image, 0, 0, null);
    graphics.setPaint(Color.WHITE);
    graphics.setFont(new Font("Dialog", Font.BOLD, PlatformUtil.scaleFontSize(30)));

    // One-based, against a fixed total of five: index 2 prints "3/5".
    String pageNumber = (pageIndex + 1) + "/5";

    FontMetrics fontMetrics = graphics.getFontMetrics();

    // Draw the page number in the lower right corner
    graphics.drawString(pageNumber, previewImage.getWidth() -
        fontMetrics.stringWidth(pageNumber) - 5, previewImage.getHeight() - 10);

    // Releases the graphics context once the copy is complete.
    graphics.dispose();

    return previewImage;
  }
}
