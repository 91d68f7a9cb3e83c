/*
 * Starts the desktop application. It restores or picks the data folder, repairs the database files
 * from backups, sends logging and console output to rotating log files, and rotates the backups.
 * It then checks the license, clears the temp folder and applies database patches, drawing splash
 * progress between steps, before building the main window. If the database still cannot be opened
 * it shows a dialog and exits. Most state is static (data path, license flag, splash drawing
 * fields), so startApp must finish before showMainWindow runs.
 */
package com.garsazo.photopdf.app;

import com.garsazo.loaderhelper.LoaderHelper;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.ConsoleLevel;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.LoggingOutputStream;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.PopupEventQueue;
import com.garsazo.photopdf.watermark.DatabaseUpgrader;
import com.garsazo.photopdf.watermark.SettingEntry;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainLauncher implements LoaderHelper
{
    /**
     * Set only on Mac when the clean marker file is found; it makes startApp delete the default
     * data folder before copying the template back.
     */
    private static boolean cleanStart;
    public static boolean licensed;
    /**
     * The current data folder, kept equal to the "EvsPtp" user preference whenever startApp
     * changes either one.
     */
    public static String dataPath;
    private MainFrame mainFrame;
    /**
     * Splash drawing state read by updateSplash; splashShown guards all drawing, so when it is
     * false none of the other fields are touched.
     */
    static Graphics2D splashGraphics;
    static int splashY;
    static int splashX;
    private static int splashBarHeight;
    static int splashBarWidth;
    static boolean splashShown;
    static SplashScreen splashScreen;
    
    static {
        // The bar starts 40 pixels from the left and is 2 pixels tall; only splashY and
        // splashBarWidth vary.
        MainLauncher.cleanStart = false;
        MainLauncher.splashX = 40;
        MainLauncher.splashBarHeight = 2;
    }
    
    private void showMainWindow() {
        // Every later AWT event now passes through PopupEventQueue before normal dispatch.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new PopupEventQueue());
        PdfProcessor.initLookAndFeel();
        if (PlatformUtil.isWindows()) {
            // Style 0 is Font.PLAIN; the size goes through scaleFontSize so it follows display
            // scaling.
            final Font sb = new Font("courier", 0, PlatformUtil.scaleFontSize(12));
            final Hashtable p = UIManager.getDefaults();
            final Enumeration e = p.keys();
            while (e.hasMoreElements()) {
                final Object obj;
                // Only String keys ending in ".font" are replaced, so on Windows every Swing
                // component default font becomes this one courier font; keys of other types are
                // left alone.
                if ((obj = e.nextElement()) instanceof String && ((String)obj).endsWith(".font")) {
                    p.put(obj, sb);
                }
            }
        }
        final MainFrame mainFrame = new MainFrame();
        this.mainFrame = mainFrame;
        PlatformUtil.applyPlatformStyle();
        // Value 0 is DO_NOTHING_ON_CLOSE, so the close button neither hides nor exits by itself;
        // only the listeners added below can react to it.
        this.mainFrame.setDefaultCloseOperation(0);
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The window is 300 pixels smaller than the screen each way; on a 1920x1080 screen it is
        // 1620x780 and is placed at (150, 150), which centers it.
        final int thisWidth = (int)screenSize.getWidth() - 300;
        final int thisHeight = (int)screenSize.getHeight() - 300;
        this.mainFrame.setSize(thisWidth, thisHeight);
        this.mainFrame.setLocation(this.mainFrame.getToolkit().getScreenSize().width / 2 - this.mainFrame.getWidth() / 2, this.mainFrame.getToolkit().getScreenSize().height / 2 - this.mainFrame.getHeight() / 2);
        this.mainFrame.addWindowListener(this.mainFrame.windowListener);
        this.mainFrame.addWindowStateListener(this.mainFrame.windowStateListener);
        final StartupLoader startupLoader = new StartupLoader(this.mainFrame);
        // StartupLoader gets the frame and runs later on the Swing event thread, after this method
        // returns.
        SwingUtilities.invokeLater(startupLoader);
    }
    
    void startApp(final String[] args) {
        // checked exceptions are passed on to the caller unchanged
        try {
            Connection con = null;
            boolean renamed = false;
            boolean copiedScript = false;
            boolean copiedProp = false;
            final Preferences prefs = Preferences.userRoot();
            if (LicenseKeys.productVersion == null) {
                LicenseKeys.productVersion = "CONSOLE";
            }
            if (LicenseKeys.productTitle == null) {
                LicenseKeys.productTitle = PlatformUtil.formatDate(new Timestamp(System.currentTimeMillis()), "YMD");
            }
            updateSplash(10);
            // A "clean" marker file in .photopdf under the working directory clears the stored
            // data path and is deleted, so the reset happens only once.
            if (PlatformUtil.isMac()) {
                final String homePath = System.getProperty("user.dir");
                final File file;
                if ((file = new File(String.valueOf(homePath) + File.separator + ".photopdf" + File.separator + "clean")).exists()) {
                    prefs.put("EvsPtp", "");
                    file.delete();
                    MainLauncher.cleanStart = true;
                }
            }
            MainLauncher.dataPath = prefs.get("EvsPtp", "");
            if (PlatformUtil.isMac()) {
                // With no stored path on Mac, the default folder under the user's
                // Library/Application Support is used; it is filled from the bundled "data"
                // template only if missing, then stored and read back.
                if (MainLauncher.dataPath.trim().length() == 0) {
                    final File file2 = new File(String.valueOf(System.getProperty("user.home")) + "/Library/Application Support/PhotoPDF");
                    if (MainLauncher.cleanStart) {
                        PdfProcessor.deleteRecursively(file2);
                    }
                    if (!file2.exists()) {
                        final File temp = new File(SettingEntry.getResourcesDir(), "data");
                        PdfProcessor.copyRecursively(temp, file2);
                    }
                    prefs.put("EvsPtp", file2.getAbsolutePath());
                    MainLauncher.dataPath = prefs.get("EvsPtp", "");
                }
                else if (MainLauncher.dataPath.trim().length() != 0 && !new File(MainLauncher.dataPath).exists()) {
                    final File file2 = new File(MainLauncher.dataPath);
                    if (!file2.exists()) {
                        final File temp = new File(SettingEntry.getResourcesDir(), "data");
                        PdfProcessor.copyRecursively(temp, file2);
                    }
                    prefs.put("EvsPtp", file2.getAbsolutePath());
                    MainLauncher.dataPath = prefs.get("EvsPtp", "");
                }
            }
            // On Windows, a missing data folder is looked up in the machine-wide registry, first
            // in the native view and then in WOW6432Node. A non-empty value that differs from the
            // current path replaces both dataPath and the preference.
            if (!new File(MainLauncher.dataPath).exists() && PlatformUtil.isWindows()) {
                String winPath = "";
                final boolean is2 = Advapi32Util.registryValueExists(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\JavaSoft\\Prefs", "/Evs/Ptp");
                final boolean is64 = Advapi32Util.registryValueExists(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW6432Node\\JavaSoft\\Prefs", "/Evs/Ptp");
                if (is2) {
                    winPath = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\JavaSoft\\Prefs", "/Evs/Ptp");
                }
                else if (is64) {
                    winPath = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW6432Node\\JavaSoft\\Prefs", "/Evs/Ptp");
                }
                if (winPath.length() > 0 && !winPath.equals(MainLauncher.dataPath)) {
                    MainLauncher.dataPath = winPath;
                    prefs.put("EvsPtp", MainLauncher.dataPath);
                }
            }
            // Read here because the flag is reset to "false" only after the main window is shown,
            // near the end.
            final String dataNote = prefs.get("EvsPtpNew", "");
            updateSplash(20);
            try {
                final File bkfolder = new File(String.valueOf(SettingEntry.getPath("db")) + File.separator + "backup");
                final File bvFile = new File(bkfolder, "photostamp.script");
                final File bpFile = new File(bkfolder, "photostamp.properties");
                final File file3 = new File(String.valueOf(SettingEntry.getPath("db")) + File.separator + "photostamp.script");
                final File file4 = new File(String.valueOf(SettingEntry.getPath("db")) + File.separator + "photostamp.script.new");
                final File file5 = new File(String.valueOf(SettingEntry.getPath("db")) + File.separator + "photostamp.properties");
                // A properties file without the "#HSQL" marker counts as damaged and is
                // overwritten from the backup copy.
                if (file5.exists()) {
                    final String str = PdfProcessor.readText(file5);
                    if (str.indexOf("#HSQL") < 0) {
                        PdfProcessor.copyFile(bpFile, file5);
                        copiedProp = true;
                    }
                }
                // When the script is missing but a ".new" script exists beside a valid properties
                // file, the ".new" file is renamed into place.
                if (!file3.exists() && file4.exists() && file5.exists()) {
                    final String str = PdfProcessor.readText(file5);
                    if (str.indexOf("#HSQL") >= 0) {
                        file4.renameTo(file3);
                        renamed = true;
                    }
                }
                // Missing or zero-length files are restored only from non-empty backups, so an
                // empty backup never replaces anything.
                if ((!file3.exists() || file3.length() == 0L) && bvFile.exists() && bvFile.length() > 0L) {
                    PdfProcessor.copyFile(bvFile, file3);
                    copiedScript = true;
                }
                if ((!file5.exists() || file5.length() == 0L) && bpFile.exists() && bpFile.length() > 0L) {
                    PdfProcessor.copyFile(bpFile, file5);
                    copiedProp = true;
                }
                // On a failed open, the backup properties are copied over once more before one
                // retry.
                if ((con = PdfProcessor.openDatabase()) == null) {
                    final OpenDbFolderListener closeListener = new OpenDbFolderListener(this);
                    PdfProcessor.copyFile(bpFile, file5);
                    if ((con = PdfProcessor.openDatabase()) == null) {
                        if (dataNote.equalsIgnoreCase("TRUE")) {
                            // Cuts the path after the drive letter, colon and next character. For
                            // "D:\Users\me\Docs", indexOf(":") is 1, so the result is "D:\" and
                            // the data is copied to a top-level folder on that drive.
                            final String bootDir = MainLauncher.dataPath.substring(0, MainLauncher.dataPath.indexOf(":") + 2);
                            final File sfolder = new File(bootDir);
                            final File folder = new File(sfolder, "PhotoPDF");
                            final File selFolder = new File(SettingEntry.getPath("data"));
                            PdfProcessor.copyRecursively(selFolder, folder);
                            prefs.put("EvsPtp", folder.getAbsolutePath());
                            MainLauncher.dataPath = prefs.get("EvsPtp", "");
                            // If even the relocated folder will not open, a write error dialog is
                            // shown and the process exits.
                            if ((con = PdfProcessor.openDatabase()) == null) {
                                final String p1 = "File cannot be written to your My Documents folder or " + folder.getAbsolutePath() + " Please grant enough privilege and re-install again.";
                                final String[] mules = { p1 };
                                final JFrame tempFrame = new JFrame();
                                ConfigStore.showDialog(tempFrame, "System Error", "File cannot be written.", mules, null);
                                System.exit(0);
                            }
                            else {
                                con.close();
                            }
                        }
                        else {
                            // Without the relocation flag, a failed open is reported as a lock.
                            // The dialog offers a button wired to OpenDbFolderListener, then the
                            // process exits.
                            final String p0 = "Please ensure only one PhotoPDF is running.";
                            final String p1 = "If your last run of PhotoPDF is shutdown suddenly,\nyou can remove " + MainLauncher.dataPath + File.separator + "db" + File.separator + "photostamp.lck file and restart the application again.";
                            final String p2 = "- You may also reboot your computer to resolve this issue.";
                            final String p3 = "If problem still exists, please consults Technical Support of PhotoPDF.";
                            final String[] mules = { p0, p1, p2, p3 };
                            final JFrame tempFrame = new JFrame();
                            ConfigStore.showDialog(tempFrame, "System Error", "Database locked", mules, null, "Open db" + File.separator + " folder", IconLoader.loadIcon("images/folder24.png"), closeListener);
                            System.exit(0);
                        }
                    }
                    else {
                        con.close();
                    }
                }
                else {
                    con.close();
                }
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            updateSplash(30);
            try {
                // Runs a SHUTDOWN statement on a fresh connection before the files are copied to
                // backup below; the finally block closes the connection even if the statement
                // fails.
                if ((con = PdfProcessor.openDatabase()) != null) {
                    final PreparedStatement ps = con.prepareStatement("Shutdown");
                    ps.executeUpdate();
                    ps.close();
                }
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
            finally {
                if (con != null) {
                    con.close();
                }
            }
            final LogManager logg;
            (logg = LogManager.getLogManager()).reset();
            new File(SettingEntry.getPath("logging")).mkdirs();
            final FileHandler fh;
            (fh = new FileHandler(String.valueOf(SettingEntry.getPath("logging")) + "log", 20000, 8, true)).setFormatter(new SimpleFormatter());
            Logger.getLogger("").addHandler(fh);
            // Unless the first argument is "console" (any case), System.out and System.err are
            // routed into the "stdout" and "stderr" loggers. Their records reach the root logger's
            // file handler, so printed text lands in the log files.
            if (args.length == 0 || !args[0].equalsIgnoreCase("console")) {
                final Logger stdStdoutLogger = Logger.getLogger("stdout");
                final LoggingOutputStream los = new LoggingOutputStream(stdStdoutLogger, ConsoleLevel.STDOUT);
                System.setOut(new PrintStream(los, true));
                final Logger stdStderrLogger = Logger.getLogger("stderr");
                final LoggingOutputStream los1 = new LoggingOutputStream(stdStderrLogger, ConsoleLevel.STDERR);
                System.setErr(new PrintStream(los1, true));
            }
            updateSplash(40);
            final File backFolder = new File(String.valueOf(SettingEntry.getPath("db")) + File.separator + "backup");
            backFolder.mkdir();
            final File mySrcScript = new File(String.valueOf(SettingEntry.getPath("db")) + File.separator + "photostamp.script");
            final File mySrcProp = new File(String.valueOf(SettingEntry.getPath("db")) + File.separator + "photostamp.properties");
            final File myBackupScript = new File(backFolder, "photostamp.script");
            final File myBackupProp = new File(backFolder, "photostamp.properties");
            final File myOldScript = new File(backFolder, "photostamp.script.old");
            final File myOldProp = new File(backFolder, "photostamp.properties.old");
            try {
                // Rotation is done in pairs: the old backup becomes ".old" first, then the live
                // files become the backup. Each step runs only when both its script and properties
                // files exist.
                if (myBackupScript.exists() && myBackupProp.exists()) {
                    PdfProcessor.copyFile(myBackupScript, myOldScript);
                    PdfProcessor.copyFile(myBackupProp, myOldProp);
                }
                if (mySrcScript.exists() && mySrcProp.exists()) {
                    PdfProcessor.copyFile(mySrcScript, myBackupScript);
                    PdfProcessor.copyFile(mySrcProp, myBackupProp);
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
            updateSplash(50);
            try {
                LicenseManager.updateLicenseKey();
                MainLauncher.licensed = LicenseManager.checkLicense();
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                try {
                    final File myFile;
                    (myFile = new File(SettingEntry.getPath("license.properties"))).delete();
                    myFile.createNewFile();
                }
                catch (Exception ex4) {
                    ex4.printStackTrace();
                }
            }
            // An unlicensed run also empties the license file; the chargeback check runs only for
            // a licensed one.
            if (!MainLauncher.licensed) {
                try {
                    final File myFile;
                    (myFile = new File(SettingEntry.getPath("license.properties"))).delete();
                    myFile.createNewFile();
                }
                catch (IOException ex5) {
                    ex5.printStackTrace();
                }
            }
            if (MainLauncher.licensed) {
                LicenseManager.checkChargeback();
            }
            updateSplash(60);
            try {
                final File tempFolder;
                if (!(tempFolder = new File(SettingEntry.getPath("temp"))).exists()) {
                    tempFolder.mkdirs();
                }
                // The temp folder is created if needed and then emptied on every start.
                PdfProcessor.clearDirectory(tempFolder);
                final String str2 = "Please keep this readme.txt file and do not remove it.";
                final File myFolder = new File(SettingEntry.getPath("resource"));
                final File file6;
                // The readme is written only when it is missing, so an existing one is never
                // overwritten; IOExceptions in this block are ignored.
                if (!(file6 = new File(myFolder, "readme.txt")).exists()) {
                    if (!myFolder.exists()) {
                        myFolder.mkdirs();
                    }
                    file6.createNewFile();
                    PdfProcessor.writeText(file6, str2);
                }
            }
            catch (IOException ex6) {}
            updateSplash(70);
            // A final open check after the repairs: failure shows English lock messages that
            // include dataPath, then exits.
            if ((con = PdfProcessor.openDatabase()) == null) {
                final ExitListener exitListener = new ExitListener(this);
                final Messages messages = new Messages("en");
                final String par4 = messages.getString2("ccFrame.dbLockMesg1");
                final String par5 = String.valueOf(messages.getString2("ccFrame.dbLockMesg2")) + MainLauncher.dataPath + messages.getString2("ccFrame.dbLockMesg2a");
                final String par6 = messages.getString2("ccFrame.dbLockMesg3");
                final String[] mules = { par4, par5, par6 };
                final JFrame tempFrame = new JFrame();
                ConfigStore.showDialog(tempFrame, messages.getString2("ccFrame.systemError"), messages.getString2("ccFrame.dbLock"), mules, exitListener);
                System.exit(0);
            }
            con.close();
            updateSplash(80);
            // Patches are applied only after the database has just opened and closed successfully.
            final DatabaseUpgrader dbUpgrader = new DatabaseUpgrader();
            dbUpgrader.applyPatches();
            updateSplash(90);
            updateSplash(100);
            // The window is built on a new launcher instance, not on this one, so mainFrame is set
            // on that instance.
            final MainLauncher app = new MainLauncher();
            app.showMainWindow();
            if (dataNote.equalsIgnoreCase("true")) {
                prefs.put("EvsPtpNew", "false");
            }
            // These notes report which repairs ran; unless console mode was chosen, they go to the
            // log through the redirected stdout.
            if (renamed) {
                System.out.println("*** rename from script new ***");
            }
            if (copiedScript) {
                System.out.println("*** copy from script backup ***");
            }
            if (copiedProp) {
                System.out.println("*** copy from properties backup ***");
            }
            System.out.println("v" + LicenseKeys.productVersion + " / rt" + System.getProperty("java.version"));
        }
        catch (Throwable thrown) {
            // Throws the caught Throwable unchanged, checked ones included, without declaring
            // them.
            throw sneakyThrow(thrown);
        }
    }
    
    // Draws the splash screen progress bar up to the given percentage.
    private static void updateSplash(final int size) {
        if (MainLauncher.splashShown) {
            // The width is size percent of splashBarWidth. Multiplying before dividing keeps
            // integer precision: size 50 with a 300-pixel bar fills 150 pixels, from x = 40 at a
            // height of 2.
            MainLauncher.splashGraphics.fillRect(MainLauncher.splashX, MainLauncher.splashY, size * MainLauncher.splashBarWidth / 100, MainLauncher.splashBarHeight);
            MainLauncher.splashScreen.update();
        }
    }
    
    public static void main(final String[] args) {
        final MainLauncher launcher;
        (launcher = new MainLauncher()).launch(args);
    }
    
    public void launch(final String[] args) {
        // Startup work is handed to LaunchTask with this launcher and the arguments, and runs
        // later on the Swing event thread.
        SwingUtilities.invokeLater(new LaunchTask(this, args));
    }
    
    /**
     * At the call site T is inferred as RuntimeException, so the compiler asks for no handling,
     * and the erased cast lets any Throwable pass through unchanged; the return type only lets
     * callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
