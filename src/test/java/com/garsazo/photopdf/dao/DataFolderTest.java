package com.garsazo.photopdf.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.app.PdfProcessor;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.DatabaseUpgrader;
import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.Template;
import com.garsazo.photopdf.watermark.TextSettings;

/** The shipped data folder, read and written through the program's own data classes. */
class DataFolderTest
{
  private File data;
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
    entry.save(con);

    SettingEntry read = new SettingEntry();
    read.setKey("PDF_VIEWER");
    read.load(con);
    assertEquals("/usr/bin/okular", read.getValue());

    read.setKey("NO_SUCH_KEY");
    read.load(con);
    assertEquals("", read.getValue());
  }

  @Test
  void shippedDatabaseNeedsNoPatch() throws Exception
  {
    con.close();
    new DatabaseUpgrader().applyPatches();
    con = PdfProcessor.openDatabase();
    SettingEntry entry = new SettingEntry();
    entry.setKey("DB_PATCH");
    entry.load(con);
    assertEquals("680.0", entry.getValue());
    assertEquals(12, new WordingDao().listWords(con).size());
  }

  @Test
  void profileIsStoredListedUpdatedAndDeleted() throws Exception
  {
    ArrayList papers = PaperSize.loadAll(con, false);
    TextSettings profile = new TextSettings("BATCH_CONVERT");
    profile.setId((int) PdfProcessor.countRecords(con, "SETTING"));
    profile.setName("Holiday");
    profile.setPaper((PaperSize) papers.get(0));
    profile.setSuffix("200");
    profile.setCaption("Landscape");
    profile.setFormat("20");
    profile.setFontFace("SansSerif");
    profile.setFontSize(48);
    profile.setFontColor(new Color(0x12, 0x34, 0x56));
    profile.setText("Sample {$filename}");
    profile.setItems(new ArrayList(Arrays.asList("TL", "BR")));
    profile.setOffsetX(10);
    profile.setOffsetY(-5);
    SettingsDao dao = new SettingsDao();
    dao.insertSettings(con, profile);

    TextSettings read = only(dao.listSettings(con, "BATCH_CONVERT", "BATCH_CONVERT"));
    assertEquals("Holiday", read.getName());
    assertEquals("A4", read.getPaper().getName());
    assertEquals("200", read.getSuffix());
    assertEquals("Landscape", read.getCaption());
    assertEquals("20", read.getFormat());
    assertEquals(48, read.getFontSize());
    assertEquals(new Color(0x12, 0x34, 0x56), read.getFontColor());
    assertEquals("Sample {$filename}", read.getText());
    assertEquals(Arrays.asList("TL", "BR"), read.getItems());
    assertEquals(10, read.getOffsetX());
    assertEquals(-5, read.getOffsetY());

    read.setText("Changed");
    dao.updateSettings(con, read);
    assertEquals("Changed", only(dao.listSettings(con, "BATCH_CONVERT", "BATCH_CONVERT")).getText());

    dao.deleteSettings(con, read);
    assertTrue(dao.listSettings(con, "BATCH_CONVERT", "BATCH_CONVERT").isEmpty());
  }

  private static TextSettings only(ArrayList list)
  {
    assertEquals(1, list.size());
    return (TextSettings) list.get(0);
  }

  @Test
  void paperSizesAndWordingsAreKept() throws Exception
  {
    ArrayList papers = PaperSize.loadAll(con, false);
    assertEquals("A4", ((PaperSize) papers.get(0)).getName());
    PaperSize card = new PaperSize();
    card.setId(PdfProcessor.countRecords(con, "PAPER"));
    card.setName("Card");
    card.setWidth(100);
    card.setHeight(150);
    card.insert(con);
    assertEquals(papers.size() + 1, PaperSize.loadAll(con, false).size());
    assertEquals(150, card.getHeightFor("Portrait"));
    assertEquals(100, card.getHeightFor("Landscape"));

    WordingDao words = new WordingDao();
    Template word = new Template();
    word.setId(PdfProcessor.countRecords(con, "WORDING"));
    word.setName("(c) Family photos");
    words.insertWord(con, word);
    assertEquals(13, words.listWords(con).size());
    words.deleteWord(con, word);
    assertEquals(12, words.listWords(con).size());
  }

  @Test
  void absentDatabaseIsNotOpened() throws Exception
  {
    con.prepareStatement("SHUTDOWN").execute();
    con.close();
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
    Process other = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
        HoldDatabase.class.getName(), data.getPath()).redirectErrorStream(true).start();
    try
    {
      assertEquals('H', other.getInputStream().read());
      assertNull(PdfProcessor.openDatabase());
    }
    finally
    {
      other.destroy();
      other.waitFor(10, TimeUnit.SECONDS);
    }
    con = null;
  }

  @Test
  void missingStringsGiveAnEmptyText()
  {
    Messages messages = new Messages("en");
    assertEquals("", messages.getString2("no.such.key"));
    assertEquals("Batch Convert", messages.getString2("ccFrame.batchConvert"));
    assertTrue(messages.getFormattedString("unregisteredBox.licenseDetails10", new String[] {"X1"}).contains("X1"));
  }

  /** Opens the database in another process and keeps it open. */
  public static final class HoldDatabase
  {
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
