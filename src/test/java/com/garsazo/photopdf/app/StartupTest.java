/*
 * Starts the real program on an empty data folder and checks the trial main window, its menu
 * commands and tabs, and the welcome wizard, whose checkbox must store SHOW_WIZARD as "false". It
 * also checks that dropping photos and a folder on a list adds only images, each once. A second
 * test checks that OK on a message box with a second button runs the listener given to it. The
 * static helpers find and waitFor are shared with the other test classes in this package: find
 * walks the Swing tree, and waitFor polls a probe from the test thread while the event thread
 * works.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.watermark.SettingEntry;

/** The program's own start: data folder from the preference, trial licence, main window, welcome wizard. */
class StartupTest
{
  @Test
  void startOpensTheTrialMainWindowAndTheWelcomeWizard() throws Exception
  {
    File data = TestData.newDataFolder();
    // The preference is flushed before main runs, so the start reads the new folder's path.
    Preferences.userRoot().put("EvsPtp", data.getPath());
    Preferences.userRoot().flush();
    MainLauncher.main(new String[] {"console"});

    MainFrame frame = waitFor(() -> {
      for (Frame f : Frame.getFrames())
      {
        if (f instanceof MainFrame && f.isShowing())
        {
          return (MainFrame) f;
        }
      }
      return null;
    });
    assertTrue(frame.getTitle().endsWith(" - Trial Version "), frame.getTitle());
    assertTrue(!MainLauncher.licensed);

    // JMenu.getItem gives null for separators, hence the null check before reading an action
    // command.
    JMenuBar bar = frame.getJMenuBar();
    List<String> commands = new ArrayList<String>();
    for (int i = 0; i < bar.getMenuCount(); i++)
    {
      JMenu menu = bar.getMenu(i);
      for (int j = 0; j < menu.getItemCount(); j++)
      {
        if (menu.getItem(j) != null)
        {
          commands.add(menu.getItem(j).getActionCommand());
        }
      }
    }
    for (String command : new String[] {"ADD_FILE", "ADD_FOLDER", "PDF", "PAPER", "REGISTER", "ORDER", "QUIT", "CHANGE_LANG-fr"})
    {
      assertTrue(commands.contains(command), command);
    }
    // The first tabbed pane found in depth-first order is counted.
    assertEquals(3, find(frame, JTabbedPane.class).get(0).getTabCount());

    JDialog wizard = waitFor(() -> {
      for (Window w : Window.getWindows())
      {
        if (w instanceof WelcomeDialog && w.isShowing())
        {
          return (JDialog) w;
        }
      }
      return null;
    });
    // Ticks the first checkbox, then clicks the button whose text is the localised "using" label
    // of the wizard.
    SwingUtilities.invokeAndWait(() -> {
      find(wizard, JCheckBox.class).get(0).doClick();
      for (AbstractButton b : find(wizard, AbstractButton.class))
      {
        if (b.getText().equals(frame.messages.getString2("unregisteredBox.welcomeButtonUsing")))
        {
          b.doClick();
        }
      }
    });
    // Loading an absent key yields an empty value; the probe turns that into null so the poll goes
    // on until the wizard has saved the flag.
    assertEquals("false", waitFor(() -> {
      Connection con = PdfProcessor.openDatabase();
      SettingEntry entry = new SettingEntry();
      entry.setKey("SHOW_WIZARD");
      entry.load(con);
      con.close();
      return entry.getValue().length() > 0 ? entry.getValue() : null;
    }));

    // photos and folders dropped on the list: images only, each once, folders expanded
    File photos = new File(data, "dropped");
    photos.mkdirs();
    File beach = TestData.photo(photos, "beach.jpg", 40, 30);
    TestData.photo(photos, "tower.png", 30, 40);
    new File(photos, "notes.txt").createNewFile();
    JList list = (JList) frame.listsByMode.get("BC");
    DefaultListModel model = (DefaultListModel) frame.modelsByMode.get("BC");
    SwingUtilities.invokeAndWait(() -> new FileDropListener(frame, list, model).handleFiles(new File[] {beach, photos}));
    assertEquals(2, model.size());
    assertTrue(model.contains(beach));
  }

  /** The start's "Database locked" box has OK and a second button: OK runs the listener given for it. */
  @Test
  void okOfAMessageWithASecondButtonRunsItsListener() throws Exception
  {
    // A one-element array lets the lambda record the call, since a captured local must be
    // effectively final.
    boolean[] ran = new boolean[1];
    // Shown later on the event thread, as the box is modal and would block this thread.
    SwingUtilities.invokeLater(() -> ConfigStore.showDialog(null, "System Error", "Database locked",
        new String[] {"Please ensure only one PhotoPDF is running."}, e -> ran[0] = true, "Open db folder", null, null));
    // closeMessage clicks the first button of the box, which is OK here.
    WordingTest.closeMessage("Database locked");
    assertTrue(ran[0]);
  }

  /**
   * Collects every descendant of root that is an instance of type, depth first, each parent before
   * its children and in component order; root itself is never included. Callers rely on this order
   * when they take get(0), get(1) and so on.
   */
  static <T extends Component> List<T> find(Container root, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (Component c : root.getComponents())
    {
      if (type.isInstance(c))
      {
        found.add(type.cast(c));
      }
      if (c instanceof Container)
      {
        found.addAll(find((Container) c, type));
      }
    }
    return found;
  }

  /**
   * Calls the probe up to 600 times, 100 ms apart, so it waits about 60 seconds, and returns the
   * first non-null value. An exception from the probe ends the wait at once.
   */
  static <T> T waitFor(Callable<T> probe) throws Exception
  {
    for (int i = 0; i < 600; i++)
    {
      T value = probe.call();
      if (value != null)
      {
        return value;
      }
      Thread.sleep(100);
    }
    // Fails the test with "timed out"; the return after it is reached only if this assertion does
    // not throw.
    assertNotNull(null, "timed out");
    return null;
  }
}
