/*
 * Builds and runs the main window, which offers three modes keyed "BC", "PM" and "TN", each with
 * its own TextSettings, JList and DefaultListModel. The mode field chooses which list and settings
 * the run methods, file lookups and watermark rendering use. The create*Panel methods build a form
 * whose listeners write into one mode's TextSettings, plus a file-list panel. The run* methods
 * check the list and output path, pass the files and settings to a job and its progress dialog,
 * then open the result and start cleanup. checkUpdate and confirmExit can shut down the settings
 * database and exit the JVM.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.DragImagePanel;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.HighlightToggleButton;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.ImageUtil;
import com.garsazo.photopdf.ui.LicenseEncoder;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.ListDropSupport;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PaddedButton;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.ui.TipMouseListener;
import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.TextSettings;
import com.garsazo.photopdf.watermark.Watermark;

public final class MainFrame extends JFrame
{
    /**
     * Built once per JVM, with the process's working directory as base URI, so relative resource
     * references resolve against it. Image caching is turned off, so FOP loads each image afresh
     * instead of reusing a cached copy.
     */
    public static FopFactory fopFactory = new FopFactoryBuilder(new File(".").toURI()).setImageCache(false).build();
    public static int scrollingSpeed = 20;
    /**
     * Empty means no external viewer is set. runMergeConvert and runThumbnailConvert then fall
     * back to Desktop.open and, if that fails, ask for a viewer through ViewerSettingsDialog.
     */
    public static String viewerPath = "";
    /**
     * confirmExit saves this under LAST_OPEN_FOLDER on every exit attempt.
     */
    public static String lastOpenFolder = "";
    /**
     * PDF permission and metadata options are public statics so any class can read them. By
     * default copying, editing and printing are allowed, and the password and metadata strings are
     * empty.
     */
    public static boolean pdfAllowCopy = true;
    public static boolean pdfAllowEdit = true;
    public static boolean pdfAllowPrint = true;
    public static String pdfPassword = "";
    public static String pdfTitle = "";
    public static String pdfKeywords = "";
    public static String pdfAuthor = "";
    public static String pdfSubject = "";
    public static String sourceFolder = "";
    /**
     * When empty, createBatchPanel fills the batch output field with the user's home directory
     * instead.
     */
    public static String outputFolder = "";
    /**
     * checkRegistration passes this to MenuBarBuilder when it rebuilds the menu bar after a
     * successful registration.
     */
    MenuActionListener menuModel;
    /**
     * One settings object per mode. The constructor seeds "CN" into the items of the first two.
     * createWatermarkedImage picks among the three by the current mode.
     */
    TextSettings batchSettings = new TextSettings("BATCH_CONVERT");
    TextSettings mergeSettings = new TextSettings("PHOTO_MERGE");
    TextSettings thumbnailSettings = new TextSettings("THUMBNAIL");
    JPopupMenu addPopupMenu;
    JPopupMenu removePopupMenu;
    /**
     * createBatchPanel replaces this instance, and only the replacement gets the document listener
     * and is shown. The same holds for mergeWatermarkText in createMergePanel.
     */
    JTextField batchWatermarkText = new JTextField();
    JTextField mergeWatermarkText = new JTextField();
    public static int fontZoom = 0;
    public static int iconZoom = 0;
    public static String language = "en";
    /**
     * loadPaperSizes copies this list into both paperSizes and thumbnailSizes.
     */
    public static ArrayList sharedItems = new ArrayList();
    /**
     * Backs the paper-size combos of the batch and merge panels, and thumbnailSizes backs the
     * thumbnail panel's combo. loadPaperSizes must fill them before a panel is built, or the combo
     * starts empty.
     */
    public static Vector paperSizes = new Vector();
    public static Vector thumbnailSizes = new Vector();
    /**
     * The constructor never assigns this. It must be set before any create*Panel, run*,
     * checkUpdate or checkRegistration call, since all of them read messages right away.
     */
    Messages messages;
    /**
     * The panel builders create these fields. The batch field holds a folder, and the merge and
     * thumbnail fields hold a single output file. The run* methods read them, so the matching
     * panel must exist before its convert action runs.
     */
    JTextField batchOutputField;
    JTextField mergeOutputField;
    JTextField thumbnailOutputField;
    /**
     * Each box starts ticked when its panel is built. The run* methods open the result only while
     * it stays ticked.
     */
    private JCheckBox batchOpenCheck;
    private JCheckBox mergeOpenCheck;
    private JCheckBox thumbnailOpenCheck;
    /**
     * Both maps use the same keys, "BC", "PM" and "TN", filled in the constructor. The JList and
     * the model under a key are paired in createListPanel.
     */
    final HashMap listsByMode;
    final HashMap modelsByMode;
    /**
     * Index 0, "Size", is a heading entry and not a number. Both watermark panels select "72"
     * after attaching their font-size listener.
     */
    private final String[] fontSizes = { "Size", "6", "8", "9", "10", "11", "12", "14", "18", "20", "24", "26", "38", "30", "32", "36", "48", "56", "60", "72", "96", "108", "120", "144", "160" };
    /**
     * Starts in batch mode. runBatchConvert, runMergeConvert, runThumbnailConvert, getFileAt,
     * getFileCount and createWatermarkedImage all look up their model or settings by this value
     * rather than by a fixed key.
     */
    String mode = "BC";
    static long startTime = 0L;
    /**
     * A single listener instance is attached to the preview button of all three panels.
     */
    private ActionListener previewListener = new ShowDialogListener(this);
    /**
     * Lowercase extensions without a leading dot, filled in the constructor.
     */
    ArrayList imageExtensions = new ArrayList();
    /**
     * Each convert listener is attached to the convert button of one panel, whose action reaches
     * the matching run* method.
     */
    private ActionListener batchConvertListener = new BatchConvertListener(this);
    private ActionListener mergeConvertListener = new MergeConvertListener(this);
    private ActionListener thumbnailConvertListener = new ThumbnailConvertListener(this);
    /**
     * These two listeners are created with the frame. The constructor itself registers only a
     * WindowActivityListener.
     */
    protected WindowListener windowListener = new MainWindowCloseListener(this);
    protected WindowStateListener windowStateListener = new MainWindowStateListener(this);

    /**
     * Sends the licence ID to the upgrade service and acts on its one-line reply. The reply can
     * bring up the reinstall dialog, empty the licence file, show an expired-registration notice,
     * or lead to a version comparison that may start an updater jar and exit. With no licence ID
     * it returns at once. Any exception reaching the outer catch, whether from the network, a
     * number parse or a substring, ends in the same "latest version" dialog. The wait cursor is
     * reset on every path that sets it.
     */
    public final void checkUpdate() {
        try {
            // A null or empty LICENSE_ID returns before any request is made and before the cursor
            // changes.
            if (PdfProcessor.readLicenseProperty("LICENSE_ID") == null || PdfProcessor.readLicenseProperty("LICENSE_ID").length() == 0) {
                return;
            }
            // This is the default updater jar. A "P2-" reply prefix swaps it below.
            String jarName = "upgrade.jar";
            final String productId = "PTP";
            // Predefined cursor 3 is Cursor.WAIT_CURSOR, and 0 further down is DEFAULT_CURSOR.
            this.setCursor(Cursor.getPredefinedCursor(3));
            HashMap params = new HashMap();
            params.put("cmd", "CHECK");
            params.put("product", productId);
            // The encoded ID is sent together with V2=true. If encoding throws, the raw ID is sent
            // without the V2 entry, so the two forms differ by whether that key is present.
            try {
                params.put("LICENSE_ID", new LicenseEncoder().encode(PdfProcessor.readLicenseProperty("LICENSE_ID")));
                params.put("V2", "true");
            }
            catch (Exception e) {
                e.printStackTrace();
                params.put("LICENSE_ID", PdfProcessor.readLicenseProperty("LICENSE_ID"));
            }
            // The full productVersion string is sent here, including any part after the hyphen
            // that the local comparison below strips off.
            params.put("ver", LicenseKeys.productVersion);
            params.put("reinstall", "support");
            // The whole reply is one string. Every branch below tests it in turn, and the first
            // match returns.
            String remoteVersion = PdfProcessor.fetchUrl("www.vendor.example/upgrade/get.php", params, true);
            // a "P2-" prefix selects the newer updater jar
            if (remoteVersion.toUpperCase().startsWith("P2-")) {
                jarName = "upgrade-2.0.1.jar";
                // Dropping three characters removes exactly the prefix matched above without
                // regard to case. For example "p2-3.2.0" continues as "3.2.0".
                remoteVersion = remoteVersion.substring(3);
            }
            // These checks run after the prefix is stripped, so "P2-REINSTALL" also reaches the
            // reinstall dialog.
            if (remoteVersion.equalsIgnoreCase("REINSTALL")) {
                final ReinstallDialog communicator = new ReinstallDialog(this, this.messages);
                communicator.setVisible(true);
                this.setCursor(Cursor.getPredefinedCursor(0));
                return;
            }
            // On this reply the licence file is deleted and recreated empty, and no message is
            // shown. An IOException is only printed, and the method still returns.
            if (remoteVersion.equalsIgnoreCase("CHARGEBACK")) {
                try {
                    final File cfg = new File(SettingEntry.getPath("license.properties"));
                    if (cfg.exists()) {
                        cfg.delete();
                    }
                    cfg.createNewFile();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
                this.setCursor(Cursor.getPredefinedCursor(0));
                return;
            }
            // Unlike the other reply checks, startsWith is case-sensitive. Any text after the
            // marker is kept in remoteVersion for the message below.
            if (remoteVersion.startsWith("EXPIRE_REGISTRATION")) {
                try {
                    // A second request with cmd UPDATE_DATE fetches the date of the latest
                    // release, which is placed into the notice text.
                    final HashMap params2 = new HashMap();
                    params2.put("cmd", "UPDATE_DATE");
                    params2.put("product", productId);
                    final String latestDate = PdfProcessor.fetchUrl("www.vendor.example/upgrade/get.php", params2, true);
                    final String lang = this.messages.getLanguage();
                    // Language codes other than en, zh and gb keep the English page suffix and
                    // history link.
                    String suffix = "eng";
                    String historyUrl = "https://www.vendor.example/eng/photopdfhistory.php";
                    if (lang.equalsIgnoreCase("en")) {
                        suffix = "eng";
                        historyUrl = "https://www.vendor.example/eng/photopdfhistory.php";
                    }
                    else if (lang.equalsIgnoreCase("zh")) {
                        suffix = "chi";
                        historyUrl = "https://www.vendor.example/chi/photopdf-history.php";
                    }
                    else if (lang.equalsIgnoreCase("gb")) {
                        suffix = "s_chi";
                        historyUrl = "https://www.vendor.example/s_chi/photopdf-history.php";
                    }
                    // The purchase link carries the encoded licence ID. If encoding throws, the
                    // catch below prints it and no dialog appears, though the cursor is still
                    // reset.
                    final String topupUrl = "https://www.vendor.example/" + suffix + "/order-upgrade.php?id=" + new LicenseEncoder().encode(PdfProcessor.readLicenseProperty("LICENSE_ID"));
                    final UrlActionListener buyNow = new UrlActionListener(this, topupUrl);
                    final OpenFolderListener viewLatest = new OpenFolderListener(this, historyUrl);
                    String fromVersion = "";
                    // Takes the text from the first "v" onward, but only when that "v" is not at
                    // position 0. For example "XYv3.1" gives "v3.1", while a reply with no "v", or
                    // with "v" first, leaves it empty.
                    if (remoteVersion.indexOf("v") > 0) {
                        fromVersion = remoteVersion.substring(remoteVersion.indexOf("v"));
                    }
                    // The first string fills a formatted message with the old and current
                    // versions. The second joins the latest release date with whatever follows the
                    // expired-status prefix in the reply, run through PlatformUtil.transform.
                    final String[] infoMesg = { this.messages.getFormattedString("ccFrame.expireLicenseMesgUpdate1", new String[] { fromVersion, LicenseKeys.productVersion }), String.valueOf(this.messages.getString2("ccFrame.expireLicenseMesgUpdate2")) + latestDate + "\n" + this.messages.getString2("ccFrame.expireLicenseMesgUpdate3") + PlatformUtil.transform(PlatformUtil.replace(remoteVersion, LicenseManager.STATUS_EXPIRED_PREFIX, "")) + this.messages.getString2("ccFrame.expireLicenseMesgUpdate4") };
                    // The notice has two extra buttons, purchase upgrade and view latest changes,
                    // bound to buyNow and viewLatest.
                    ConfigStore.showDialog(this, this.messages.getString2("ccFrame.expireLicenseUpdate"), this.messages.getString2("ccFrame.expireLicenseUpdate"), infoMesg, null, this.messages.getString2("ccFrame.purchaseUpgrade"), IconLoader.loadIcon("images/purchase_upgrade.png"), buyNow, this.messages.getString2("ccFrame.viewLatestChanges"), IconLoader.loadIcon("images/search16.png"), viewLatest);
                }
                catch (Exception e3) {
                    e3.printStackTrace();
                }
                this.setCursor(Cursor.getPredefinedCursor(0));
                return;
            }
            // In the CONSOLE build the local number stays 0, so any positive remote number offers
            // an update.
            int localVersionNumber = 0;
            String productVersion = LicenseKeys.productVersion;
            if (!LicenseKeys.productVersion.equalsIgnoreCase("CONSOLE")) {
                // Keeps the text before the first hyphen and removes its dots. For example
                // "3.1.2-pro" becomes "3.1.2" and then 312. A version without a hyphen makes
                // substring throw, and the outer catch reports "latest".
                productVersion = LicenseKeys.productVersion.substring(0, LicenseKeys.productVersion.indexOf("-"));
                localVersionNumber = Integer.parseInt(PlatformUtil.replace(productVersion, ".", ""));
            }
            // The reply is reduced the same way, so "3.2.0" gives 320, which is greater than 312
            // and offers the update. A reply that is not all digits and dots throws
            // NumberFormatException into the outer catch.
            final int remoteVersionNumber = Integer.parseInt(PlatformUtil.replace(remoteVersion, ".", ""));
            if (remoteVersionNumber > localVersionNumber) {
                // The normal cursor is restored before the update dialog is shown.
                this.setCursor(Cursor.getPredefinedCursor(0));
                final UpdateAvailableDialog update = new UpdateAvailableDialog(this, this.messages, productVersion, remoteVersion);
                update.buildAndShowUpdate();
                // Only after confirmation, the updater runs as a separate process. Its arguments
                // are the jar, the product ID, a configuration file name, a preference key and the
                // first four characters of productTitle. The two platform branches pass different
                // launcher paths and arguments.
                if (update.isConfirmed()) {
                    // The user-root preferences are shared with the updater process. The key read
                    // below is the same literal passed on its command line.
                    final Preferences prefs = Preferences.userRoot();
                    if (!PlatformUtil.isWindows()) {
                        new ProcessBuilder("..\\runtime\\bin\\javaw.exe", "-jar", ".\\" + jarName, productId, "PhotoPDF.exe", "U7208084371444181669", LicenseKeys.productTitle.substring(0, 4)).start();
                    }
                    else {
                        new ProcessBuilder("java", "-jar", SettingEntry.getJavaDir() + File.separator + jarName, productId, "PhotoPDF.cfg", "U7208084371444181669", LicenseKeys.productTitle.substring(0, 4), SettingEntry.getBundleRoot()).start();
                    }
                    // One half-second wait and one read, with no retry. If the updater has not
                    // written "init" by then, the launch is treated as failed and the frame stays
                    // open.
                    Thread.sleep(500L);
                    // the updater reports "init" through this preference once it has started
                    final String result = prefs.get("U7208084371444181669", "");
                    if (result.equalsIgnoreCase("init")) {
                        // The key is reset to "false" so a later check does not find an "init"
                        // left over from this run.
                        prefs.put("U7208084371444181669", "false");
                    }
                    else {
                        final String[] infoMesg2 = { this.messages.getString2("ccFrame.updateCannotInit") };
                        ConfigStore.showDialog(this, this.messages.getString2("updateFrame.update"), this.messages.getString2("ccFrame.updateFail"), infoMesg2, null);
                        this.setCursor(Cursor.getPredefinedCursor(0));
                        return;
                    }
                    // After a second pause the frame is disposed and the database gets a Shutdown
                    // statement before System.exit. SQL errors there are ignored because the
                    // process ends anyway.
                    Thread.sleep(500L);
                    this.setCursor(Cursor.getPredefinedCursor(0));
                    this.dispose();
                    try {
                        final Connection con = PdfProcessor.openDatabase();
                        final PreparedStatement preparedStmt = con.prepareStatement("Shutdown");
                        preparedStmt.executeUpdate();
                        preparedStmt.close();
                        con.close();
                    }
                    catch (SQLException se) {
                        // the application exits next
                    }
                    System.exit(0);
                }
                // The update was declined, so the method only restores the cursor and the
                // application keeps running.
                this.setCursor(Cursor.getPredefinedCursor(0));
            }
            else {
                // A remote number equal to or lower than the local one counts as up to date.
                final String[] infoMesg = { this.messages.getString2("updateFrame.isLatest") };
                ConfigStore.showDialog(this, this.messages.getString2("updateFrame.update"), this.messages.getString2("updateFrame.update"), infoMesg, null);
                this.setCursor(Cursor.getPredefinedCursor(0));
            }
        }
        catch (Exception e4) {
            // Any failure is reported to the user as "already latest", not as an error.
            e4.printStackTrace();
            final String[] infoMesg2 = { this.messages.getString2("updateFrame.isLatest") };
            ConfigStore.showDialog(this, this.messages.getString2("updateFrame.update"), this.messages.getString2("updateFrame.update"), infoMesg2, null);
            this.setCursor(Cursor.getPredefinedCursor(0));
        }
    }

    /**
     * Runs registration through LicenseManager and reports the outcome. Statuses are compared in
     * order and only the first match acts. An unmatched status, like STATUS_DEFAULT, shows
     * nothing.
     */
    public final void checkRegistration() {
        final LicenseManager manager = new LicenseManager(this, this.messages);
        if (manager.register()) {
            // Sets the application-wide licensed flag, then rebuilds the menu bar from menuModel
            // so the menus can reflect the licensed state.
            MainLauncher.licensed = true;
            this.setJMenuBar(new MenuBarBuilder(this).createMenuBar(this.menuModel));
            // Removes the exact text " - Trial Version ", spaces included. A title without it
            // stays unchanged.
            this.setTitle(PlatformUtil.replace(this.getTitle(), " - Trial Version ", ""));
            // pack, validate and repaint lay out and redraw the frame with the new menu bar in
            // place.
            this.pack();
            this.validate();
            this.repaint();
            final String[] infoMesg = { this.messages.getString2("ccFrame.registrationCompleteMesg1") };
            ConfigStore.showDialog(this, this.messages.getString2("ccFrame.registrationComplete"), this.messages.getString2("ccFrame.registrationComplete"), infoMesg, null);
        }
        else if (manager.getStatus().equalsIgnoreCase(LicenseManager.STATUS_CONNECTION_FAILED)) {
            final String[] connectionMesg = { this.messages.getString2("ccFrame.connectionFailMesg1"), this.messages.getString2("ccFrame.connectionFailMesg2") };
            ConfigStore.showDialog(this, this.messages.getString2("ccFrame.connectionFail"), this.messages.getString2("ccFrame.connectionFail"), connectionMesg, null);
        }
        else if (manager.getStatus().equalsIgnoreCase(LicenseManager.STATUS_DOUBLE_REGISTRATION)) {
            // Only this failure passes a listener to the dialog, ExitListener2. The other status
            // dialogs pass null.
            final ExitListener2 exitListener = new ExitListener2(this);
            final String[] doubleMesg = { this.messages.getString2("ccFrame.doubleRegistrationFailMesg1"), this.messages.getString2("ccFrame.doubleRegistrationFailMesg2") };
            ConfigStore.showDialog(this, this.messages.getString2("ccFrame.doubleRegistrationFail"), this.messages.getString2("ccFrame.doubleRegistrationFail"), doubleMesg, exitListener);
        }
        else if (manager.getStatus().equalsIgnoreCase(LicenseManager.STATUS_INVALID)) {
            final String[] invalidMesg = { this.messages.getString2("ccFrame.invalidLicenseMesg1") };
            ConfigStore.showDialog(this, this.messages.getString2("ccFrame.invalidLicense"), this.messages.getString2("ccFrame.invalidLicense"), invalidMesg, null);
        }
        else if (manager.getStatus().startsWith(LicenseManager.STATUS_EXPIRED_PREFIX)) {
            try {
                // Same language-to-suffix mapping as checkUpdate. Codes other than en, zh and gb
                // keep "eng".
                final String lang = this.messages.getLanguage();
                String suffix = "eng";
                if (lang.equalsIgnoreCase("en")) {
                    suffix = "eng";
                }
                else if (lang.equalsIgnoreCase("zh")) {
                    suffix = "chi";
                }
                else if (lang.equalsIgnoreCase("gb")) {
                    suffix = "s_chi";
                }
                // The purchase link uses the licence ID that LicenseManager reports, encoded. If
                // encoding or dialog creation throws, the catch below drops the notice.
                final String topupUrl = "https://www.vendor.example/" + suffix + "/order-upgrade.php?id=" + new LicenseEncoder().encode(manager.getLicenseId());
                final UrlActionListener buyNow = new UrlActionListener(this, topupUrl);
                final String[] expireMe = { this.messages.getString2("ccFrame.expireLicenseMesg1"), String.valueOf(this.messages.getString2("ccFrame.expireLicenseMesg2")) + PlatformUtil.transform(LicenseKeys.productTitle) + "\n" + this.messages.getString2("ccFrame.expireLicenseMesg3") + PlatformUtil.transform(PlatformUtil.replace(manager.getStatus(), LicenseManager.STATUS_EXPIRED_PREFIX, "")) + this.messages.getString2("ccFrame.expireLicenseMesg4") };
                ConfigStore.showDialog(this, this.messages.getString2("ccFrame.expireLicense"), this.messages.getString2("ccFrame.expireLicense"), expireMe, null, this.messages.getString2("ccFrame.purchaseUpgrade"), IconLoader.loadIcon("images/purchase_upgrade.png"), buyNow);
            }
            catch (Exception e) {
                // no notice when the upgrade link cannot be built
            }
        }
        else if (manager.getStatus().equalsIgnoreCase(LicenseManager.STATUS_DEFAULT)) {
            // no message for this status
        }
    }

    /**
     * Creates the per-mode lists and models before any panel exists, so createListPanel and the
     * run methods can fetch them by mode key. Panels, output fields and messages are set up later.
     */
    public MainFrame() {
        this.menuModel = new MenuActionListener(this);
        this.batchOutputField = new JTextField(20);
        this.listsByMode = new HashMap();
        // Keys must match the mode values and the createListPanel arguments, "BC", "PM" and "TN".
        // An unknown key would make the lookups return null.
        this.listsByMode.put("BC", new JList());
        this.listsByMode.put("PM", new JList());
        this.listsByMode.put("TN", new JList());
        this.modelsByMode = new HashMap();
        this.modelsByMode.put("BC", new DefaultListModel());
        this.modelsByMode.put("PM", new DefaultListModel());
        this.modelsByMode.put("TN", new DefaultListModel());
        // Seeds one "CN" item into the batch and merge settings. This matches the center toggle,
        // whose tooltip key ends in alignCN and which the panels preselect through setSelected, a
        // call that fires no action event. The thumbnail settings get no item.
        this.batchSettings.getItems().add("CN");
        this.mergeSettings.getItems().add("CN");
        // Lowercase image extensions with no leading dot.
        this.imageExtensions.add("bmp");
        this.imageExtensions.add("gif");
        this.imageExtensions.add("jpg");
        this.imageExtensions.add("jpeg");
        this.imageExtensions.add("png");
        this.imageExtensions.add("tif");
        this.imageExtensions.add("wbmp");
        // This is the only window listener the constructor registers.
        this.addWindowListener(new WindowActivityListener(this));
    }

    /**
     * Builds the batch form, meaning page, image, watermark and output settings, next to the "BC"
     * file list. Each control gets a listener that writes into batchSettings. A stored value is
     * selected before its listener is attached, so building the form does not write it back. Font
     * size is the exception: it is set to 72 after its listener. The load button's listener gets
     * every control, so a loaded preset can update them all.
     */
    final JPanel createBatchPanel() {
        for (int k = 0; k < MainFrame.paperSizes.size(); ++k) {
            MainFrame.paperSizes.get(k);
        }
        // Built from the shared paperSizes vector, so loadPaperSizes must run first. Its first
        // entry is then "Image Size".
        final JComboBox cmbPaperSize = new JComboBox(MainFrame.paperSizes);
        final Vector<String> orientationOptions;
        (orientationOptions = new Vector<String>()).add("Portrait");
        orientationOptions.add("Landscape");
        final JComboBox cmbOrientation = new JComboBox(orientationOptions);
        // Resolution spinner: starts at 144, limited to 72 through 1800, step 1.
        final SpinnerNumberModel dpiModel = new SpinnerNumberModel(144, 72, 1800, 1);
        final JSpinner spnResolution = new JSpinner(dpiModel);
        final Vector<String> comprVector = new Vector<String>();
        // Compression choices 0, 10, …, 100, which is 11 strings.
        for (int i = 0; i <= 100; i += 10) {
            comprVector.add(String.valueOf(i));
        }
        final JComboBox cmbCompression = new JComboBox(comprVector);
        final Vector<String> offsetXVector = new Vector<String>();
        // Each of these lists runs from 100 down to -100 in steps of 10, which is 21 strings.
        // cmbOffsetX is used for brightness, cmbOffsetY for contrast and cmbWeight for opacity.
        for (int i = 100; i >= -100; i -= 10) {
            offsetXVector.add(String.valueOf(i));
        }
        final JComboBox cmbOffsetX = new JComboBox(offsetXVector);
        final Vector<String> offsetYVector = new Vector<String>();
        for (int i = 100; i >= -100; i -= 10) {
            offsetYVector.add(String.valueOf(i));
        }
        final JComboBox cmbOffsetY = new JComboBox(offsetYVector);
        final Vector<String> listWeight = new Vector<String>();
        for (int i = 100; i >= -100; i -= 10) {
            listWeight.add(String.valueOf(i));
        }
        final JComboBox cmbWeight = new JComboBox(listWeight);
        final HighlightToggleButton topLeft = new HighlightToggleButton(IconLoader.loadIcon("images/alignTL24.png"));
        final HighlightToggleButton topCenter = new HighlightToggleButton(IconLoader.loadIcon("images/alignTC24.png"));
        final HighlightToggleButton topRight = new HighlightToggleButton(IconLoader.loadIcon("images/alignTR24.png"));
        final HighlightToggleButton bottomLeft = new HighlightToggleButton(IconLoader.loadIcon("images/alignBL24.png"));
        final HighlightToggleButton bottomCenter = new HighlightToggleButton(IconLoader.loadIcon("images/alignBC24.png"));
        final HighlightToggleButton bottomRight = new HighlightToggleButton(IconLoader.loadIcon("images/alignBR24.png"));
        final HighlightToggleButton center = new HighlightToggleButton(IconLoader.loadIcon("images/alignCC24.png"));
        final HighlightToggleButton diagonal = new HighlightToggleButton(IconLoader.loadIcon("images/alignDN24.png"));
        // The field is created here so the document listener added below attaches to the field
        // that is actually shown.
        this.batchWatermarkText = new JTextField(20);
        final GraphicsEnvironment fontEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Font family names come from the local graphics environment. The first one becomes the
        // initial font face in batchSettings further down.
        final String[] familyNames = fontEnvironment.getAvailableFontFamilyNames();
        final JComboBox fontCombo = new JComboBox(familyNames);
        final JComboBox fontSizeCombo = new JComboBox(this.fontSizes);
        final HighlightToggleButton bold = new HighlightToggleButton(IconLoader.loadIcon("images/bold.png"));
        final HighlightToggleButton italic = new HighlightToggleButton(IconLoader.loadIcon("images/italic.png"));
        final HighlightToggleButton underline = new HighlightToggleButton(IconLoader.loadIcon("images/underline.png"));
        final PaddedButton colorChooser = new PaddedButton();
        final JRadioButton none = new JRadioButton(this.messages.getString2("watermarkFrame.none"));
        final JRadioButton shadow = new JRadioButton(this.messages.getString2("watermarkFrame.shadow"));
        final JRadioButton engrave = new JRadioButton(this.messages.getString2("watermarkFrame.engrave"));
        final JRadioButton outline = new JRadioButton(this.messages.getString2("watermarkFrame.outline"));
        final JRadioButton segment = new JRadioButton(this.messages.getString2("watermarkFrame.segment"));
        final JPanel browsePanel = new JPanel(new GridBagLayout());
        // FlowLayout alignment 4 is TRAILING, which pushes the save and load buttons to the
        // trailing edge of the header.
        JPanel titleBar = new JPanel(new FlowLayout(4));
        JButton atSave;
        (atSave = new JButton(this.messages.getString2("settingFrame.save"))).setToolTipText(this.messages.getString2("tip.saveSetting"));
        atSave.setIcon(IconLoader.loadIcon("images/save24.png"));
        atSave.addActionListener(new DialogOpenListener(this));
        JButton atLoad;
        (atLoad = new JButton(this.messages.getString2("settingFrame.load"))).setToolTipText(this.messages.getString2("tip.loadSetting"));
        atLoad.setIcon(IconLoader.loadIcon("images/insert24.png"));
        // The preset loader receives every control that shows a setting, 27 in all, so applying a
        // preset can refresh each of them.
        atLoad.addActionListener(new PresetLoadListener(this, cmbPaperSize, cmbOrientation, spnResolution, cmbCompression, fontCombo, fontSizeCombo, underline, bold, italic, colorChooser, none, shadow, engrave, outline, segment, cmbOffsetX, cmbOffsetY, cmbWeight, topLeft, topCenter, topRight, bottomLeft, bottomCenter, bottomRight, center, diagonal));
        titleBar.add(atSave);
        titleBar.add(atLoad);
        final JPanel headerPanel = new JPanel(new GridLayout(1, 2));
        final JLabel lblTitle = new JLabel(this.messages.getString2("ccFrame.batchConvertTips"));
        // Font style 1 is Font.BOLD. The size goes through PlatformUtil.scaleFontSize(14).
        lblTitle.setFont(new Font(null, 1, PlatformUtil.scaleFontSize(14)));
        headerPanel.add(lblTitle);
        headerPanel.add(titleBar);
        // Labels and controls are added to this form in pairs: each label is followed by the panel
        // holding its control.
        final JPanel atDetails = new JPanel(new FormLayout());
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.paperSize")) + " : "));
        // Alignment 3 is FlowLayout.LEADING. Each control row here starts at the leading edge.
        JPanel innerBar = new JPanel(new FlowLayout(3));
        cmbPaperSize.addItemListener(new SizeSelectionListener(this, cmbPaperSize, cmbOrientation));
        innerBar.add(cmbPaperSize);
        // Orientation starts disabled. SizeSelectionListener is given this combo together with the
        // paper-size combo.
        cmbOrientation.setEnabled(false);
        cmbOrientation.addItemListener(new OrientationComboListener(this, cmbOrientation));
        innerBar.add(cmbOrientation);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.resolution")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        spnResolution.addChangeListener(new SpinnerChangeListener(this, spnResolution));
        innerBar.add(spnResolution);
        JLabel lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.resolution")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.compression")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        // The stored compression is selected before the listener exists, so this reflects the
        // setting without firing CompressionComboListener.
        cmbCompression.setSelectedItem(this.batchSettings.getCompression());
        cmbCompression.addItemListener(new CompressionComboListener(this, cmbCompression));
        innerBar.add(cmbCompression);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.compression")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.brightness")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        // The int setting is turned into a string to match the items. A value that is not a
        // multiple of 10 between -100 and 100 matches nothing, so the uneditable combo keeps its
        // first item, "100".
        cmbOffsetX.setSelectedItem(this.batchSettings.getBrightness() + "");
        cmbOffsetX.addItemListener(new BrightnessComboListener(this, cmbOffsetX));
        innerBar.add(cmbOffsetX);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.brightness")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.contrast")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        cmbOffsetY.setSelectedItem(this.batchSettings.getContrast() + "");
        cmbOffsetY.addItemListener(new ContrastComboListener(this, cmbOffsetY));
        innerBar.add(cmbOffsetY);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.contrast")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        final JPanel watermarkPanel = new JPanel();
        watermarkPanel.setLayout(new BoxLayout(watermarkPanel, BoxLayout.PAGE_AXIS));
        // Aligns the setting with the combo's default, the first family name. If the system
        // reports no font families, this index throws.
        this.batchSettings.setFontFace(familyNames[0]);
        topLeft.setToolTipText(this.messages.getString2("watermarkFrame.alignTL"));
        // Each position listener gets its own toggle and the diagonal toggle. The diagonal
        // listener gets all seven others. This is how the position toggles and the diagonal toggle
        // reach each other.
        topLeft.addActionListener(new TopLeftToggleListener(this, topLeft, diagonal));
        topCenter.setToolTipText(this.messages.getString2("watermarkFrame.alignTC"));
        topCenter.addActionListener(new TopCenterToggleListener(this, topCenter, diagonal));
        topRight.setToolTipText(this.messages.getString2("watermarkFrame.alignTR"));
        topRight.addActionListener(new TopRightToggleListener(this, topRight, diagonal));
        bottomLeft.setToolTipText(this.messages.getString2("watermarkFrame.alignBL"));
        bottomLeft.addActionListener(new BottomLeftToggleListener(this, bottomLeft, diagonal));
        bottomCenter.setToolTipText(this.messages.getString2("watermarkFrame.alignBC"));
        bottomCenter.addActionListener(new BottomCenterToggleListener(this, bottomCenter, diagonal));
        bottomRight.setToolTipText(this.messages.getString2("watermarkFrame.alignBR"));
        bottomRight.addActionListener(new BottomRightToggleListener(this, bottomRight, diagonal));
        center.setToolTipText(this.messages.getString2("watermarkFrame.alignCN"));
        center.addActionListener(new CenterToggleListener(this, center, diagonal));
        diagonal.setToolTipText(this.messages.getString2("watermarkFrame.alignDL"));
        diagonal.addActionListener(new DiagonalToggleListener(this, diagonal, topLeft, topCenter, topRight, bottomLeft, bottomCenter, bottomRight, center));
        // setSelected fires no action event, so CenterToggleListener does not run here. The
        // settings already hold "CN" from the constructor.
        center.setSelected(true);
        final JPanel watermarkForm = new JPanel(new FormLayout(-1, 10, 1));
        watermarkForm.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(this.messages.getString2("watermarkFrame.textWatermark")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        final JPanel textWrap = new JPanel();
        textWrap.setLayout(new FlowLayout(3));
        final JPanel wordingRow = new JPanel(new FlowLayout(3, 0, 5));
        // Every insert or removal in the watermark text reaches TextFieldSyncListener.
        this.batchWatermarkText.getDocument().addDocumentListener(new TextFieldSyncListener(this));
        wordingRow.add(this.batchWatermarkText);
        final JButton loadWording = new JButton(IconLoader.loadIcon("images/insert24.png"));
        loadWording.setToolTipText(this.messages.getString2("tip.loadWording"));
        loadWording.setSize(16, 16);
        loadWording.setMargin(new Insets(0, 0, 0, 0));
        // With focus requests off, clicking these buttons with the mouse does not take focus away
        // from the watermark text field.
        loadWording.setRequestFocusEnabled(false);
        loadWording.addActionListener(new InsertSymbolAction(this));
        final JButton loadSymbol = new JButton(IconLoader.loadIcon("images/copyright24.png"));
        loadSymbol.setToolTipText(this.messages.getString2("tip.loadSymbol"));
        loadSymbol.setSize(16, 16);
        loadSymbol.setMargin(new Insets(0, 0, 0, 0));
        loadSymbol.setRequestFocusEnabled(false);
        loadSymbol.addActionListener(new InsertSpecialCharAction(this));
        wordingRow.add(loadWording);
        wordingRow.add(loadSymbol);
        textWrap.add(wordingRow);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.text")) + " : "));
        watermarkForm.add(textWrap);
        final JPanel fontWrap = new JPanel(new FlowLayout(3));
        fontCombo.addItemListener(new FontFamilyListener(this, fontCombo));
        fontCombo.setToolTipText(this.messages.getString2("tip.font"));
        fontWrap.add(fontCombo);
        fontSizeCombo.addItemListener(new FontSizeListener(this, fontSizeCombo));
        // Selecting "72" after the listener is attached changes the selection from the "Size"
        // entry, so FontSizeListener fires and writes 72 into the settings.
        fontSizeCombo.setSelectedItem("72");
        fontSizeCombo.setToolTipText(this.messages.getString2("tip.fontSize"));
        fontWrap.add(fontSizeCombo);
        bold.setSize(20, 20);
        bold.setToolTipText(this.messages.getString2("tip.bold"));
        bold.setMargin(new Insets(0, 0, 0, 0));
        bold.addActionListener(new BoldToggleListener(this, bold));
        fontWrap.add(bold);
        italic.setSize(20, 20);
        italic.setToolTipText(this.messages.getString2("tip.italic"));
        italic.setMargin(new Insets(0, 0, 0, 0));
        italic.addActionListener(new ItalicToggleListener(this, italic));
        fontWrap.add(italic);
        underline.setSize(20, 20);
        underline.setToolTipText(this.messages.getString2("tip.underline"));
        underline.setMargin(new Insets(0, 0, 0, 0));
        underline.addActionListener(new UnderlineToggleListener(this, underline));
        fontWrap.add(underline);
        colorChooser.setSize(20, 20);
        colorChooser.setFocusable(false);
        // The swatch starts with the stored font color as its background.
        colorChooser.setBackground(this.batchSettings.getFontColor());
        colorChooser.setToolTipText(this.messages.getString2("tip.chooseFontColor"));
        colorChooser.setMargin(new Insets(8, 7, 7, 7));
        colorChooser.addActionListener(new FontColorAction(this, colorChooser));
        fontWrap.add(colorChooser);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("tip.font")) + " : "));
        watermarkForm.add(fontWrap);
        final JRadioButton transparentBg = new JRadioButton(this.messages.getString2("watermarkFrame.textBgColorNil"));
        // This radio has no label. The color swatch beside it stands for the chosen background.
        final JRadioButton whiteBg = new JRadioButton();
        final PaddedButton bgColorChooser = new PaddedButton();
        bgColorChooser.setBackground(Color.WHITE);
        bgColorChooser.setFocusable(false);
        bgColorChooser.setToolTipText(this.messages.getString2("tip.chooseColor"));
        // A null background means transparent: the swatch is disabled and shows white. Otherwise
        // the swatch is enabled and shows the stored color.
        if (this.batchSettings.getBackgroundColor() == null) {
            transparentBg.setSelected(true);
            bgColorChooser.setEnabled(false);
        }
        else {
            whiteBg.setSelected(true);
            bgColorChooser.setEnabled(true);
            bgColorChooser.setBackground(this.batchSettings.getBackgroundColor());
        }
        bgColorChooser.setSize(20, 20);
        bgColorChooser.setMargin(new Insets(8, 7, 7, 7));
        bgColorChooser.addActionListener(new BackgroundColorAction(this, bgColorChooser));
        // Both radio listeners are attached after the initial selection, so it does not fire them.
        // Each receives the swatch along with its radio.
        transparentBg.addItemListener(new NoBackgroundListener(this, transparentBg, bgColorChooser));
        whiteBg.addItemListener(new WhiteBackgroundListener(this, whiteBg, bgColorChooser));
        // The ButtonGroup makes the two background radios mutually exclusive.
        final ButtonGroup selectBg = new ButtonGroup();
        selectBg.add(transparentBg);
        selectBg.add(whiteBg);
        JPanel bgWrap = new JPanel(new FlowLayout(3));
        bgWrap.add(transparentBg);
        bgWrap.add(whiteBg);
        bgWrap.add(bgColorChooser);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.textBgColor")) + " : "));
        watermarkForm.add(bgWrap);
        final JPanel watermarkStyleWrap = new JPanel();
        watermarkStyleWrap.setLayout(new FlowLayout(3));
        // The stored effect is matched without regard to case. An unknown value leaves all five
        // radios unselected.
        if (this.batchSettings.getTextEffect().equalsIgnoreCase("none")) {
            none.setSelected(true);
        }
        else if (this.batchSettings.getTextEffect().equalsIgnoreCase("shadow")) {
            shadow.setSelected(true);
        }
        else if (this.batchSettings.getTextEffect().equalsIgnoreCase("engrave")) {
            engrave.setSelected(true);
        }
        else if (this.batchSettings.getTextEffect().equalsIgnoreCase("outline")) {
            outline.setSelected(true);
        }
        else if (this.batchSettings.getTextEffect().equalsIgnoreCase("segment")) {
            segment.setSelected(true);
        }
        // Action listeners run only on user clicks. The setSelected call above does not trigger
        // them.
        none.addActionListener(new NoneStyleListener(this));
        shadow.addActionListener(new ShadowStyleListener(this));
        engrave.addActionListener(new EngraveStyleListener(this));
        outline.addActionListener(new OutlineStyleListener(this));
        segment.addActionListener(new SegmentStyleListener(this));
        final ButtonGroup selectStyle = new ButtonGroup();
        selectStyle.add(none);
        selectStyle.add(shadow);
        selectStyle.add(engrave);
        selectStyle.add(outline);
        selectStyle.add(segment);
        watermarkStyleWrap.add(none);
        watermarkStyleWrap.add(shadow);
        watermarkStyleWrap.add(engrave);
        watermarkStyleWrap.add(outline);
        watermarkStyleWrap.add(segment);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.textEffect")) + " : "));
        watermarkForm.add(watermarkStyleWrap);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.opacity")) + " : "));
        final JPanel transparencyWrap = new JPanel(new FlowLayout(3));
        // Opacity follows the same rule as brightness. It is stored as an int and must equal one
        // of the 21 strings to be selected.
        cmbWeight.setSelectedItem(this.batchSettings.getOpacity() + "");
        cmbWeight.addItemListener(new OpacityComboListener(this, cmbWeight));
        transparencyWrap.add(cmbWeight);
        watermarkForm.add(transparencyWrap);
        final JPanel positionRow = new JPanel();
        positionRow.setLayout(new FlowLayout(3));
        positionRow.add(topLeft);
        positionRow.add(topCenter);
        positionRow.add(topRight);
        positionRow.add(bottomLeft);
        positionRow.add(bottomCenter);
        positionRow.add(bottomRight);
        positionRow.add(center);
        positionRow.add(diagonal);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.align")) + " : "));
        watermarkForm.add(positionRow);
        watermarkPanel.add(watermarkForm);
        final JPanel atOutput = new JPanel(new FormLayout());
        atOutput.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.outputFolder")) + " : "));
        final JPanel atFile = new JPanel(new FlowLayout(3));
        this.batchOutputField = new JTextField(20);
        // A previously set static output folder wins. Otherwise the field shows the absolute path
        // of user.home.
        if (!MainFrame.outputFolder.equals("")) {
            this.batchOutputField.setText(MainFrame.outputFolder);
        }
        else {
            this.batchOutputField.setText(new File(System.getProperty("user.home")).getAbsolutePath());
        }
        // The path cannot be typed. It changes only through code such as the browse button's
        // BrowseFolderAction.
        this.batchOutputField.setEditable(false);
        atFile.add(this.batchOutputField);
        final JButton btnSelect = new JButton(IconLoader.loadIcon("images/folder24.png"));
        btnSelect.setText(this.messages.getString2("button.browse"));
        btnSelect.setSize(20, 20);
        btnSelect.setMargin(new Insets(0, 5, 0, 5));
        btnSelect.setToolTipText(this.messages.getString2("tip.clickToOpen"));
        btnSelect.setBorderPainted(true);
        btnSelect.addActionListener(new BrowseFolderAction(this));
        atFile.add(btnSelect);
        this.batchOpenCheck = new JCheckBox(this.messages.getString2("ccFrame.openFolder"));
        // Ticked by default. runBatchConvert opens the output folder only while this stays
        // checked.
        this.batchOpenCheck.setSelected(true);
        atFile.add(this.batchOpenCheck);
        atOutput.add(atFile);
        final GridBagConstraints gbc = new GridBagConstraints();
        // Anchor 11 is GridBagConstraints.NORTH and fill 2 is HORIZONTAL. With weightx 1 each row
        // stretches across the full width.
        gbc.anchor = 11;
        gbc.fill = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridy = 0;
        browsePanel.add(headerPanel, gbc);
        gbc.gridy = 1;
        browsePanel.add(atDetails, gbc);
        gbc.gridy = 2;
        // The vertical struts fill rows 2, 4 and 6 with fixed gaps of 10, 10 and 30 pixels between
        // the sections.
        browsePanel.add(Box.createVerticalStrut(10), gbc);
        gbc.gridy = 3;
        browsePanel.add(watermarkPanel, gbc);
        gbc.gridy = 4;
        browsePanel.add(Box.createVerticalStrut(10), gbc);
        gbc.gridy = 5;
        browsePanel.add(atOutput, gbc);
        gbc.gridy = 6;
        browsePanel.add(Box.createVerticalStrut(30), gbc);
        gbc.gridy = 7;
        // Only the last row takes extra height (weighty 1), and anchor 15 is SOUTH, so the action
        // buttons sit at the bottom of the form.
        gbc.weighty = 1.0;
        gbc.anchor = 15;
        final MainFrame mf = this;
        final JPanel atAction = new JPanel();
        final JPanel buttonRow = new JPanel(new GridLayout(1, 2, 10, 10));
        final JButton atConvert = new JButton();
        // An HTML label draws the text bold, in the message bundle's font at 10px.
        atConvert.setText("<html><b><font style='font-family:" + mf.messages.getFontName() + ";font-size:10px'>" + mf.messages.getString2("ccFrame.convertPDF") + "</font></b></html>");
        atConvert.setIcon(IconLoader.loadIcon("images/convert32.png"));
        atConvert.setToolTipText(mf.messages.getString2("tip.convert"));
        atConvert.setMargin(new Insets(8, 16, 8, 16));
        atConvert.addActionListener(mf.batchConvertListener);
        buttonRow.add(atConvert);
        final JButton atPreview = new JButton("<html><b><font style='font-family:" + mf.messages.getFontName() + "'>" + mf.messages.getString2("ccFrame.photoPreview") + "</font></b></html>");
        atPreview.setIcon(IconLoader.loadIcon("images/preview32.png"));
        atPreview.setToolTipText(mf.messages.getString2("tip.photoPreview"));
        atPreview.setMargin(new Insets(8, 16, 8, 16));
        atPreview.addActionListener(mf.previewListener);
        buttonRow.add(atPreview);
        atAction.add(buttonRow);
        browsePanel.add(atAction, gbc);
        final JPanel batchCanvas = new JPanel(new BorderLayout());
        // The form goes in the center and the "BC" file list on the east side.
        batchCanvas.add(SettingsDao.createBorderedPanel(browsePanel), "Center");
        batchCanvas.add(SettingsDao.createPanel(this.createListPanel("BC"), true), "East");
        return batchCanvas;
    }

    /**
     * Runs the batch job for the current mode's list. It checks that the list is not empty and
     * that an output folder is set, converts, optionally opens the folder, and then starts
     * cleanup. It reads the model through mode rather than a fixed "BC" key.
     */
    final void runBatchConvert() {
        try {
            final DefaultListModel m = (DefaultListModel) this.modelsByMode.get(this.mode);
            // An empty list only shows a prompt. Its dialog title reuses the output-folder text.
            if (m.size() == 0) {
                final String[] infoMesg = { this.messages.getString2("ccFrame.selectImage") };
                ConfigStore.showDialog(this, this.messages.getString2("ccFrame.outputFolder"), this.messages.getString2("ccFrame.outputFolder"), infoMesg, null);
            }
            else if (this.batchOutputField.getText().trim().length() == 0) {
                final String[] infoMesg = { this.messages.getString2("ccFrame.selectOutput") };
                ConfigStore.showDialog(this, this.messages.getString2("ccFrame.outputFolder"), this.messages.getString2("ccFrame.outputFolder"), infoMesg, null);
            }
            else {
                // Files are copied in list order. Any element that is not a File throws
                // ClassCastException into the catch at the end.
                final ArrayList<File> fileList = new ArrayList<File>();
                for (int i = 0; i < m.size(); ++i) {
                    final File f = (File) m.get(i);
                    fileList.add(f);
                }
                // The processor gets the file list, the output folder and the batch settings
                // object.
                final PdfProcessor processor = new PdfProcessor(fileList, new File(this.batchOutputField.getText()), this.batchSettings);
                final BatchProgressDialog progress = new BatchProgressDialog(this, this.messages, processor);
                progress.initComponents();
                // The folder opens only if all three hold: the dialog reports completion after
                // initComponents returns, the open box is ticked, and Desktop is supported.
                if (progress.isCompleted() && this.batchOpenCheck.isSelected() && Desktop.isDesktopSupported()) {
                    final Desktop dp = Desktop.getDesktop();
                    dp.open(new File(this.batchOutputField.getText()));
                }
                // Cleanup starts whether or not the job completed. Only the empty-list and
                // missing-output checks skip it.
                final TempCleanupThread t_cleanup = new TempCleanupThread(this);
                t_cleanup.run();
            }
        }
        catch (Exception exc) {
            // Exceptions are only printed. The user gets no error message.
            exc.printStackTrace();
        }
    }

    /**
     * Builds the merge form with the same layout as the batch panel. Here the listener classes
     * write into mergeSettings, the output is a single file, and the output field starts empty.
     * The "PM" file list sits on the east side.
     */
    final JPanel createMergePanel() {
        for (int k = 0; k < MainFrame.paperSizes.size(); ++k) {
            MainFrame.paperSizes.get(k);
        }
        // Shares the paperSizes vector with the batch panel.
        final JComboBox cmbPaperSize = new JComboBox(MainFrame.paperSizes);
        final Vector<String> orientationOptions;
        (orientationOptions = new Vector<String>()).add("Portrait");
        orientationOptions.add("Landscape");
        final JComboBox cmbOrientation = new JComboBox(orientationOptions);
        final SpinnerNumberModel dpiModel = new SpinnerNumberModel(144, 72, 1800, 1);
        final JSpinner spnResolution = new JSpinner(dpiModel);
        final Vector<String> comprVector = new Vector<String>();
        for (int i = 0; i <= 100; i += 10) {
            comprVector.add(String.valueOf(i));
        }
        final Vector<String> offsetXVector = new Vector<String>();
        for (int i = 100; i >= -100; i -= 10) {
            offsetXVector.add(String.valueOf(i));
        }
        final JComboBox cmbOffsetX = new JComboBox(offsetXVector);
        final Vector<String> offsetYVector = new Vector<String>();
        for (int i = 100; i >= -100; i -= 10) {
            offsetYVector.add(String.valueOf(i));
        }
        final JComboBox cmbOffsetY = new JComboBox(offsetYVector);
        final Vector<String> listWeight = new Vector<String>();
        for (int i = 100; i >= -100; i -= 10) {
            listWeight.add(String.valueOf(i));
        }
        final JComboBox cmbWeight = new JComboBox(listWeight);
        // The compression combo is created after the three offset combos. Its 11 items are the
        // same as in the batch panel.
        final JComboBox cmbCompression = new JComboBox(comprVector);
        final HighlightToggleButton topLeft = new HighlightToggleButton(IconLoader.loadIcon("images/alignTL24.png"));
        final HighlightToggleButton topCenter = new HighlightToggleButton(IconLoader.loadIcon("images/alignTC24.png"));
        final HighlightToggleButton topRight = new HighlightToggleButton(IconLoader.loadIcon("images/alignTR24.png"));
        final HighlightToggleButton bottomLeft = new HighlightToggleButton(IconLoader.loadIcon("images/alignBL24.png"));
        final HighlightToggleButton bottomCenter = new HighlightToggleButton(IconLoader.loadIcon("images/alignBC24.png"));
        final HighlightToggleButton bottomRight = new HighlightToggleButton(IconLoader.loadIcon("images/alignBR24.png"));
        final HighlightToggleButton center = new HighlightToggleButton(IconLoader.loadIcon("images/alignCC24.png"));
        final HighlightToggleButton diagonal = new HighlightToggleButton(IconLoader.loadIcon("images/alignDN24.png"));
        this.mergeWatermarkText = new JTextField(20);
        final GraphicsEnvironment fontEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final String[] familyNames = fontEnvironment.getAvailableFontFamilyNames();
        final JComboBox fontCombo = new JComboBox(familyNames);
        final JComboBox fontSizeCombo = new JComboBox(this.fontSizes);
        final HighlightToggleButton bold = new HighlightToggleButton(IconLoader.loadIcon("images/bold.png"));
        final HighlightToggleButton italic = new HighlightToggleButton(IconLoader.loadIcon("images/italic.png"));
        final HighlightToggleButton underline = new HighlightToggleButton(IconLoader.loadIcon("images/underline.png"));
        final PaddedButton colorChooser = new PaddedButton();
        final JRadioButton none = new JRadioButton(this.messages.getString2("watermarkFrame.none"));
        final JRadioButton shadow = new JRadioButton(this.messages.getString2("watermarkFrame.shadow"));
        final JRadioButton engrave = new JRadioButton(this.messages.getString2("watermarkFrame.engrave"));
        final JRadioButton outline = new JRadioButton(this.messages.getString2("watermarkFrame.outline"));
        final JRadioButton segment = new JRadioButton(this.messages.getString2("watermarkFrame.segment"));
        final JPanel browsePanel = new JPanel(new GridBagLayout());
        JPanel titleBar = new JPanel(new FlowLayout(4));
        JButton atSave;
        (atSave = new JButton(this.messages.getString2("settingFrame.save"))).setToolTipText(this.messages.getString2("tip.saveSetting"));
        atSave.setIcon(IconLoader.loadIcon("images/save24.png"));
        atSave.addActionListener(new ShowOptionsAction(this));
        JButton atLoad;
        (atLoad = new JButton(this.messages.getString2("settingFrame.load"))).setToolTipText(this.messages.getString2("tip.loadSetting"));
        atLoad.setIcon(IconLoader.loadIcon("images/insert24.png"));
        // As in the batch panel, the loader receives every control that shows a setting, so a
        // preset can update them all.
        atLoad.addActionListener(new LoadPresetListener(this, cmbPaperSize, cmbOrientation, spnResolution, cmbCompression, fontCombo, fontSizeCombo, underline, bold, italic, colorChooser, none, shadow, engrave, outline, segment, cmbOffsetX, cmbOffsetY, cmbWeight, topLeft, topCenter, topRight, bottomLeft, bottomCenter, bottomRight, center, diagonal));
        titleBar.add(atSave);
        titleBar.add(atLoad);
        final JPanel headerPanel = new JPanel(new GridLayout(1, 2));
        final JLabel lblTitle = new JLabel(this.messages.getString2("ccFrame.photoMergeTips"));
        lblTitle.setFont(new Font(null, 1, PlatformUtil.scaleFontSize(14)));
        headerPanel.add(lblTitle);
        headerPanel.add(titleBar);
        final JPanel atDetails = new JPanel(new FormLayout());
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.paperSize")) + " : "));
        JPanel innerBar = new JPanel(new FlowLayout(3));
        cmbPaperSize.addItemListener(new ImageSizeItemListener(this, cmbPaperSize, cmbOrientation));
        innerBar.add(cmbPaperSize);
        // Orientation starts disabled. ImageSizeItemListener receives it together with the
        // paper-size combo.
        cmbOrientation.setEnabled(false);
        cmbOrientation.addItemListener(new MergeOrientationListener(this, cmbOrientation));
        innerBar.add(cmbOrientation);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.resolution")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        spnResolution.addChangeListener(new SpinnerValueListener(this, spnResolution));
        innerBar.add(spnResolution);
        JLabel lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.resolution")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.compression")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        // Stored values are selected before their listeners are attached, so building this panel
        // does not write them back into mergeSettings.
        cmbCompression.setSelectedItem(this.mergeSettings.getCompression());
        cmbCompression.addItemListener(new MergeCompressionListener(this, cmbCompression));
        innerBar.add(cmbCompression);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.compression")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.brightness")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        cmbOffsetX.setSelectedItem(this.mergeSettings.getBrightness() + "");
        cmbOffsetX.addItemListener(new MergeBrightnessListener(this, cmbOffsetX));
        innerBar.add(cmbOffsetX);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.brightness")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.contrast")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        cmbOffsetY.setSelectedItem(this.mergeSettings.getContrast() + "");
        cmbOffsetY.addItemListener(new MergeContrastListener(this, cmbOffsetY));
        innerBar.add(cmbOffsetY);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.contrast")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        final JPanel watermarkPanel = new JPanel();
        watermarkPanel.setLayout(new BoxLayout(watermarkPanel, BoxLayout.PAGE_AXIS));
        // Keeps mergeSettings in line with the font combo's default first item. An empty family
        // list would throw here.
        this.mergeSettings.setFontFace(familyNames[0]);
        topLeft.setToolTipText(this.messages.getString2("watermarkFrame.alignTL"));
        topLeft.addActionListener(new TopLeftCheckListener(this, topLeft, diagonal));
        topCenter.setToolTipText(this.messages.getString2("watermarkFrame.alignTC"));
        topCenter.addActionListener(new TopCenterCheckListener(this, topCenter, diagonal));
        topRight.setToolTipText(this.messages.getString2("watermarkFrame.alignTR"));
        topRight.addActionListener(new TopRightCheckListener(this, topRight, diagonal));
        bottomLeft.setToolTipText(this.messages.getString2("watermarkFrame.alignBL"));
        bottomLeft.addActionListener(new BottomLeftCheckListener(this, bottomLeft, diagonal));
        bottomCenter.setToolTipText(this.messages.getString2("watermarkFrame.alignBC"));
        bottomCenter.addActionListener(new BottomCenterCheckListener(this, bottomCenter, diagonal));
        bottomRight.setToolTipText(this.messages.getString2("watermarkFrame.alignBR"));
        bottomRight.addActionListener(new BottomRightCheckListener(this, bottomRight, diagonal));
        center.setToolTipText(this.messages.getString2("watermarkFrame.alignCN"));
        center.addActionListener(new CenterCheckListener(this, center, diagonal));
        diagonal.setToolTipText(this.messages.getString2("watermarkFrame.alignDL"));
        // The diagonal toggle's listener gets all seven position toggles, and each of those gets
        // the diagonal one, as in the batch panel.
        diagonal.addActionListener(new DiagonalLayoutListener(this, diagonal, topLeft, topCenter, topRight, bottomLeft, bottomCenter, bottomRight, center));
        // Center is preselected without firing CenterCheckListener. The constructor already put
        // "CN" into mergeSettings.
        center.setSelected(true);
        final JPanel watermarkForm = new JPanel(new FormLayout(-1, 10, 1));
        watermarkForm.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(this.messages.getString2("watermarkFrame.textWatermark")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        final JPanel textWrap = new JPanel();
        textWrap.setLayout(new FlowLayout(3));
        final JPanel wordingRow = new JPanel(new FlowLayout(3, 0, 5));
        // Edits to the merge watermark text reach TextDocumentListener.
        this.mergeWatermarkText.getDocument().addDocumentListener(new TextDocumentListener(this));
        wordingRow.add(this.mergeWatermarkText);
        final JButton loadWording = new JButton(IconLoader.loadIcon("images/insert24.png"));
        loadWording.setToolTipText(this.messages.getString2("tip.loadWording"));
        loadWording.setSize(16, 16);
        loadWording.setMargin(new Insets(0, 0, 0, 0));
        loadWording.setRequestFocusEnabled(false);
        loadWording.addActionListener(new InsertTextListener(this));
        final JButton loadSymbol = new JButton(IconLoader.loadIcon("images/copyright24.png"));
        loadSymbol.setToolTipText(this.messages.getString2("tip.loadSymbol"));
        loadSymbol.setSize(16, 16);
        loadSymbol.setMargin(new Insets(0, 0, 0, 0));
        loadSymbol.setRequestFocusEnabled(false);
        loadSymbol.addActionListener(new InsertSymbolListener(this));
        wordingRow.add(loadWording);
        wordingRow.add(loadSymbol);
        textWrap.add(wordingRow);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.text")) + " : "));
        watermarkForm.add(textWrap);
        final JPanel fontWrap = new JPanel(new FlowLayout(3));
        fontCombo.addItemListener(new ChoiceComboListener(this, fontCombo));
        fontCombo.setToolTipText(this.messages.getString2("tip.font"));
        fontWrap.add(fontCombo);
        fontSizeCombo.addItemListener(new ParsedValueComboListener(this, fontSizeCombo));
        // Set after the listener is attached, so ParsedValueComboListener runs and 72 reaches
        // mergeSettings.
        fontSizeCombo.setSelectedItem("72");
        fontSizeCombo.setToolTipText(this.messages.getString2("tip.fontSize"));
        fontWrap.add(fontSizeCombo);
        bold.setSize(20, 20);
        bold.setToolTipText(this.messages.getString2("tip.bold"));
        bold.setMargin(new Insets(0, 0, 0, 0));
        bold.addActionListener(new BoldCheckListener(this, bold));
        fontWrap.add(bold);
        italic.setSize(20, 20);
        italic.setToolTipText(this.messages.getString2("tip.italic"));
        italic.setMargin(new Insets(0, 0, 0, 0));
        italic.addActionListener(new ItalicCheckListener(this, italic));
        fontWrap.add(italic);
        underline.setSize(20, 20);
        underline.setToolTipText(this.messages.getString2("tip.underline"));
        underline.setMargin(new Insets(0, 0, 0, 0));
        underline.addActionListener(new UnderlineCheckListener(this, underline));
        fontWrap.add(underline);
        colorChooser.setSize(20, 20);
        colorChooser.setFocusable(false);
        colorChooser.setBackground(this.mergeSettings.getFontColor());
        colorChooser.setToolTipText(this.messages.getString2("tip.chooseFontColor"));
        colorChooser.setMargin(new Insets(8, 7, 7, 7));
        colorChooser.addActionListener(new PrimaryColorListener(this, colorChooser));
        fontWrap.add(colorChooser);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("tip.font")) + " : "));
        watermarkForm.add(fontWrap);
        final JRadioButton transparentBg = new JRadioButton(this.messages.getString2("watermarkFrame.textBgColorNil"));
        final JRadioButton whiteBg = new JRadioButton();
        final PaddedButton bgColorChooser = new PaddedButton();
        bgColorChooser.setToolTipText(this.messages.getString2("tip.chooseColor"));
        bgColorChooser.setFocusable(false);
        bgColorChooser.setBackground(Color.WHITE);
        // A null stored background means transparent, with the swatch disabled and white.
        // Otherwise the swatch shows the stored color.
        if (this.mergeSettings.getBackgroundColor() == null) {
            transparentBg.setSelected(true);
            bgColorChooser.setEnabled(false);
        }
        else {
            whiteBg.setSelected(true);
            bgColorChooser.setEnabled(true);
            bgColorChooser.setBackground(this.mergeSettings.getBackgroundColor());
        }
        bgColorChooser.setSize(20, 20);
        bgColorChooser.setMargin(new Insets(8, 7, 7, 7));
        bgColorChooser.addActionListener(new SecondaryColorListener(this, bgColorChooser));
        transparentBg.addItemListener(new NoColorRadioListener(this, transparentBg, bgColorChooser));
        whiteBg.addItemListener(new WhiteColorRadioListener(this, whiteBg, bgColorChooser));
        final ButtonGroup selectBg = new ButtonGroup();
        selectBg.add(transparentBg);
        selectBg.add(whiteBg);
        JPanel bgWrap = new JPanel(new FlowLayout(3));
        bgWrap.add(transparentBg);
        bgWrap.add(whiteBg);
        bgWrap.add(bgColorChooser);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.textBgColor")) + " : "));
        watermarkForm.add(bgWrap);
        final JPanel watermarkStyleWrap = new JPanel();
        watermarkStyleWrap.setLayout(new FlowLayout(3));
        if (this.mergeSettings.getTextEffect().equalsIgnoreCase("none")) {
            none.setSelected(true);
        }
        else if (this.mergeSettings.getTextEffect().equalsIgnoreCase("shadow")) {
            shadow.setSelected(true);
        }
        else if (this.mergeSettings.getTextEffect().equalsIgnoreCase("engrave")) {
            engrave.setSelected(true);
        }
        else if (this.mergeSettings.getTextEffect().equalsIgnoreCase("outline")) {
            outline.setSelected(true);
        }
        else if (this.mergeSettings.getTextEffect().equalsIgnoreCase("segment")) {
            segment.setSelected(true);
        }
        none.addActionListener(new NoEffectListener(this));
        shadow.addActionListener(new ShadowEffectListener(this));
        engrave.addActionListener(new EngraveEffectListener(this));
        outline.addActionListener(new OutlineEffectListener(this));
        segment.addActionListener(new SegmentEffectListener(this));
        final ButtonGroup selectStyle = new ButtonGroup();
        selectStyle.add(none);
        selectStyle.add(shadow);
        selectStyle.add(engrave);
        selectStyle.add(outline);
        selectStyle.add(segment);
        watermarkStyleWrap.add(none);
        watermarkStyleWrap.add(shadow);
        watermarkStyleWrap.add(engrave);
        watermarkStyleWrap.add(outline);
        watermarkStyleWrap.add(segment);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.textEffect")) + " : "));
        watermarkForm.add(watermarkStyleWrap);
        final JPanel transparencyWrap = new JPanel();
        transparencyWrap.setLayout(new FlowLayout(3));
        final JPanel transparencyWrap2 = new JPanel(new FlowLayout(3));
        // Opacity is selected only when the stored int equals one of the 21 list strings.
        cmbWeight.setSelectedItem(this.mergeSettings.getOpacity() + "");
        cmbWeight.addItemListener(new MergeOpacityListener(this, cmbWeight));
        transparencyWrap2.add(cmbWeight);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.opacity")) + " : "));
        watermarkForm.add(transparencyWrap2);
        final JPanel positionRow = new JPanel();
        positionRow.setLayout(new FlowLayout(3));
        positionRow.add(topLeft);
        positionRow.add(topCenter);
        positionRow.add(topRight);
        positionRow.add(bottomLeft);
        positionRow.add(bottomCenter);
        positionRow.add(bottomRight);
        positionRow.add(center);
        positionRow.add(diagonal);
        watermarkForm.add(new JLabel(String.valueOf(this.messages.getString2("watermarkFrame.align")) + " : "));
        watermarkForm.add(positionRow);
        watermarkPanel.add(watermarkForm);
        final JPanel atOutput = new JPanel(new FormLayout());
        atOutput.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.outputFile")) + " : "));
        final JPanel atFile = new JPanel(new FlowLayout(3));
        // Unlike the batch field, this one has no default, so a file must be chosen through the
        // browse button before runMergeConvert proceeds.
        this.mergeOutputField = new JTextField(20);
        this.mergeOutputField.setEditable(false);
        atFile.add(this.mergeOutputField);
        final JButton btnSelect = new JButton(IconLoader.loadIcon("images/folder24.png"));
        btnSelect.setToolTipText(this.messages.getString2("tip.clickToOpen"));
        btnSelect.setText(this.messages.getString2("button.browse"));
        btnSelect.setSize(20, 20);
        btnSelect.setMargin(new Insets(0, 5, 0, 5));
        btnSelect.setBorderPainted(true);
        btnSelect.addActionListener(new OutputFileBrowseListener(this));
        atFile.add(btnSelect);
        // Ticked by default. runMergeConvert opens the merged file only while it stays checked.
        this.mergeOpenCheck = new JCheckBox(this.messages.getString2("ccFrame.openFile"));
        this.mergeOpenCheck.setSelected(true);
        atFile.add(this.mergeOpenCheck);
        atOutput.add(atFile);
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = 11;
        gbc.fill = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridy = 0;
        browsePanel.add(headerPanel, gbc);
        gbc.gridy = 1;
        browsePanel.add(atDetails, gbc);
        gbc.gridy = 2;
        browsePanel.add(Box.createVerticalStrut(10), gbc);
        gbc.gridy = 3;
        browsePanel.add(watermarkPanel, gbc);
        gbc.gridy = 4;
        browsePanel.add(Box.createVerticalStrut(10), gbc);
        gbc.gridy = 5;
        browsePanel.add(atOutput, gbc);
        gbc.gridy = 6;
        browsePanel.add(Box.createVerticalStrut(30), gbc);
        gbc.gridy = 7;
        gbc.weighty = 1.0;
        // The last row takes the remaining height and anchors the buttons to the bottom, as in the
        // batch panel.
        gbc.anchor = 15;
        final MainFrame mf = this;
        final JPanel atAction = new JPanel();
        final JPanel buttonRow = new JPanel(new GridLayout(1, 2, 10, 10));
        final JButton atConvert = new JButton();
        atConvert.setText("<html><b><font style='font-family:" + mf.messages.getFontName() + ";font-size:10px'>" + mf.messages.getString2("ccFrame.convertPDF") + "</font></b></html>");
        atConvert.setIcon(IconLoader.loadIcon("images/convert32.png"));
        atConvert.setToolTipText(mf.messages.getString2("tip.convert"));
        atConvert.setSize(50, 40);
        atConvert.setMargin(new Insets(8, 16, 8, 16));
        atConvert.addActionListener(mf.mergeConvertListener);
        buttonRow.add(atConvert);
        final JButton atPreview = new JButton("<html><b><font style='font-family:" + mf.messages.getFontName() + "'>" + mf.messages.getString2("ccFrame.photoPreview") + "</font></b></html>");
        atPreview.setIcon(IconLoader.loadIcon("images/preview32.png"));
        atPreview.setToolTipText(mf.messages.getString2("tip.photoPreview"));
        atPreview.setSize(50, 40);
        atPreview.setMargin(new Insets(8, 16, 8, 16));
        atPreview.addActionListener(mf.previewListener);
        buttonRow.add(atPreview);
        atAction.add(buttonRow);
        browsePanel.add(atAction, gbc);
        final JPanel batchCanvas = new JPanel(new BorderLayout());
        batchCanvas.add(SettingsDao.createBorderedPanel(browsePanel), "Center");
        // The form goes in the center and the "PM" file list on the east side.
        batchCanvas.add(SettingsDao.createPanel(this.createListPanel("PM"), true), "East");
        return batchCanvas;
    }

    /**
     * Merges the current mode's files into the chosen output file, then may open the result. It
     * tries the configured viewer first, then the system handler, and finally asks the user for a
     * viewer.
     */
    final void runMergeConvert() {
        try {
            final DefaultListModel m = (DefaultListModel) this.modelsByMode.get(this.mode);
            // The empty-list and missing-output checks match runBatchConvert, but the dialog title
            // is the output-file text.
            if (m.size() == 0) {
                final String[] infoMesg = { this.messages.getString2("ccFrame.selectImage") };
                ConfigStore.showDialog(this, this.messages.getString2("ccFrame.outputFile"), this.messages.getString2("ccFrame.outputFile"), infoMesg, null);
            }
            else if (this.mergeOutputField.getText().trim().length() == 0) {
                final String[] infoMesg = { this.messages.getString2("ccFrame.selectOutput") };
                ConfigStore.showDialog(this, this.messages.getString2("ccFrame.outputFile"), this.messages.getString2("ccFrame.outputFile"), infoMesg, null);
            }
            else {
                final ArrayList<File> fileList = new ArrayList<File>();
                // getSize and getElementAt return the same as size and get in runBatchConvert.
                // Files keep the list order the user arranged with the up and down buttons.
                for (int i = 0; i < m.getSize(); ++i) {
                    final File f = (File) m.getElementAt(i);
                    fileList.add(f);
                }
                final ConvertJob task = new ConvertJob(fileList, new File(this.mergeOutputField.getText()), this.mergeSettings);
                final ConvertDialog progress = new ConvertDialog(this, this.messages, task);
                progress.buildLayout();
                // The opening steps run only when the dialog's isRestartRequested() returns true
                // and the open box is ticked.
                if (progress.isRestartRequested() && this.mergeOpenCheck.isSelected()) {
                    final File outputFile = new File(this.mergeOutputField.getText());
                    try {
                        // A viewer launch that succeeds returns at once. An IOException from
                        // start() falls through to the Desktop attempt below.
                        if (MainFrame.viewerPath.length() > 0) {
                            final ProcessBuilder pb = new ProcessBuilder(MainFrame.viewerPath, outputFile.getAbsolutePath());
                            pb.start();
                            return;
                        }
                    }
                    catch (IOException io) {
                        io.printStackTrace();
                    }
                    try {
                        // Without Desktop support nothing opens and no prompt appears.
                        if (Desktop.isDesktopSupported()) {
                            final Desktop dp = Desktop.getDesktop();
                            dp.open(outputFile);
                        }
                    }
                    catch (IOException io) {
                        io.printStackTrace();
                        try {
                            if (MainFrame.viewerPath.length() == 0) {
                                final ViewerSettingsDialog setting = new ViewerSettingsDialog(this, this.messages);
                                setting.buildDialog();
                            }
                            if (MainFrame.viewerPath.length() > 0) {
                                final ProcessBuilder pb2 = new ProcessBuilder(MainFrame.viewerPath, outputFile.getAbsolutePath());
                                pb2.start();
                            }
                        }
                        catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                    // Cleanup is reached only on this path, after the opening attempts.
                    final MergeTempCleanupThread t_cleanup = new MergeTempCleanupThread(this);
                    t_cleanup.run();
                }
            }
        }
        catch (Exception exc2) {
            exc2.printStackTrace();
        }
    }

    /**
     * Builds the thumbnail-sheet form. Compared with the other panels it uses thumbnailSizes,
     * leaves orientation enabled, and adds column, row and spacing spinners, a border color, a
     * filename checkbox and the output file. There is no text watermark section. Each control
     * writes into thumbnailSettings, and the "TN" file list sits on the east side.
     */
    final JPanel createThumbnailPanel() {
        for (int k = 0; k < MainFrame.thumbnailSizes.size(); ++k) {
            MainFrame.thumbnailSizes.get(k);
        }
        // This combo uses thumbnailSizes, which loadPaperSizes fills without the "Image Size"
        // entry.
        final JComboBox cmbPaperSize = new JComboBox(MainFrame.thumbnailSizes);
        final Vector<String> orientationOptions;
        (orientationOptions = new Vector<String>()).add("Portrait");
        orientationOptions.add("Landscape");
        final JComboBox cmbOrientation = new JComboBox(orientationOptions);
        final SpinnerNumberModel dpiModel = new SpinnerNumberModel(144, 72, 1800, 1);
        final JSpinner spnDPI = new JSpinner(dpiModel);
        final Vector<String> comprVector = new Vector<String>();
        for (int i = 0; i <= 100; i += 10) {
            comprVector.add(String.valueOf(i));
        }
        final JComboBox cmbCompression = new JComboBox(comprVector);
        final Vector<String> offsetXVector = new Vector<String>();
        for (int i = 100; i >= -100; i -= 10) {
            offsetXVector.add(String.valueOf(i));
        }
        final JComboBox cmbOffsetX = new JComboBox(offsetXVector);
        final Vector<String> offsetYVector = new Vector<String>();
        for (int i = 100; i >= -100; i -= 10) {
            offsetYVector.add(String.valueOf(i));
        }
        final JComboBox cmbOffsetY = new JComboBox(offsetYVector);
        // SpinnerNumberModel throws IllegalArgumentException when the stored value lies outside
        // its range. Columns and rows must be 1 to 10 and spacing 1 to 100, or building the panel
        // fails.
        final SpinnerNumberModel scaleModel1 = new SpinnerNumberModel(this.thumbnailSettings.getColumnCount(), 1, 10, 1);
        final SpinnerNumberModel scaleModel2 = new SpinnerNumberModel(this.thumbnailSettings.getRowCount(), 1, 10, 1);
        final SpinnerNumberModel scaleModel3 = new SpinnerNumberModel(this.thumbnailSettings.getMargin(), 1, 100, 1);
        final JSpinner spnWidth = new JSpinner(scaleModel1);
        final JSpinner spnHeight = new JSpinner(scaleModel2);
        final JSpinner spnMargin = new JSpinner(scaleModel3);
        // A checkbox labelled with the thumbnail-filename text. BooleanCheckListener carries its
        // state into the settings.
        final JCheckBox watermarkCombo = new JCheckBox(this.messages.getString2("ccFrame.thumbnailFilename"));
        final PaddedButton thumbnailColorChooser = new PaddedButton();
        final JPanel browsePanel = new JPanel(new GridBagLayout());
        JPanel titleBar = new JPanel(new FlowLayout(4));
        JButton atSave;
        (atSave = new JButton(this.messages.getString2("settingFrame.save"))).setToolTipText(this.messages.getString2("tip.saveSetting"));
        atSave.setIcon(IconLoader.loadIcon("images/save24.png"));
        atSave.addActionListener(new OpenSettingsListener(this));
        JButton atLoad;
        (atLoad = new JButton(this.messages.getString2("settingFrame.load"))).setToolTipText(this.messages.getString2("tip.loadSetting"));
        atLoad.setIcon(IconLoader.loadIcon("images/insert24.png"));
        // The thumbnail loader gets its own set of 11 controls, since this panel has no watermark
        // controls.
        atLoad.addActionListener(new ThumbnailLoadListener(this, cmbPaperSize, cmbOrientation, cmbOffsetX, cmbOffsetY, spnDPI, cmbCompression, spnWidth, spnHeight, spnMargin, watermarkCombo, thumbnailColorChooser));
        titleBar.add(atSave);
        titleBar.add(atLoad);
        final JPanel headerPanel = new JPanel(new GridLayout(1, 2));
        final JLabel lblTitle = new JLabel(this.messages.getString2("ccFrame.thumbnailTips"));
        lblTitle.setFont(new Font(null, 1, PlatformUtil.scaleFontSize(14)));
        headerPanel.add(lblTitle);
        headerPanel.add(titleBar);
        final JPanel atDetails = new JPanel(new FormLayout());
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.paperSize")) + " : "));
        JPanel innerBar = new JPanel(new FlowLayout(3));
        cmbPaperSize.addItemListener(new PaperTypeComboListener(this, cmbPaperSize));
        innerBar.add(cmbPaperSize);
        // No setEnabled(false) here, so orientation can be chosen from the start.
        cmbOrientation.addItemListener(new ThumbnailOrientationListener(this, cmbOrientation));
        innerBar.add(cmbOrientation);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.resolution")) + " : "));
        innerBar = new JPanel(new FlowLayout(3));
        spnDPI.addChangeListener(new SpinnerTextListener(this, spnDPI));
        innerBar.add(spnDPI);
        JLabel lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.resolution")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.compression")) + " : "));
        // The stored compression, brightness and contrast are selected before their listeners are
        // attached, as in the other panels.
        cmbCompression.setSelectedItem(this.thumbnailSettings.getCompression());
        cmbCompression.addItemListener(new ThumbnailCompressionListener(this, cmbCompression));
        innerBar = new JPanel(new FlowLayout(3));
        innerBar.add(cmbCompression);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.compression")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.brightness")) + " : "));
        cmbOffsetX.setSelectedItem(this.thumbnailSettings.getBrightness() + "");
        cmbOffsetX.addItemListener(new ThumbnailBrightnessListener(this, cmbOffsetX));
        innerBar = new JPanel(new FlowLayout(3));
        innerBar.add(cmbOffsetX);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.brightness")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.contrast")) + " : "));
        cmbOffsetY.setSelectedItem(this.thumbnailSettings.getContrast() + "");
        cmbOffsetY.addItemListener(new ThumbnailContrastListener(this, cmbOffsetY));
        innerBar = new JPanel(new FlowLayout(3));
        innerBar.add(cmbOffsetY);
        lblHelp = new JLabel("[?]");
        lblHelp.addMouseListener(new TipMouseListener(lblHelp, this.messages.getString2("tip.contrast")));
        lblHelp.setForeground(PlatformUtil.parseColor("#1D3B9E"));
        innerBar.add(lblHelp);
        atDetails.add(innerBar);
        // The spinner listeners are added after the models were seeded, so the initial values do
        // not write back.
        spnWidth.addChangeListener(new WidthSpinnerListener(this, spnWidth));
        spnHeight.addChangeListener(new HeightSpinnerListener(this, spnHeight));
        spnMargin.addChangeListener(new MarginSpinnerListener(this, spnMargin));
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.border")) + " : "));
        // FlowLayout alignment 0 is LEFT.
        JPanel atColor = new JPanel(new FlowLayout(0));
        thumbnailColorChooser.setSize(20, 20);
        thumbnailColorChooser.setFocusable(false);
        // The swatch shows the stored border color. Its tooltip reuses the font-color text.
        thumbnailColorChooser.setBackground(this.thumbnailSettings.getBorderColor());
        thumbnailColorChooser.setToolTipText(this.messages.getString2("tip.chooseFontColor"));
        thumbnailColorChooser.setMargin(new Insets(8, 7, 7, 7));
        thumbnailColorChooser.addActionListener(new BorderColorListener(this, thumbnailColorChooser));
        atColor.add(thumbnailColorChooser);
        atDetails.add(atColor);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.thumbnailColumn")) + " : "));
        atColor = new JPanel(new FlowLayout(0));
        atColor.add(spnWidth);
        atDetails.add(atColor);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.thumbnailRow")) + " : "));
        atColor = new JPanel(new FlowLayout(0));
        atColor.add(spnHeight);
        atDetails.add(atColor);
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.thumbnailSpacing")) + " : "));
        atColor = new JPanel(new FlowLayout(0));
        atColor.add(spnMargin);
        atColor.add(new JLabel(this.messages.getString2("ccFrame.thumbnailMm")));
        atDetails.add(atColor);
        // An empty label fills the label column so the checkbox lines up with the controls.
        atDetails.add(new JLabel(""));
        watermarkCombo.addItemListener(new BooleanCheckListener(this, watermarkCombo));
        atDetails.add(watermarkCombo);
        // The output row is part of the details form and not a separate section as in the other
        // panels.
        atDetails.add(new JLabel(String.valueOf(this.messages.getString2("ccFrame.outputFile")) + " : "));
        final JPanel atFile = new JPanel(new FlowLayout(3));
        this.thumbnailOutputField = new JTextField(20);
        this.thumbnailOutputField.setEditable(false);
        atFile.add(this.thumbnailOutputField);
        final JButton btnSelect = new JButton(IconLoader.loadIcon("images/folder24.png"));
        btnSelect.setToolTipText(this.messages.getString2("tip.clickToOpen"));
        btnSelect.setText(this.messages.getString2("button.browse"));
        btnSelect.setSize(20, 20);
        btnSelect.setMargin(new Insets(0, 5, 0, 5));
        btnSelect.setBorderPainted(true);
        btnSelect.addActionListener(new DefaultOutputBrowseListener(this));
        atFile.add(btnSelect);
        this.thumbnailOpenCheck = new JCheckBox(this.messages.getString2("ccFrame.openFile"));
        this.thumbnailOpenCheck.setSelected(true);
        atFile.add(this.thumbnailOpenCheck);
        atDetails.add(atFile);
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = 11;
        gbc.fill = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridy = 0;
        browsePanel.add(headerPanel, gbc);
        gbc.gridy = 1;
        browsePanel.add(atDetails, gbc);
        gbc.gridy = 2;
        // With no watermark or separate output section, the layout has only header, details, a
        // 30-pixel strut and the bottom-anchored actions.
        browsePanel.add(Box.createVerticalStrut(30), gbc);
        gbc.gridy = 3;
        gbc.weighty = 1.0;
        gbc.anchor = 15;
        final MainFrame mf = this;
        final JPanel atAction = new JPanel();
        final JPanel buttonRow = new JPanel(new GridLayout(1, 2, 10, 10));
        final JButton atConvert = new JButton();
        atConvert.setText("<html><b><font style='font-family:" + mf.messages.getFontName() + ";font-size:10px'>" + mf.messages.getString2("ccFrame.convertPDF") + "</font></b></html>");
        atConvert.setIcon(IconLoader.loadIcon("images/convert32.png"));
        atConvert.setToolTipText(mf.messages.getString2("tip.convert"));
        atConvert.setSize(50, 40);
        atConvert.setMargin(new Insets(8, 16, 8, 16));
        atConvert.addActionListener(mf.thumbnailConvertListener);
        buttonRow.add(atConvert);
        final JButton atPreview = new JButton("<html><b><font style='font-family:" + mf.messages.getFontName() + "'>" + mf.messages.getString2("ccFrame.photoPreview") + "</font></b></html>");
        atPreview.setIcon(IconLoader.loadIcon("images/preview32.png"));
        atPreview.setToolTipText(mf.messages.getString2("tip.photoPreview"));
        atPreview.setSize(50, 40);
        atPreview.setMargin(new Insets(8, 16, 8, 16));
        atPreview.addActionListener(mf.previewListener);
        buttonRow.add(atPreview);
        atAction.add(buttonRow);
        browsePanel.add(atAction, gbc);
        final JPanel batchCanvas = new JPanel(new BorderLayout());
        batchCanvas.add(SettingsDao.createBorderedPanel(browsePanel), "Center");
        // The "TN" list panel includes the up and down buttons, so the order of the thumbnails can
        // be changed.
        batchCanvas.add(SettingsDao.createPanel(this.createListPanel("TN"), true), "East");
        return batchCanvas;
    }

    /**
     * Mirrors runMergeConvert for thumbnail sheets. It uses ConversionTask,
     * ThumbnailProgressDialog and the same fallback from viewer to system handler to asking for a
     * viewer.
     */
    final void runThumbnailConvert() {
        try {
            final DefaultListModel m = (DefaultListModel) this.modelsByMode.get(this.mode);
            if (m.size() == 0) {
                final String[] infoMesg = { this.messages.getString2("ccFrame.selectImage") };
                ConfigStore.showDialog(this, this.messages.getString2("ccFrame.outputFile"), this.messages.getString2("ccFrame.outputFile"), infoMesg, null);
            }
            else if (this.thumbnailOutputField.getText().trim().length() == 0) {
                final String[] infoMesg = { this.messages.getString2("ccFrame.selectOutput") };
                // A blank output field stops the run with a prompt, before any file is collected.
                ConfigStore.showDialog(this, this.messages.getString2("ccFrame.outputFile"), this.messages.getString2("ccFrame.outputFile"), infoMesg, null);
            }
            else {
                final ArrayList<File> fileList = new ArrayList<File>();
                for (int i = 0; i < m.getSize(); ++i) {
                    final File f = (File) m.getElementAt(i);
                    fileList.add(f);
                }
                final ConversionTask task = new ConversionTask(fileList, new File(this.thumbnailOutputField.getText()), this.thumbnailSettings);
                final ThumbnailProgressDialog progress = new ThumbnailProgressDialog(this, this.messages, task);
                progress.buildLayout();
                // Opening requires the dialog's isSucceeded() and the ticked open box.
                if (progress.isSucceeded() && this.thumbnailOpenCheck.isSelected()) {
                    final File outputFile = new File(this.thumbnailOutputField.getText());
                    try {
                        // A successful launch of the configured viewer returns at once. An
                        // IOException moves on to the Desktop attempt.
                        if (MainFrame.viewerPath.length() > 0) {
                            final ProcessBuilder pb = new ProcessBuilder(MainFrame.viewerPath, outputFile.getAbsolutePath());
                            pb.start();
                            return;
                        }
                    }
                    catch (IOException io) {
                        io.printStackTrace();
                    }
                    try {
                        if (Desktop.isDesktopSupported()) {
                            final Desktop dp = Desktop.getDesktop();
                            dp.open(outputFile);
                        }
                    }
                    catch (IOException io) {
                        io.printStackTrace();
                        try {
                            if (MainFrame.viewerPath.length() == 0) {
                                final ViewerSettingsDialog setting = new ViewerSettingsDialog(this, this.messages);
                                setting.buildDialog();
                            }
                            if (MainFrame.viewerPath.length() > 0) {
                                final ProcessBuilder pb2 = new ProcessBuilder(MainFrame.viewerPath, outputFile.getAbsolutePath());
                                pb2.start();
                            }
                        }
                        catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                    final TempFolderCleanupThread t_cleanup = new TempFolderCleanupThread(this);
                    t_cleanup.run();
                }
            }
        }
        catch (Exception exc2) {
            exc2.printStackTrace();
        }
    }

    /**
     * Loads one image, applies the current mode's brightness and contrast, resolves placeholders
     * in the watermark text, and returns the image with the watermark drawn on it.
     */
    public final BufferedImage createWatermarkedImage(final File f) {
        BufferedImage bufImg = ImageUtil.loadImage(f);
        // mergeSettings is kept when mode is none of the three keys.
        TextSettings settings = this.mergeSettings;
        final String s = this.mode;
        switch (s) {
            case "BC": {
                settings = this.batchSettings;
                break;
            }
            case "PM": {
                settings = this.mergeSettings;
                break;
            }
            case "TN": {
                settings = this.thumbnailSettings;
                break;
            }
        }
        // Contrast becomes a multiplier: 20 gives 1.2, -50 gives 0.5 and -100 gives 0.
        final float scaleValue = settings.getContrast() / 100.0f + 1.0f;
        final float[] scaleFactors = { scaleValue, scaleValue, scaleValue };
        // Brightness becomes an additive offset on a 0–255 scale: 20 gives 51.0 and -100 gives
        // -255.0. The three equal array entries hand the same value to each of three slots.
        final float offset = settings.getBrightness() / 100.0f * 255.0f;
        final float[] offsets = { offset, offset, offset };
        // The rescale runs only when at least one of the two settings is nonzero.
        if (settings.getContrast() != 0 || settings.getBrightness() != 0) {
            ImageUtil.rescaleImage(bufImg, scaleFactors, offsets);
        }
        // buildWatermark starts from the settings' own text. setText is called only when a
        // placeholder is found, so text without placeholders is left as built.
        String wording = settings.getText();
        final Watermark watermark = settings.buildWatermark();
        // Each check runs on text that earlier replacements have already changed. A file name that
        // itself contains a later placeholder, such as "{$filedate}", gets replaced as well.
        if (wording.indexOf("{$filename}") >= 0) {
            wording = PlatformUtil.replace(wording, "{$filename}", f.getName());
            watermark.setText(wording);
        }
        if (wording.indexOf("{$filedate}") >= 0) {
            // The file date comes from File.lastModified, which returns 0 for a missing file. That
            // gives the epoch date rather than an error.
            wording = PlatformUtil.replace(wording, "{$filedate}", PlatformUtil.formatDate(new Timestamp(f.lastModified()), "Y-M-D"));
            watermark.setText(wording);
        }
        if (wording.indexOf("{$filetime}") >= 0) {
            wording = PlatformUtil.replace(wording, "{$filetime}", PlatformUtil.formatDate(new Timestamp(f.lastModified()), "h:m:s"));
            watermark.setText(wording);
        }
        if (wording.indexOf("{$currentyear}") >= 0) {
            // The current year, date and time are each read from the system clock separately, so
            // the three readings can differ slightly.
            wording = PlatformUtil.replace(wording, "{$currentyear}", PlatformUtil.formatDate(new Timestamp(System.currentTimeMillis()), "Y"));
            watermark.setText(wording);
        }
        if (wording.indexOf("{$currentdate}") >= 0) {
            wording = PlatformUtil.replace(wording, "{$currentdate}", PlatformUtil.formatDate(new Timestamp(System.currentTimeMillis()), "Y-M-D"));
            watermark.setText(wording);
        }
        if (wording.indexOf("{$currenttime}") >= 0) {
            wording = PlatformUtil.replace(wording, "{$currenttime}", PlatformUtil.formatDate(new Timestamp(System.currentTimeMillis()), "h:m:s"));
            watermark.setText(wording);
        }
        // The image that applyWatermark returns replaces the loaded one and is the method's
        // result.
        bufImg = watermark.applyWatermark(bufImg, 0);
        return bufImg;
    }

    /**
     * Returns the file at index in the current mode's list, or null when index is -1 or not below
     * the list size. Other negative indexes make DefaultListModel.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public final File getFileAt(final int index) {
        final DefaultListModel m = (DefaultListModel) this.modelsByMode.get(this.mode);
        File imageFile = null;
        if (index != -1) {
            if (index < m.size()) {
                imageFile = (File) m.get(index);
            }
        }
        return imageFile;
    }

    /**
     * Counts the files in the current mode's list. An unknown mode makes the lookup return null
     * and the call throw.
     */
    public final int getFileCount() {
        final DefaultListModel m = (DefaultListModel) this.modelsByMode.get(this.mode);
        return m.size();
    }

    /**
     * Builds the file-list side panel for the given mode key, which may differ from the mode
     * field. It wires the paired JList and model from the maps, the add and remove buttons, drag
     * and drop, and keyboard delete.
     */
    private JPanel createListPanel(final String mode) {
        final JList list = (JList) this.listsByMode.get(mode);
        final DefaultListModel fileModel = (DefaultListModel) this.modelsByMode.get(mode);
        final JPanel atList = new JPanel(new BorderLayout());
        JPanel atHeader = new JPanel(new GridLayout(1, 2));
        final JLabel lblTitle = new JLabel(this.messages.getString2("ccFrame.fileProcess"));
        atHeader.add(lblTitle);
        final JPanel atButton = new JPanel(new FlowLayout(4));
        final JButton insertFile = new JButton(IconLoader.loadIcon("images/add24.png"));
        insertFile.setToolTipText(this.messages.getString2("tip.addPhoto"));
        insertFile.setSize(20, 20);
        insertFile.setMargin(new Insets(0, 0, 0, 0));
        // The add and remove buttons react through mouse listeners, not action listeners.
        insertFile.addMouseListener(new MenuButtonPopupListener(this));
        atButton.add(insertFile);
        final JButton removeFile = new JButton(IconLoader.loadIcon("images/remove24.png"));
        removeFile.setToolTipText(this.messages.getString2("tip.removePhoto"));
        removeFile.setSize(20, 20);
        removeFile.setMargin(new Insets(0, 0, 0, 0));
        removeFile.addMouseListener(new ToolbarPopupListener(this));
        atButton.add(removeFile);
        // Up and down buttons appear only in the merge and thumbnail lists. Batch files have no
        // reorder controls.
        if (!mode.equalsIgnoreCase("BC")) {
            final JButton moveUp = new JButton(IconLoader.loadIcon("images/up24.png"));
            moveUp.addActionListener(new MoveUpListener(this, list, fileModel));
            moveUp.setToolTipText(this.messages.getString2("tip.up"));
            moveUp.setSize(20, 20);
            moveUp.setMargin(new Insets(0, 0, 0, 0));
            atButton.add(moveUp);
            final JButton moveDown = new JButton(IconLoader.loadIcon("images/down24.png"));
            moveDown.addActionListener(new MoveDownListener(this, list, fileModel));
            moveDown.setToolTipText(this.messages.getString2("tip.down"));
            moveDown.setSize(20, 20);
            moveDown.setMargin(new Insets(0, 0, 0, 0));
            atButton.add(moveDown);
        }
        atHeader.add(atButton);
        atList.add(atHeader, "North");
        // The ListDropSupport object is created only to connect the list with FileDropListener. No
        // reference to it is kept.
        new ListDropSupport(list, new FileDropListener(this, list, fileModel));
        list.setModel(fileModel);
        // Selection mode 2 is MULTIPLE_INTERVAL_SELECTION, so any set of rows can be selected at
        // once.
        list.setSelectionMode(2);
        list.addListSelectionListener(new EmptySelectionListener(this));
        // On an empty model JList ignores this index, so nothing is selected until files are
        // added.
        list.setSelectedIndex(0);
        list.setVisibleRowCount(5);
        list.addKeyListener(new DeleteKeyListener(this));
        list.setOpaque(false);
        // The list is shown inside a DragImagePanel, and that panel, not the list itself, fills
        // the center of the list area.
        final DragImagePanel canvas = new DragImagePanel(list);
        final JPanel listWrap = new JPanel(new BorderLayout());
        listWrap.add(canvas, "Center");
        atList.add(listWrap, "Center");
        return atList;
    }

    /**
     * Saves the window size, the last open folder and the version, then asks for confirmation. On
     * "yes" it may show the unregistered notice, compacts and shuts down the database, and exits.
     * On "no" it returns false and the frame stays open. The settings are saved even when the user
     * cancels.
     */
    public final boolean confirmExit() {
        try {
            final Connection con = PdfProcessor.openDatabase();
            // One SettingEntry object is reused. Its key and value are overwritten before each
            // save on the same connection.
            final SettingEntry entity = new SettingEntry();
            entity.setKey("WINDOW_WIDTH");
            entity.setValue(new StringBuilder().append(this.getWidth()).toString());
            entity.save(con);
            entity.setKey("WINDOW_HEIGHT");
            entity.setValue(new StringBuilder().append(this.getHeight()).toString());
            entity.save(con);
            entity.setKey("LAST_OPEN_FOLDER");
            entity.setValue(MainFrame.lastOpenFolder);
            entity.save(con);
            entity.setKey("VERSION");
            entity.setValue(new StringBuilder().append(LicenseKeys.productVersion).toString());
            entity.save(con);
            con.close();
        }
        catch (AppException ax) {
            ax.printStackTrace();
        }
        catch (SQLException ae) {
            ae.printStackTrace();
        }
        final ConfirmDialog dialog = new ConfirmDialog(this, this.messages, this.messages.getString2("ccFrame.quit"), this.messages.getString2("ccFrame.confirmation"));
        final int choice = dialog.showChoice();
        // Choice 0 means the user confirmed the exit. Any other value cancels it.
        if (choice == 0) {
            // Without a valid licence the unregistered dialog is shown before the application
            // closes.
            if (!LicenseManager.checkLicense()) {
                final UnregisteredDialog dlgReg = new UnregisteredDialog(this, this.messages);
                dlgReg.setVisible(true);
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.dispose();
            try {
                final Connection con = PdfProcessor.openDatabase();
                // Sets the script format to COMPRESSED, or TEXT in the CONSOLE build. That
                // statement runs on its own connection, and a fresh connection then sends
                // Shutdown. SQL errors are ignored because the process exits next.
                String lf = "COMPRESSED";
                if (LicenseKeys.productVersion.equalsIgnoreCase("CONSOLE")) {
                    lf = "TEXT";
                }
                final PreparedStatement compreessStmt = con.prepareStatement("SET FILES SCRIPT FORMAT " + lf);
                compreessStmt.executeUpdate();
                compreessStmt.close();
                con.close();
                final Connection con2 = PdfProcessor.openDatabase();
                final PreparedStatement preparedStmt = con2.prepareStatement("Shutdown");
                preparedStmt.executeUpdate();
                preparedStmt.close();
                con2.close();
            }
            catch (SQLException se) {
                // the application exits next
            }
            // System.exit does not return normally, so the return after it is never reached at run
            // time.
            System.exit(0);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds both size vectors from sharedItems. Clearing first means repeated calls do not add
     * duplicates. Only paperSizes starts with an "Image Size" entry, whose name is the only field
     * set. Call this before building the panels, whose combos are built from these vectors.
     */
    public static void loadPaperSizes() {
        MainFrame.paperSizes.clear();
        final PaperSize baseSize = new PaperSize();
        baseSize.setName("Image Size");
        MainFrame.paperSizes.add(baseSize);
        MainFrame.paperSizes.addAll(MainFrame.sharedItems);
        MainFrame.thumbnailSizes.clear();
        MainFrame.thumbnailSizes.addAll(MainFrame.sharedItems);
    }
}
