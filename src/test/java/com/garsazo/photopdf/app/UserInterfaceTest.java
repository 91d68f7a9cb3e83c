/*
 * Sets the language, font zoom and icon zoom in the user interface dialog and stores a window
 * size, then starts the program a second time on the same data folder. The new main frame must
 * take up that size, both zoom values, the larger label font and the chosen language item. It then
 * checks that picking another language in the menu, and maximising the window, write the new
 * values to the settings table. The helpers config and store each open their own connection for a
 * single read or write.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.watermark.SettingEntry;

/** Settings > User Interface (ZoomDialog), the Language menu and the remembered window, as read at the next start. */
class UserInterfaceTest
{
  @Test
  void zoomLanguageAndWindowChosenAreUsedAtTheNextStart() throws Exception
  {
    MainFrame before = WordingTest.frame();
    // The dialog is opened through the menu model with the command that its menu item sends.
    before.menuModel.actionPerformed(new ActionEvent(before, 0, "USER_INTERFACE"));
    ZoomDialog zoom = WordingTest.showing(ZoomDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      List<JComboBox> boxes = StartupTest.find(zoom, JComboBox.class);
      // Index 3 of the first box becomes the language stored as "FR"; the other two are the font
      // and icon zoom, 150 and 200.
      boxes.get(0).setSelectedIndex(3);
      boxes.get(1).setSelectedItem("150");
      boxes.get(2).setSelectedItem("200");
    });
    WordingTest.click(WordingTest.button(zoom, before.messages.getString2("button.save")));
    // Saving shows a restart notice, which has to be dismissed before the settings can be checked.
    WordingTest.closeMessage(before.messages.getString2("zoomFrame.restart"));
    assertEquals("FR", config("LANG"));
    // the window size as the Quit menu stores it
    store("WINDOW_WIDTH", "900");
    store("WINDOW_HEIGHT", "600");

    // Points the preference at the data folder of the program already running, so the second start
    // reads the values saved above.
    Preferences.userRoot().put("EvsPtp", new File(MainLauncher.dataPath).getPath());
    Preferences.userRoot().flush();
    MainLauncher.main(new String[] {"console"});
    // The width of 900 tells the newly started frame apart from the frame opened by the earlier
    // start.
    MainFrame frame = StartupTest.waitFor(() -> {
      for (Frame f : Frame.getFrames())
      {
        if (f instanceof MainFrame && f.isShowing() && f.getWidth() == 900)
        {
          return (MainFrame) f;
        }
      }
      return null;
    });
    assertEquals(600, frame.getHeight());
    assertEquals(150, MainFrame.fontZoom);
    assertEquals(200, MainFrame.iconZoom);
    // With font zoom 150 the label font is expected at 18 points.
    assertEquals(18, UIManager.getFont("Label.font").getSize());
    // The third menu lists the languages; item 3 is French, matching the value stored earlier.
    JMenu languages = frame.getJMenuBar().getMenu(2);
    assertTrue(languages.getItem(3).isSelected());
    assertEquals("CHANGE_LANG-fr", languages.getItem(3).getActionCommand());

    JMenuItem german = languages.getItem(4);
    SwingUtilities.invokeAndWait(german::doClick);
    // The menu stores the code in lower case ("de"), unlike the "FR" written by the dialog.
    assertEquals("de", StartupTest.waitFor(() -> config("LANG").equals("de") ? "de" : null));
    assertEquals("de", frame.messages.getLanguage());

    // The event carries the old state NORMAL and the new state MAXIMIZED_BOTH; handling it must
    // store "MAX".
    SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(
        new WindowEvent(frame, WindowEvent.WINDOW_STATE_CHANGED, Frame.NORMAL, Frame.MAXIMIZED_BOTH)));
    assertEquals("MAX", config("WINDOW_STATE"));
  }

  /**
   * Returns the stored value of key, or an empty string when no row exists.
   */
  private static String config(String key) throws Exception
  {
    Connection con = PdfProcessor.openDatabase();
    SettingEntry entry = new SettingEntry();
    entry.setKey(key);
    entry.load(con);
    con.close();
    return entry.getValue();
  }

  private static void store(String key, String value) throws Exception
  {
    Connection con = PdfProcessor.openDatabase();
    SettingEntry entry = new SettingEntry();
    entry.setKey(key);
    entry.setValue(value);
    entry.save(con);
    con.close();
  }
}
