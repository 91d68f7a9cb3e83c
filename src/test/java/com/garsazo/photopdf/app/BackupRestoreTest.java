/*
 * Drives the running program through its File menu to test backup and restore end to end, and
 * checks the archive test that restore relies on. The helpers click menu items and buttons later
 * on the event thread, because a click may open a modal dialog. They then wait through
 * StartupTest.waitFor until a dialog with a given title shows or a window closes, and message
 * reads a box's labels and dismisses it with OK. The main test depends on its order: a backup is
 * made, a wording is deleted, an invalid zip and a declined restore leave the deletion in place,
 * and only the confirmed restore brings the wording back in a new frame.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.dao.WordingDao;
import com.garsazo.photopdf.watermark.Template;

/** Backup and restore from the File menu: the data folder zipped, unzipped, and the program started again on it. */
class BackupRestoreTest
{
  @Test
  void restoreBringsBackAWordingDeletedAfterTheBackup() throws Exception
  {
    MainFrame frame = startProgram();
    File dataPath = new File(MainLauncher.dataPath);
    File folder = Files.createTempDirectory("photopdf-backup").toFile();
    File backup = new File(folder, "backup.zip");

    command(frame, "BACKUP");
    BackupDialog backupDialog = (BackupDialog) window(frame.messages.getString2("ccFrame.backup"));
    // The path is set on the event thread and has to be in the field before the backup button is
    // clicked.
    SwingUtilities.invokeAndWait(() -> backupDialog.fileField.setText(backup.getPath()));
    click(backupDialog, frame.messages.getString2("button.backup"));
    gone(backupDialog);
    assertTrue(message(frame.messages.getString2("ccFrame.backup")).contains(frame.messages.getString2("ccFrame.backuped")));
    List<String> entries = new ArrayList<String>();
    try (ZipFile zip = new ZipFile(backup))
    {
      zip.stream().forEach(e -> entries.add(e.getName()));
    }
    // The zip must hold the database script, the database properties and the licence file, with
    // paths relative to the data folder.
    assertTrue(entries.containsAll(List.of("db/photostamp.script", "db/photostamp.properties", "license.properties")), entries.toString());

    // a target in a folder that is not there: the failure is shown and the cursor reset
    command(frame, "BACKUP");
    BackupDialog failing = (BackupDialog) window(frame.messages.getString2("ccFrame.backup"));
    SwingUtilities.invokeAndWait(() -> failing.fileField.setText(new File(folder, "missing/backup.zip").getPath()));
    click(failing, frame.messages.getString2("button.backup"));
    gone(failing);
    assertTrue(message(frame.messages.getString2("ccFrame.backup")).contains(frame.messages.getString2("ccFrame.systemError")));
    assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());

    Connection con = PdfProcessor.openDatabase();
    Template sample = sample(con);
    assertEquals("SAMPLE", sample.getName());
    // The wording is deleted after the backup, so only a successful restore can make SAMPLE appear
    // again.
    new WordingDao().deleteWord(con, sample);
    con.close();

    File notABackup = zip(folder, "photos.zip", "beach.jpg");
    // The restore helper still answers Yes in the confirmation, and the invalid-zip message is
    // then read and dismissed.
    restore(frame, notABackup, false);
    assertTrue(message(frame.messages.getString2("ccFrame.restore")).contains(frame.messages.getString2("ccFrame.invalidBackupZip")));
    // the real backup, declined in the confirmation, then the dialog closed by its window
    command(frame, "RESTORE");
    RestoreDialog declined = (RestoreDialog) window(frame.messages.getString2("ccFrame.restore"));
    SwingUtilities.invokeAndWait(() -> declined.pathField.setText(backup.getPath()));
    click(declined, frame.messages.getString2("button.restore"));
    Window confirmation = window(frame.messages.getString2("ccFrame.confirmation"));
    click(confirmation, frame.messages.getString2("button.no"));
    gone(confirmation);
    // WINDOW_CLOSING stands for the window button, and the empty invokeAndWait lets queued events
    // finish before the database is checked.
    SwingUtilities.invokeAndWait(() -> declined.dispatchEvent(new WindowEvent(declined, WindowEvent.WINDOW_CLOSING)));
    SwingUtilities.invokeAndWait(() -> {});
    con = PdfProcessor.openDatabase();
    // sample returns a new Template when the wording is absent, so this holds while SAMPLE is
    // still deleted.
    assertFalse("SAMPLE".equals(sample(con).getName()));
    con.close();

    restore(frame, backup, true);
    assertTrue(message(frame.messages.getString2("ccFrame.restore")).contains(frame.messages.getString2("ccFrame.restored")));
    // Restore opens a new MainFrame, and waiting for a showing one other than the old frame, then
    // finding the old frame no longer displayable, shows the program was started again.
    StartupTest.waitFor(() -> {
      for (Frame f : Frame.getFrames())
      {
        if (f instanceof MainFrame && f != frame && f.isShowing())
        {
          return (MainFrame) f;
        }
      }
      return null;
    });
    assertFalse(frame.isDisplayable());
    con = PdfProcessor.openDatabase();
    assertEquals("SAMPLE", sample(con).getName());
    con.close();
    // The kept copy is a sibling folder named after the data folder plus '-'. Exactly one must
    // exist, and its script, taken before the restore, must lack the deleted SAMPLE.
    File[] copies = dataPath.getParentFile().listFiles(f -> f.getName().startsWith(dataPath.getName() + "-"));
    assertEquals(1, copies.length);
    assertFalse(Files.readString(new File(copies[0], "db/photostamp.script").toPath()).contains("'SAMPLE'"));
  }

  @Test
  void onlyAZipWithTheDatabaseScriptAndPropertiesIsABackup() throws Exception
  {
    File folder = Files.createTempDirectory("photopdf-zips").toFile();
    // Entry names with backslashes are accepted, but a zip without the properties, or with both
    // entries under an extra top folder, is not.
    assertTrue(PdfProcessor.isProjectArchive(zip(folder, "windows.zip", "db\\photostamp.script", "db\\photostamp.properties")));
    assertFalse(PdfProcessor.isProjectArchive(zip(folder, "script.zip", "db/photostamp.script", "license.properties")));
    assertFalse(PdfProcessor.isProjectArchive(zip(folder, "folder.zip", "data/db/photostamp.script", "data/db/photostamp.properties")));
  }

  private static void restore(MainFrame frame, File zip, boolean keepCopy) throws Exception
  {
    command(frame, "RESTORE");
    RestoreDialog dialog = (RestoreDialog) window(frame.messages.getString2("ccFrame.restore"));
    SwingUtilities.invokeAndWait(() -> dialog.pathField.setText(zip.getPath()));
    if (keepCopy)
    {
      // Ticking the box opens a message box, so the click is queued with invokeLater and the box's
      // text must name the data path followed by '-'.
      SwingUtilities.invokeLater(dialog.keepFolderBox::doClick);
      assertTrue(message(frame.messages.getString2("backupFrame.keepExistingFolder")).contains(MainLauncher.dataPath + "-"));
    }
    click(dialog, frame.messages.getString2("button.restore"));
    click(window(frame.messages.getString2("ccFrame.confirmation")), frame.messages.getString2("button.yes"));
    gone(dialog);
  }

  private static Template sample(Connection con) throws Exception
  {
    for (Object word : new WordingDao().listWords(con))
    {
      if (((Template) word).getName().equals("SAMPLE"))
      {
        return (Template) word;
      }
    }
    return new Template();
  }

  private static File zip(File folder, String name, String... entries) throws Exception
  {
    File file = new File(folder, name);
    try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file)))
    {
      for (String entry : entries)
      {
        // Each entry gets one byte of content, and the tests vary only the entry names.
        zos.putNextEntry(new ZipEntry(entry));
        zos.write(1);
      }
    }
    return file;
  }

  /** Starts the program on a fresh data folder and closes the welcome wizard for good. */
  static MainFrame startProgram() throws Exception
  {
    File data = TestData.newDataFolder();
    // The data folder path is written to the user preferences and flushed before main runs with
    // the argument console.
    Preferences.userRoot().put("EvsPtp", data.getPath());
    Preferences.userRoot().flush();
    MainLauncher.main(new String[] {"console"});
    MainFrame frame = StartupTest.waitFor(() -> {
      for (Frame f : Frame.getFrames())
      {
        if (f instanceof MainFrame && f.isShowing())
        {
          return (MainFrame) f;
        }
      }
      return null;
    });
    Window wizard = StartupTest.waitFor(() -> {
      for (Window w : Window.getWindows())
      {
        if (w instanceof WelcomeDialog && w.isShowing())
        {
          return w;
        }
      }
      return null;
    });
    // The wizard's first checkbox is ticked on the event thread before the welcome button is
    // clicked, and gone then waits until the wizard has closed.
    SwingUtilities.invokeAndWait(() -> StartupTest.find(wizard, JCheckBox.class).get(0).doClick());
    click(wizard, frame.messages.getString2("unregisteredBox.welcomeButtonUsing"));
    gone(wizard);
    return frame;
  }

  /** Chooses the menu item of the command, as the user does. */
  static void command(MainFrame frame, String actionCommand) throws Exception
  {
    for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
    {
      for (int j = 0; j < frame.getJMenuBar().getMenu(i).getItemCount(); j++)
      {
        JMenuItem item = frame.getJMenuBar().getMenu(i).getItem(j);
        // getItem gives null for separators, so those are skipped, and the first item with the
        // action command is clicked.
        if (item != null && actionCommand.equals(item.getActionCommand()))
        {
          SwingUtilities.invokeLater(item::doClick);
          return;
        }
      }
    }
    throw new AssertionError("no menu item " + actionCommand);
  }

  /** Waits for the dialog with this title to show. */
  static Window window(String title) throws Exception
  {
    return StartupTest.waitFor(() -> {
      for (Window w : Window.getWindows())
      {
        // Only showing dialogs with the exact title match, so a dialog that has been disposed is
        // not found again.
        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
        {
          return w;
        }
      }
      return null;
    });
  }

  /** Clicks the button with this text (later: it may open a modal dialog). */
  static void click(Window window, String text)
  {
    for (AbstractButton b : StartupTest.find(window, AbstractButton.class))
    {
      if (text.equals(b.getText()))
      {
        SwingUtilities.invokeLater(b::doClick);
        return;
      }
    }
    throw new AssertionError("no button " + text);
  }

  /** Waits for the window to close. */
  static void gone(Window window) throws Exception
  {
    // The lambda gives null while the window shows and the window once it is hidden, the same
    // null-until-ready form that every waitFor call here uses.
    StartupTest.waitFor(() -> window.isShowing() ? null : window);
  }

  /** Clicks OK in the message box with this title and gives its text. */
  static String message(String title) throws Exception
  {
    Window box = window(title);
    // The labels are read before OK is clicked, while the box is still open.
    String text = text(box);
    click(box, new com.garsazo.photopdf.ui.Messages().getString2("button.ok"));
    gone(box);
    return text;
  }

  static String text(Window window)
  {
    StringBuilder text = new StringBuilder();
    for (JLabel label : StartupTest.find(window, JLabel.class))
    {
      // Each label's text goes on its own line, so a contains check can match the text of any one
      // label.
      text.append(label.getText()).append('\n');
    }
    return text.toString();
  }
}
