/*
 * Checks that a password saved in the settings table is asked for before the main window appears.
 * The test writes the encrypted password and a wizard flag through a database connection it then
 * shuts down, points the user preference at the new data folder and starts the launcher. It then
 * drives the password dialog twice from the test thread: a wrong entry must raise a separate
 * refusal box, and the right one must confirm the dialog and let the main frame show.
 */
package com.garsazo.photopdf.app;

import static com.garsazo.photopdf.app.StartupTest.find;
import static com.garsazo.photopdf.app.StartupTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.image.CipherUtils;
import com.garsazo.photopdf.watermark.SettingEntry;

/** A stored start-up password is asked for before the main window opens; a wrong one is refused. */
class StartupPasswordTest
{
  @Test
  void storedPasswordIsAskedAtStart() throws Exception
  {
    File data = TestData.newDataFolder();
    Connection con = PdfProcessor.openDatabase();
    SettingEntry entry = new SettingEntry();
    entry.setKey("PASSWORD");
    entry.setValue(PdfProcessor.encrypt("pw1"));
    // The same entry object is reused below with a new key, so each save writes its own row.
    entry.save(con);
    // the older cipher utility reads the stored value too
    assertEquals("pw1", CipherUtils.decryptDes(entry.getValue()));
    entry.setKey("SHOW_WIZARD");
    entry.setValue("false");
    entry.save(con);
    // Shutting down before the launcher starts releases the database; a database still held
    // elsewhere is not opened at all.
    con.prepareStatement("SHUTDOWN").execute();
    con.close();
    Preferences.userRoot().put("EvsPtp", data.getPath());
    Preferences.userRoot().flush();
    MainLauncher.main(new String[] {"console"});

    JDialog ask = waitFor(() -> showing(StartupPasswordDialog.class));
    enter(ask, "nope");
    // The refusal box is told apart as any other showing dialog that shares the password dialog's
    // owner.
    JDialog refused = waitFor(() -> {
      for (Window w : Window.getWindows())
      {
        if (w instanceof JDialog && w.isShowing() && w.getOwner() == ask.getOwner() && !(w instanceof StartupPasswordDialog))
        {
          return (JDialog) w;
        }
      }
      return null;
    });
    // Its first button is clicked on the event thread; invokeAndWait returns once the click has
    // run.
    SwingUtilities.invokeAndWait(() -> find(refused, AbstractButton.class).get(0).doClick());
    assertFalse(((StartupPasswordDialog) ask).isConfirmed());

    // The password dialog stays open after a refusal, so the same instance takes the second try.
    enter(ask, "pw1");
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
    assertTrue(((StartupPasswordDialog) ask).isConfirmed());
    assertTrue(frame.isShowing());
  }

  /**
   * Returns the first showing window of the given type, or null so that waitFor keeps polling.
   */
  private static JDialog showing(Class<?> type)
  {
    for (Window w : Window.getWindows())
    {
      if (type.isInstance(w) && w.isShowing())
      {
        return (JDialog) w;
      }
    }
    return null;
  }

  /**
   * Posted with invokeLater because the click can open a modal box, which would block
   * invokeAndWait until someone closed it; fills the first password field, then clicks the first
   * button.
   */
  private static void enter(JDialog ask, String password) throws Exception
  {
    SwingUtilities.invokeLater(() -> {
      find(ask, JPasswordField.class).get(0).setText(password);
      find(ask, AbstractButton.class).get(0).doClick();
    });
  }
}
