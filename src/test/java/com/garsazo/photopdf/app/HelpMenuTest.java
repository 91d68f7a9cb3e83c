/*
 * Drives the Help menu through MainFrame commands and checks the dialogs it opens by their
 * localized titles and texts. Registration is then tried three ways: against a local HTTP server
 * process started with python3 that refuses the id, with nothing listening, and offline with a
 * wrong build id. The BackupRestoreTest helpers send the commands, find windows by title, click
 * buttons and read message boxes; register fills the licence dialog on the event thread before
 * pressing OK. At the end the app must still be unlicensed and the licence file empty.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.watermark.SettingEntry;

/** The Help menu of the trial: About, Contact, trial licence, and registration against the vendor server stand-in. */
class HelpMenuTest
{
  /**
   * The script path is resolved against the test JVM's working directory, so the tests expect to
   * run from the project root.
   */
  private static final String STAND_IN = new File("stubs/vendor_server.py").getAbsolutePath();

  @Test
  void aboutContactAndTrialLicenceScreensOpen() throws Exception
  {
    MainFrame frame = WordingTest.frame();
    BackupRestoreTest.command(frame, "ABOUT");
    Window about = BackupRestoreTest.window(frame.messages.getString2("aboutBox.about"));
    String text = "";
    for (JTextArea area : StartupTest.find(about, JTextArea.class))
    {
      text += area.getText() + "\n";
    }
    // The text of every JTextArea is joined with newlines, so the version line and the release
    // line, which holds productTitle passed through PlatformUtil.transform, can be matched even
    // when they sit in separate areas.
    assertTrue(text.contains("Version " + LicenseKeys.productVersion + "\nRelease date: " + PlatformUtil.transform(LicenseKeys.productTitle)), text);
    // Enter does what the default button OK does
    assertTrue(((AboutDialog) about).getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)) instanceof DisposeListener);
    BackupRestoreTest.click(about, frame.messages.getString2("button.ok"));
    BackupRestoreTest.gone(about);

    BackupRestoreTest.command(frame, "CONTACT");
    Window contact = BackupRestoreTest.window(frame.messages.getString2("menu.contact"));
    assertTrue(BackupRestoreTest.text(contact).contains(frame.messages.getString2("contactBox.stmt1")));
    BackupRestoreTest.click(contact, frame.messages.getString2("button.close"));
    BackupRestoreTest.gone(contact);

    BackupRestoreTest.command(frame, "TRIAL_LICENSE");
    Window trial = BackupRestoreTest.window(frame.messages.getString2("unregisteredBox.name"));
    assertTrue(BackupRestoreTest.text(trial).contains(frame.messages.getString2("unregisteredBox.trialVersionStmt4")));
    BackupRestoreTest.click(trial, frame.messages.getString2("button.close"));
    BackupRestoreTest.gone(trial);
  }

  @Test
  void registrationIsRefusedByTheVendorServerAndFailsCleanlyWithoutIt() throws Exception
  {
    MainFrame frame = WordingTest.frame();
    int port;
    // Binding port 0 gets a free port from the OS; the socket is closed right away so the server
    // process can bind that port itself.
    try (ServerSocket free = new ServerSocket(0))
    {
      port = free.getLocalPort();
    }
    // The photopdf.server property points registration at the local port before any request is
    // made.
    System.setProperty("photopdf.server", "http://127.0.0.1:" + port + "/");
    // The child's output is discarded, so it can never block on a full pipe that nobody reads.
    Process server = new ProcessBuilder("python3", STAND_IN, String.valueOf(port)).redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    try
    {
      // Polls until a connection succeeds, meaning the server is listening; try-with-resources
      // closes the probe socket, and waitFor only needs a non-null result.
      StartupTest.waitFor(() -> {
        try (Socket s = new Socket("127.0.0.1", port))
        {
          return s;
        }
        catch (IOException e)
        {
          return null;
        }
      });
      register(frame, "ABCD-EFGH-IJKL-MNOP", false);
      assertTrue(BackupRestoreTest.message(frame.messages.getString2("ccFrame.invalidLicense"))
          .contains(frame.messages.getString2("ccFrame.invalidLicenseMesg1")));
    }
    finally
    {
      // waitFor after destroy makes sure the server has exited, so the next attempt really finds
      // nothing listening.
      server.destroy();
      server.waitFor();
    }

    // The same id with no server now gives the connection-failure message instead of the
    // invalid-licence one.
    register(frame, "ABCD-EFGH-IJKL-MNOP", false);
    assertTrue(BackupRestoreTest.message(frame.messages.getString2("ccFrame.connectionFail"))
        .contains(frame.messages.getString2("ccFrame.connectionFailMesg1")));

    // offline registration: a build id typed in, and a wrong one
    register(frame, "ABCD-EFGH-IJKL-", true);
    assertTrue(BackupRestoreTest.message(frame.messages.getString2("ccFrame.invalidLicense"))
        .contains(frame.messages.getString2("ccFrame.invalidLicenseMesg1")));

    // The title suffix and licence file show that none of the three attempts registered;
    // File.length also returns 0 when the file does not exist.
    assertFalse(MainLauncher.licensed);
    assertTrue(frame.getTitle().endsWith(" - Trial Version "));
    assertEquals(0, new File(SettingEntry.getPath("license.properties")).length());
  }

  /** Fills the licence form of Help > Register; the offline form ends the id with the machine key's suffix. */
  private static void register(MainFrame frame, String id, boolean buildId) throws Exception
  {
    BackupRestoreTest.command(frame, "REGISTER");
    LicenseDialog dialog = (LicenseDialog) BackupRestoreTest.window(frame.messages.getString2("ccFrame.licenseInformation"));
    // The dialog's fields are read and set on the event thread, as Swing requires.
    SwingUtilities.invokeAndWait(() -> {
      String licenseId = id;
      for (JTextField field : StartupTest.find(dialog, JTextField.class))
      {
        // A field whose text has a '|' after its first character holds the machine key; the part
        // before the '|' supplies the suffix for the partial id "ABCD-EFGH-IJKL-".
        if (buildId && field.getText().indexOf('|') > 0)
        {
          String key = field.getText().substring(0, field.getText().indexOf('|'));
          // Appends the key's last SERIAL_ORDER[2] characters in upper case.
          licenseId += key.substring(key.length() - LicenseKeys.SERIAL_ORDER[2]).toUpperCase();
        }
      }
      dialog.licenseIdField.setText(licenseId);
      dialog.ownerField.setText("Test User");
      // The build-id field must be editable exactly when the offline form is being tested.
      assertEquals(buildId, dialog.diskIdField.isEnabled());
      if (buildId)
      {
        dialog.diskIdField.setText("WRONG-BUILD-ID");
      }
    });
    BackupRestoreTest.click(dialog, frame.messages.getString2("button.ok"));
    // Waits for the dialog to close before the caller looks for the message it leads to.
    BackupRestoreTest.gone(dialog);
  }
}
