/*
 * Window that shows one page at a time from MainFrame's file list, either as the image MainFrame
 * builds from it or as the source file, and either fitted to the screen or at its own size. The
 * constructor only sets defaults, the Escape binding and the close listener. initComponents must
 * run next, because it builds the toolbar and creates imageLabel, which showPage uses. Listener
 * classes in this package change the package-private fields (pageIndex, fitMode, showOriginals,
 * slideTimer, the delay fields) and then call showPage. showPage keeps four image caches, which
 * stay valid while the page and MainFrame.startTime are unchanged. Playback runs on a
 * java.util.Timer that every close path cancels.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.AspectImageIcon;
import com.garsazo.photopdf.ui.FastScrollPane;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.ImageUtil;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.NavigationAction;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.watermark.SettingEntry;

public final class SlideshowFrame extends JFrame {
    /**
     * Cast to MainFrame wherever it is used, so it must be one. It supplies the files, the file
     * count and the output images.
     */
    JFrame parent;

    private String title;

    private ImageIcon currentIcon;

    Messages messages;

    private FastScrollPane scrollPane;

    private JLabel imageLabel;

    /**
     * Zero-based index of the page on screen. showPage compares it with the requested index to
     * decide whether to drop caches, and callers update it after showPage returns.
     */
    int pageIndex;

    /**
     * Holds "FIT_SCREEN" or "ORIGINAL_SIZE". showPage compares it ignoring case, and any value
     * other than "FIT_SCREEN" takes the full-size branch.
     */
    String fitMode;

    /**
     * When true, the source file is shown as loaded; when false, the image MainFrame creates for
     * it is shown.
     */
    boolean showOriginals;

    JButton nextButton;

    private JToggleButton playButton;

    JToggleButton stopButton;

    /**
     * Replaced rather than reused after cancel, because a cancelled java.util.Timer rejects new
     * tasks. Its thread is non-daemon, so it has to be cancelled when the window goes away.
     */
    Timer slideTimer;

    private JToggleButton fitButton;

    private JToggleButton originalButton;

    /**
     * Selected entry of delayBox: 0 for slow, 1 for normal, 2 for fast.
     */
    int delayIndex;

    /**
     * Period in seconds for delayIndex. It must agree with delayIndex, as 1 and 5 do by default,
     * because DelayChangeListener sets it only when the index changes.
     */
    int delaySeconds;

    JComboBox delayBox;

    private JLabel pageLabel;

    private File sourceFile;

    /**
     * The MainFrame.startTime value the cached images were built under. A different value makes
     * showPage rebuild them.
     */
    private long cacheStamp;

    /**
     * Output image scaled to the screen bounds; pageImage holds the same output at full size.
     */
    private BufferedImage fitImage;

    private BufferedImage pageImage;

    /**
     * Source image scaled to the screen; originalImage holds the source as loaded. showPage fills
     * both only when they are needed.
     */
    private BufferedImage originalFitImage;

    private BufferedImage originalImage;

    private WindowListener closeListener;

    /**
     * Takes the zero-based start page. The window stays empty until initComponents is called.
     */
    protected SlideshowFrame(JFrame parent, Messages messages, int pageIndex, String title,
            File sourceFile) {
        super();
        this.fitMode = "FIT_SCREEN";
        this.showOriginals = false;
        this.slideTimer = new Timer();
        this.fitButton = new JToggleButton();
        this.originalButton = new JToggleButton();
        this.delayIndex = 1;
        this.delaySeconds = 5;
        this.pageLabel = new JLabel();
        this.closeListener = new SlideshowWindowListener(this);

        // Input-map condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape closes the window
        // whenever focus is inside it.
        final JRootPane rootPane;
        final InputMap inputMap;
        (inputMap = (rootPane = this.getRootPane())
                .getInputMap(1)).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        final ActionMap actionMap;
        (actionMap = rootPane.getActionMap()).put("escape", new CloseAction(this));
        currentIcon = new ImageIcon();
        this.parent = parent;
        this.messages = messages;
        this.title = title;
        this.sourceFile = sourceFile;
        this.pageIndex = pageIndex;
        this.slideTimer.cancel();
        this.slideTimer = new Timer();
        this.addWindowListener(this.closeListener);
    }

    /**
     * Builds the toolbar and image view, then shows the window. Calling removeAll first makes a
     * repeated call rebuild from scratch, and any IOException from the calls below reaches the
     * caller.
     */
    protected final void initComponents() throws IOException {
        this.getContentPane().removeAll();
        this.setIconImages(PlatformUtil.getIconImages());
        this.setTitle(this.title);
        // Entries are added as slow, normal and fast, matching indexes 0, 1 and 2, which
        // DelayChangeListener maps to 10, 5 and 2 seconds.
        final Vector vector;
        (vector = new Vector()).add(this.messages.getString2("viewFrame.slow"));
        vector.add(this.messages.getString2("viewFrame.normal"));
        vector.add(this.messages.getString2("viewFrame.fast"));
        this.delayBox = new JComboBox(vector);
        final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.fitButton.setIcon(IconLoader.load("images/fitScreen16.png"));
        this.fitButton.setToolTipText(this.messages.getString2("tip.fitScreen"));
        this.fitButton.setText(this.messages.getString2("button.fitScreen"));
        // Fit starts selected to match the "FIT_SCREEN" default of fitMode. The ButtonGroup below
        // allows only one size mode at a time.
        this.fitButton.setActionCommand("FIT_SCREEN");
        this.fitButton.setSelected(true);
        this.fitButton.addActionListener(new FitScreenListener(this));
        this.originalButton.setIcon(IconLoader.load("images/originalSize16.png"));
        this.originalButton.setToolTipText(this.messages.getString2("tip.originalSize"));
        this.originalButton.setText(this.messages.getString2("button.originalSize"));
        this.originalButton.setActionCommand("ORIGINAL_SIZE");
        this.originalButton.addActionListener(new OriginalSizeListener(this));
        final ButtonGroup sizeGroup;
        (sizeGroup = new ButtonGroup())
                .add(this.fitButton);
        sizeGroup
        .add(this.originalButton);
        toolbar.add(this.fitButton);
        toolbar.add(this.originalButton);
        final JButton firstButton;
        (firstButton = new JButton(this.messages
                .getString2("button.first")))
                .setIcon(
                        IconLoader
                                .load("images/first16.png"));
        firstButton.addActionListener(new FirstPageListener(this));
        final JButton prevButton;
        (prevButton = new JButton(this.messages
                .getString2("button.prev")))
                .setIcon(IconLoader.load("images/prev16.png"));
        prevButton.addActionListener(new PrevPageListener(this));
        this.nextButton = new JButton(this.messages
                .getString2("button.next"));
        this.nextButton.setIcon(IconLoader.load("images/next16.png"));
        // 2 is SwingConstants.LEFT, which puts the text left of the icon on Next and Last.
        this.nextButton
                .setHorizontalTextPosition(2);
        this.nextButton.addActionListener(new NextPageListener(this));
        final JButton lastButton;
        (lastButton = new JButton(this.messages
                .getString2("button.last")))
                .setIcon(
                        IconLoader
                                .load("images/last16.png"));
        lastButton.setHorizontalTextPosition(2);
        lastButton.addActionListener(new GoToLastPageListener(this));
        toolbar.add(firstButton);
        toolbar.add(prevButton);
        // The label shows pageIndex + 1 over the file count, for example "1/12" when starting at
        // index 0.
        this.updatePageLabel(this.pageIndex + 1);
        toolbar
        .add(this.pageLabel);
        toolbar
        .add(this.nextButton);
        toolbar
        .add(lastButton);
        final JButton refreshButton;
        (refreshButton = new JButton(this.messages
                .getString2("button.refresh")))
                .setIcon(
                        IconLoader
                                .load("images/refresh16.png"));
        refreshButton.addActionListener(new RefreshPreviewListener(this));
        (this.playButton = new JToggleButton(this.messages
                .getString2("button.play"))).setIcon(IconLoader
                .load("images/play16.png"));
        this.playButton.addActionListener(new PlayListener(this));
        (this.stopButton = new JToggleButton(this.messages
                .getString2("button.stop"))).setIcon(IconLoader
                .load("images/stop16.png"));
        this.stopButton.addActionListener(new StopListener(this));
        // Stop starts selected because the timer has no task until Play is pressed.
        this.stopButton.setSelected(true);
        final ButtonGroup playGroup;
        (playGroup = new ButtonGroup()).add(this.playButton);
        playGroup
        .add(this.stopButton);
        toolbar.add(this.playButton);
        toolbar
        .add(this.stopButton);
        // The initial selection is set before the listener is added, so it does not restart the
        // timer. The box stays disabled until Play.
        this.delayBox.setSelectedIndex(this.delayIndex);
        this.delayBox.setEnabled(false);
        this.delayBox
                .addItemListener(new DelayChangeListener(this));
        toolbar.add(this.delayBox);
        toolbar.add(refreshButton);
        toolbar.add(Box.createHorizontalStrut(20));
        final JToggleButton previewButton;
        (previewButton = new JToggleButton(this.messages
                .getString2("ccFrame.previewOutput"))).setSelected(true);
        previewButton.addActionListener(new PreviewOutputListener(this));
        toolbar.add(previewButton);
        final JToggleButton originalsButton;
        (originalsButton = new JToggleButton(this.messages
                .getString2("ccFrame.viewOriginals"))).addActionListener(new ViewOriginalsListener(this));
        toolbar.add(originalsButton);
        final ButtonGroup viewGroup;
        (viewGroup = new ButtonGroup()).add(previewButton);
        viewGroup.add(originalsButton);
        // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Left, Right, R, O and F work wherever focus is
        // in the window. Each key maps to a NavigationAction built around its button.
        final InputMap prevKeys;
        (prevKeys = prevButton.getInputMap(2)).put(KeyStroke
                .getKeyStroke("LEFT"), "Prev");
        prevButton.getActionMap().put(
                "Prev", new NavigationAction(prevButton));
        final InputMap nextKeys;
        (nextKeys = this.nextButton.getInputMap(2)).put(
                KeyStroke
                        .getKeyStroke("RIGHT"),
                "Next");
        this.nextButton.getActionMap().put(
                "Next", new NavigationAction(
                        this.nextButton));
        final InputMap refreshKeys;
        (refreshKeys = refreshButton.getInputMap(2)).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_R, 0), "Refresh");
        refreshButton.getActionMap().put(
                "Refresh",
                new NavigationAction(refreshButton));
        final InputMap originalKeys;
        (originalKeys = this.originalButton
                .getInputMap(2))
                .put(KeyStroke
                        .getKeyStroke(KeyEvent.VK_O, 0),
                "Original");
        this.originalButton.getActionMap().put(
                "Original", new NavigationAction(
                        this.originalButton));
        final InputMap fitKeys;
        (fitKeys = this.fitButton
                .getInputMap(2))
                .put(KeyStroke
                        .getKeyStroke(KeyEvent.VK_F, 0),
                "Fit");
        this.fitButton.getActionMap().put("Fit",
                new NavigationAction(this
                        .fitButton));
        // The content pane uses BorderLayout by default, so "North" and "Center" place the toolbar
        // above the scrolling image.
        this.getContentPane().add(toolbar, "North");
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Copies the source file under its own name into the directory that
        // SettingEntry.getPath("temp") returns, before the first image is built.
        final File tempFile = new File(SettingEntry
                .getPath("temp"), this.sourceFile.getName());
        PdfProcessor.copyFile(this.sourceFile, tempFile);
        this.pageImage = ((MainFrame) this.parent)
                .createWatermarkedImage(this.sourceFile);
        // The fit target is the screen minus 100 pixels each way; a 1920x1080 screen gives
        // 1820x980.
        this.fitImage = ImageUtil.scaleImage(this.pageImage, (int) (screenSize.getWidth() - 100.0),
                (int) (screenSize.getHeight() - 100.0));
        this.currentIcon = new AspectImageIcon(this.fitImage);
        this.imageLabel = new JLabel(this.currentIcon);
        this.scrollPane = new FastScrollPane(this.imageLabel);
        new ViewportDragScroller(this.scrollPane.getViewport(), this.imageLabel);
        this.getContentPane().add(this.scrollPane, "Center");
        // 2 is DISPOSE_ON_CLOSE. The timer is cancelled separately by the window listener added in
        // the constructor.
        this.setDefaultCloseOperation(2);
        this.setResizable(true);
        final Dimension size = ((MainFrame) this.parent).getSize();
        // The window is 100 pixels smaller than MainFrame each way; a 1200x800 parent gives
        // 1100x700.
        this.setSize(new Dimension(size.width - 100, size.height - 100));
        this.setLocation(this.parent.getLocation().x - 50, this.parent
                .getLocation().y - 50);
        this.setLocationRelativeTo(this.parent);
        this.setVisible(true);
        this.validate();
        this.repaint();
        // Stamping last marks the images just built as current, so the first showPage for the same
        // page reuses them.
        this.cacheStamp = MainFrame.startTime;
    }

    /**
     * Shows the given index using the current fitMode and showOriginals, building only what the
     * caches lack. It leaves pageIndex alone, so callers set it afterwards. It always returns
     * true, and failures surface as IOException.
     */
    final boolean showPage(int index) throws IOException {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean reload = false;
        // cached images are stale once the page or the output settings change
        if (this.pageIndex != index
                || this.cacheStamp != MainFrame.startTime) {
            this.cacheStamp = MainFrame.startTime;
            this.originalFitImage = null;
            this.originalImage = null;
            this.pageImage = null;
            this.fitImage = null;
            reload = true;
        }
        // The label is updated before loading, so it shows the new number even if loading then
        // throws.
        this.updatePageLabel(index + 1);
        File file = ((MainFrame) this.parent).getFileAt(index);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (this.showOriginals) {
            // Four cases: source fitted, source at full size, output fitted, output at full size.
            // Each reuses its own cache unless reload is set or the cache is empty.
            if (this.fitMode.equalsIgnoreCase("FIT_SCREEN")) {
                if (reload || this.originalFitImage == null) {
                    this.originalFitImage = ImageUtil.scaleImage(
                            ImageUtil.loadImage(file), (int) (screenSize
                                    .getWidth() - 100.0),
                            (int) (screenSize.getHeight() - 100.0));
                }
                this.currentIcon = new AspectImageIcon(this.originalFitImage);
            }
            else {
                if (reload || this.originalImage == null) {
                    this.originalImage = ImageUtil.loadImage(file);
                }

                this.currentIcon = new ImageIcon(this.originalImage);
            }
        }
        else if (this.fitMode.equalsIgnoreCase("FIT_SCREEN")) {
            if (reload || this.fitImage == null) {
                // Rebuilding fitImage also refreshes pageImage, so a later switch to original size
                // on this page reuses it.
                this.pageImage = ((MainFrame) this.parent)
                        .createWatermarkedImage(file);
                this.fitImage = ImageUtil.scaleImage(this.pageImage, (int) (screenSize.getWidth() - 100.0),
                        (int) (screenSize.getHeight() - 100.0));
            }
            this.currentIcon = new AspectImageIcon(this.fitImage);
        }
        else {
            // At full size only pageImage is rebuilt; if reload cleared fitImage, it stays null
            // until fit mode asks for it.
            if (reload || this.pageImage == null) {
                this.pageImage = ((MainFrame) this.parent)
                        .createWatermarkedImage(file);
            }
            this.currentIcon = new ImageIcon(this.pageImage);
        }
        // validate and repaint follow the icon change so the label and scroll pane lay out for the
        // new image size.
        this.imageLabel.setIcon(this.currentIcon);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.validate();
        this.repaint();
        return true;
    }

    /**
     * Writes "n/total" only when n is between 1 and the file count, so 3 of 10 gives "3/10". An
     * out-of-range number leaves the previous text.
     */
    private void updatePageLabel(final int pageNumber) {
        if (pageNumber > 0 && pageNumber <= ((MainFrame) this.parent).getFileCount()) {
            this.pageLabel.setText(new StringBuilder(String.valueOf(pageNumber))
                    .append("/").append(
                            ((MainFrame) this.parent).getFileCount())
                    .toString());
        }
    }
}
