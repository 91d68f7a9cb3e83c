/*
 * Exercises the database in a newly created data folder through the program's own classes: saving
 * and updating a setting, loading an absent key, refusing a database whose script file is gone or
 * that another process holds, and looking up message strings. Each test gets a fresh folder and
 * connection. After each test the database is shut down and closed, unless the test has already
 * done so and cleared the field. HoldDatabase is run as a child Java process to hold the database
 * while the parent tries to open it.
 */
package com.garsazo.photopdf.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.app.PdfProcessor;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.watermark.SettingEntry;

/** The shipped data folder, read and written through the program's own data classes. */
class DataFolderTest
{
  private File data;
  /**
   * Set to null by tests that close the connection themselves, so close() skips the shutdown.
   */
  private Connection con;

  @BeforeEach
  void open() throws Exception
  {
    data = TestData.newDataFolder();
    con = PdfProcessor.openDatabase();
    assertNotNull(con);
  }

  @AfterEach
  void close() throws Exception
  {
    if (con != null)
    {
      // Shuts the database down before closing, so that the next open, in this process or another,
      // starts clean.
      con.prepareStatement("SHUTDOWN").execute();
      con.close();
    }
  }

  @Test
  void configValuesAreSavedAndUpdated() throws Exception
  {
    SettingEntry entry = new SettingEntry();
    entry.setKey("PDF_VIEWER");
    entry.setValue("/usr/bin/evince");
    entry.save(con);
    entry.setValue("/usr/bin/okular");
    // A second save under the same key updates the row; the load below must see the later value.
    entry.save(con);

    SettingEntry read = new SettingEntry();
    read.setKey("PDF_VIEWER");
    read.load(con);
    assertEquals("/usr/bin/okular", read.getValue());

    // The same object is reused: loading an absent key resets its value to "" instead of keeping
    // "/usr/bin/okular".
    read.setKey("NO_SUCH_KEY");
    read.load(con);
    assertEquals("", read.getValue());
  }

  @Test
  void absentDatabaseIsNotOpened() throws Exception
  {
    con.prepareStatement("SHUTDOWN").execute();
    con.close();
    // With the script file deleted, openDatabase must return null rather than create a new
    // database.
    assertTrue(new File(data, "db/photostamp.script").delete());
    assertNull(PdfProcessor.openDatabase());
    con = null;
  }

  @Test
  void databaseHeldByAnotherProgramIsNotOpened() throws Exception
  {
    con.prepareStatement("SHUTDOWN").execute();
    con.close();
    String java = System.getProperty("java.home") + "/bin/java";
    // Starts HoldDatabase on the same class path and data folder; error output is merged, so a
    // stack trace cannot be mistaken for the signal.
    Process other = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
        HoldDatabase.class.getName(), data.getPath()).redirectErrorStream(true).start();
    try
    {
      // This blocking read waits for the child's first byte: 'H' means the child has opened the
      // database, so the parent's open runs only while it is held.
      assertEquals('H', other.getInputStream().read());
      assertNull(PdfProcessor.openDatabase());
    }
    finally
    {
      // Ends the child, then waits up to 10 seconds for it to exit so the folder is released.
      other.destroy();
      other.waitFor(10, TimeUnit.SECONDS);
    }
    con = null;
  }

  @Test
  void missingStringsGiveAnEmptyText()
  {
    Messages messages = new Messages("en");
    // An unknown key gives an empty string, not the key itself or null.
    assertEquals("", messages.getString2("no.such.key"));
    assertEquals("Batch Convert", messages.getString2("ccFrame.batchConvert"));
    // The argument "X1" must appear in the formatted text.
    assertTrue(messages.getFormattedString("unregisteredBox.licenseDetails10", new String[] {"X1"}).contains("X1"));
  }

  /** Opens the database in another process and keeps it open. */
  public static final class HoldDatabase
  {
    /**
     * Opens the database in args[0], prints "H" on success or "X" on failure, flushes so the
     * parent can read it at once, and keeps the connection open for 60 seconds.
     */
    public static void main(String[] args) throws Exception
    {
      com.garsazo.photopdf.app.MainLauncher.dataPath = args[0];
      Connection c = PdfProcessor.openDatabase();
      System.out.print(c != null ? "H" : "X");
      System.out.flush();
      Thread.sleep(60000);
    }
  }
}
