/*
 * Runs the start-up sequence for the main window. It opens the settings database, copies each
 * stored setting into fields of MainFrame and optionally blocks on a start-up password. Once all
 * settings are read, the connection is committed and closed, and then the menu bar, tab defaults,
 * popup menus and tabbed content are built. The finished frame goes to a SplashWindow with the
 * stored window state and size, and licensed installs may then get an update reminder. SQL and
 * application errors are printed and stop the sequence where they occur.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SplashWindow;

/**
 * This class represents a task that loads the saved settings and builds the main window.
 */
final class StartupLoader implements Runnable {

    private MainFrame mainFrame;

    StartupLoader(MainFrame frame) {
        mainFrame = frame;
    }

    @Override
    public final void run() {
        try
        {
            // One connection serves every settings read below; it is committed and closed only
            // after the last one.
            Connection dbConnection = PdfProcessor.openDatabase();
            mainFrame.setIconImages(PlatformUtil.getIconImages());
            // A single SettingEntry is reused for every key, and each setKey and load replaces its
            // value. Each value is therefore copied out before the next key is loaded.
            SettingEntry entry = new SettingEntry();

            // specify language used in this program
            MainFrame.language = "en";
            // The language stays en when the LANG value is empty, and it is settled before the
            // Messages bundle is created.
            entry.setKey("LANG");
            entry.load(dbConnection);
            if (entry.getValue().length() > 0) MainFrame.language = entry.getValue();

            // build the list of paper sizes
            MainFrame.sharedItems = PaperSize.loadAll(dbConnection, false);
            MainFrame.loadPaperSizes();
            mainFrame.messages = new Messages();
            PlatformUtil.setupWindow(mainFrame, mainFrame.messages);
            // The chooser's Cancel text is set in the UIManager defaults, so file choosers created
            // afterwards show the translated label.
            UIManager.getDefaults().put("FileChooser.cancelButtonText", mainFrame.messages.getString2("button.cancel"));

            // ask for the start-up password when one is stored
            entry.setKey("PASSWORD");
            entry.load(dbConnection);
            // A non-empty stored password is decrypted and handed to StartupPasswordDialog. If the
            // user does not confirm, a Shutdown statement is sent through the connection and the
            // JVM exits with status 0, so nothing after this runs.
            if (entry.getValue().length() > 0) {
                StartupPasswordDialog passwordDialog = new StartupPasswordDialog(mainFrame, mainFrame.messages, PdfProcessor.decrypt(entry.getValue()));
                passwordDialog.showDialog();
                if (!passwordDialog.isConfirmed()) {
                    dbConnection.prepareStatement("Shutdown").executeUpdate();
                    System.exit(0);
                }
            }
            
            // load speed of scrolling
            entry.setKey("SCROLLING_SPEED");
            entry.load(dbConnection);
            // An empty value keeps the MainFrame default. A non-numeric value makes
            // Integer.parseInt throw NumberFormatException, which neither catch block handles; the
            // same holds for the zoom and window-size reads below.
            if (entry.getValue().length() > 0) MainFrame.scrollingSpeed = Integer.parseInt(entry.getValue());

            // load the font size of the widgets
            entry.setKey("ZOOM_FONT");
            entry.load(dbConnection);
            if (entry.getValue().length() > 0) MainFrame.fontZoom = Integer.parseInt(entry.getValue());

            // load the zoom of the icons
            entry.setKey("ZOOM_ICON");
            entry.load(dbConnection);
            if (entry.getValue().length() > 0) MainFrame.iconZoom = Integer.parseInt(entry.getValue());

            // load the last source based folder location
            entry.setKey("SOURCE_FOLDER");
            entry.load(dbConnection);
            // Folder paths and PDF text settings are copied as loaded, with no fallback, unlike
            // the numeric settings above.
            MainFrame.sourceFolder = entry.getValue();

            // load the last destination based folder location
            entry.setKey("DESTINATION_FOLDER");
            entry.load(dbConnection);
            MainFrame.outputFolder = entry.getValue();

            // load the window state
            String showType = "ORIGINAL";
            // showType stays ORIGINAL unless a window state is stored; only MAX is tested below,
            // where it lifts the screen-size cap.
            entry.setKey("WINDOW_STATE");
            entry.load(dbConnection);
            if (entry.getValue().length() > 0) showType = entry.getValue();

            // load the PDF subject
            entry.setKey("PDF_SUBJECT");
            entry.load(dbConnection);
            MainFrame.pdfSubject = entry.getValue();

            // load the PDF author
            entry.setKey("PDF_AUTHOR");
            entry.load(dbConnection);
            MainFrame.pdfAuthor = entry.getValue();

            // load the PDF keywords
            entry.setKey("PDF_KEYWORDS");
            entry.load(dbConnection);
            MainFrame.pdfKeywords = entry.getValue();

            // load the PDF title
            entry.setKey("PDF_TITLE");
            entry.load(dbConnection);
            MainFrame.pdfTitle = entry.getValue();

            // load the PDF password
            entry.setKey("PDF_PASSWORD");
            entry.load(dbConnection);
            MainFrame.pdfPassword = entry.getValue();

            // load a Boolean value if printing the PDF is allowed
            entry.setKey("PDF_ALLOW_PRINT");
            entry.load(dbConnection);
            // Each PDF permission defaults to allowed: an empty value or true in any case gives
            // true, and any other text, e.g. false or no, gives false.
            if (entry.getValue().equals("") || entry.getValue().equalsIgnoreCase("true"))
                MainFrame.pdfAllowPrint = true;
            else
                MainFrame.pdfAllowPrint = false;

            // load a Boolean value if editing the PDF is allowed
            entry.setKey("PDF_ALLOW_EDIT");
            entry.load(dbConnection);
            if (entry.getValue().equals("") || entry.getValue().equalsIgnoreCase("true"))
                MainFrame.pdfAllowEdit = true;
            else
                MainFrame.pdfAllowEdit = false;

            // load a Boolean value if copying from the PDF is allowed
            entry.setKey("PDF_ALLOW_COPY");
            entry.load(dbConnection);
            if (entry.getValue().equals("") || entry.getValue().equalsIgnoreCase("true"))
                MainFrame.pdfAllowCopy = true;
            else
                MainFrame.pdfAllowCopy = false;

            // load the last opened folder
            entry.setKey("LAST_OPEN_FOLDER");
            entry.load(dbConnection);
            MainFrame.lastOpenFolder = entry.getValue();

            // load the PDF reader default application
            entry.setKey("PDF_VIEWER");
            entry.load(dbConnection);
            MainFrame.viewerPath = entry.getValue();

            // tempSizes is a separate list of the same PaperSize objects as sharedItems. Its first
            // element becomes the thumbnail paper, so at least one paper size must be loaded.
            ArrayList<PaperSize> tempSizes = new ArrayList<>();
            tempSizes.addAll(MainFrame.sharedItems);

            // load the window size, limited to the screen unless maximized
            int frameWidth = 0, frameHeight = 0;
            entry.setKey("WINDOW_WIDTH");
            entry.load(dbConnection);
            if (entry.getValue().length() > 0) frameWidth = Integer.parseInt(entry.getValue());
            entry.setKey("WINDOW_HEIGHT");
            entry.load(dbConnection);
            if (entry.getValue().length() > 0) frameHeight = Integer.parseInt(entry.getValue());

            // Unless the window is maximized, the width is capped at the screen width minus 20 and
            // the height at the screen height minus 30. For example, a stored 2500x1200 on a
            // 1920x1080 screen becomes 1900x1050. Smaller values, including 0 when nothing is
            // stored, pass unchanged.
            if (!showType.equalsIgnoreCase("MAX"))
            {
                if (frameWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
                {
                    frameWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
                }
                if (frameHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
                {
                    frameHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
                }
            }

            // determine whether or not to show the update reminder dialog
            boolean reminderDisabled = false;
            entry.setKey("LAST_UPDATE_REMINDER_DATE");
            entry.load(dbConnection);
            // The last reminder date is copied out here because the next load of the shared entry
            // replaces its value.
            String lastValue = entry.getValue();
            entry.setKey("DISABLE_UPDATE_REMINDER");
            entry.load(dbConnection);
            // Only the text true, in any letter case, disables the reminder; an empty value leaves
            // it enabled.
            if (entry.getValue().equalsIgnoreCase("true")) reminderDisabled = true;
            // All reads are done, so the transaction is committed and the connection closed before
            // the temp directory is cleared and the interface is built.
            dbConnection.commit();
            dbConnection.close();
            File directory = new File(SettingEntry.getPath("temp"));
            PdfProcessor.clearDirectory(directory);

            // assign the title for the application window
            String name = mainFrame.messages.getString2("ccFrame.progTitle");
            // Unlicensed installs get the trial suffix appended to the translated title.
            if (!MainLauncher.licensed) name += " - Trial Version ";
            mainFrame.setTitle(name);
            // The menu bar and both popup menus send their action commands to the same menuModel;
            // REMOVE_SELECTED below is also the command DeleteKeyListener sends for the Delete
            // key.
            JMenuBar bar = new MenuBarBuilder(mainFrame).createMenuBar(mainFrame.menuModel);
            mainFrame.setJMenuBar(bar);

            // set up the default values for the GUI tabs
            PaperSize size = new PaperSize();
            // The name Image Size matches the case-insensitive check in SizeSelectionListener that
            // disables the orientation combo. Batch and merge settings share this one PaperSize
            // object.
            size.setName("Image Size");
            mainFrame.batchSettings.setPaper(size);
            mainFrame.batchSettings.setOrientation("Portrait");
            mainFrame.batchSettings.setResolution("144");
            mainFrame.batchSettings.setCompression("30");
            mainFrame.batchSettings.setBrightness(0);
            mainFrame.batchSettings.setContrast(0);
            mainFrame.batchSettings.setFontSize(60);
            mainFrame.mergeSettings.setPaper(size);
            mainFrame.mergeSettings.setOrientation("Portrait");
            mainFrame.mergeSettings.setResolution("144");
            mainFrame.mergeSettings.setCompression("30");
            mainFrame.mergeSettings.setBrightness(0);
            mainFrame.mergeSettings.setContrast(0);
            mainFrame.mergeSettings.setFontSize(60);
            // Thumbnail pages start on the first loaded paper size at resolution 300 instead of
            // 144; the other values match the batch and merge defaults.
            mainFrame.thumbnailSettings.setPaper(tempSizes.get(0));
            mainFrame.thumbnailSettings.setOrientation("Portrait");
            mainFrame.thumbnailSettings.setResolution("300");
            mainFrame.thumbnailSettings.setCompression("30");
            mainFrame.thumbnailSettings.setBrightness(0);
            mainFrame.thumbnailSettings.setContrast(0);
            mainFrame.thumbnailSettings.setFontSize(60);

            // popup menu for adding files and folders
            mainFrame.addPopupMenu = new JPopupMenu();
            JMenuItem addFileItem = new JMenuItem(mainFrame.messages.getString2("ccFrame.addFile"));
            addFileItem.setActionCommand("ADD_FILE");
            addFileItem.addActionListener(mainFrame.menuModel);
            mainFrame.addPopupMenu.add(addFileItem);
            JMenuItem addFolderItem = new JMenuItem(mainFrame.messages.getString2("ccFrame.addFolder"));
            addFolderItem.setActionCommand("ADD_FOLDER");
            addFolderItem.addActionListener(mainFrame.menuModel);
            mainFrame.addPopupMenu.add(addFolderItem);

            mainFrame.removePopupMenu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(mainFrame.messages.getString2("ccFrame.removeSelected"));
            menuItem.setActionCommand("REMOVE_SELECTED");
            menuItem.addActionListener(mainFrame.menuModel);
            mainFrame.removePopupMenu.add(menuItem);
            menuItem = new JMenuItem(mainFrame.messages.getString2("ccFrame.removeAll"));
            menuItem.setActionCommand("REMOVE_ALL");
            menuItem.addActionListener(mainFrame.menuModel);
            mainFrame.removePopupMenu.add(menuItem);

            // Tabs are added in the order the change listener below expects: index 0 is batch
            // conversion, 1 is merge and 2 is thumbnail page.
            JTabbedPane tab = new JTabbedPane();
            tab.add(mainFrame.messages.getString2("ccFrame.batchConvert"), mainFrame.createBatchPanel());
            tab.add(mainFrame.messages.getString2("ccFrame.mergeMultiplePhotos"), mainFrame.createMergePanel());
            tab.add(mainFrame.messages.getString2("ccFrame.thumbnailPage"), mainFrame.createThumbnailPanel());

            // The mode changes only when the selected tab changes, so it keeps MainFrame's initial
            // value until the first switch; an index outside 0 to 2 leaves it unchanged.
            tab.addChangeListener( ( ChangeEvent e) -> {
                    switch( tab.getSelectedIndex() )
                    {
                        case 0:
                            mainFrame.mode = "BC";
                            break;
                        case 1:
                            mainFrame.mode = "PM";
                            break;
                        case 2:
                            mainFrame.mode = "TN";
                            break;
                    }
                }
            );

            mainFrame.getContentPane().add(tab, BorderLayout.CENTER);
            // Packing gives the frame its preferred size before SplashWindow receives it along
            // with the stored state and dimensions.
            mainFrame.pack();
            new SplashWindow(mainFrame.messages, new JFrame(),
                             mainFrame, showType, frameWidth,
                             frameHeight);

            // remind licensed users to update when the release is more than a year old
            if (MainLauncher.licensed)
            {
                // The transformed product title must be yyyy-MM-dd text that LocalDate.parse
                // accepts, otherwise DateTimeParseException is thrown.
                String released = PlatformUtil.transform(LicenseKeys.productTitle);
                LocalDate date = LocalDate.parse(released);
                long days = ChronoUnit.DAYS.between(date, LocalDate.now());

                // A reminder is considered only when the release is more than 365 days old and the
                // user has not disabled reminders.
                if (days > 365 && !reminderDisabled)
                {
                    boolean reminder = false;

                    // With no stored reminder date the dialog shows at once. Otherwise it shows
                    // only when more than 30 days have passed: 31 days shows it, 30 does not.
                    if (lastValue.length() == 0)
                    {
                        reminder = true;
                    }
                    else
                    {
                        // The stored reminder date goes through the same transform as the product
                        // title before it is parsed.
                        date = LocalDate.parse(PlatformUtil.transform(lastValue));
                        days = ChronoUnit.DAYS.between(date, LocalDate.now());

                        if (days > 30)
                            reminder = true;
                    }

                    if (reminder)
                    {
                        // The reminder dialog opens only after the main window has been handed to
                        // SplashWindow.
                        UpdateReminderDialog dialog = new UpdateReminderDialog(mainFrame, mainFrame.messages);
                        dialog.setVisible(true);
                    }
                }
            }
        }
        catch(SQLException e1)
        {
            // Errors are only printed, and every step after the failing one is skipped.
            e1.printStackTrace();
        }
        catch(AppException e2)
        {
            e2.printStackTrace();
        }
    }
}
