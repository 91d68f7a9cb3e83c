/*
 * Checks merging photos into one PDF. ConvertTask runs a ConvertJob synchronously, and the result
 * is checked for page order, page sizes, the open password and the XMP title. The merge tab's Move
 * down and Move up are driven on a list with rows selected apart. PhotoPdfExporter runs
 * asynchronously and is polled until it finishes, both after failing on a missing folder and after
 * being cancelled. The title and password travel through the static MainFrame.pdfTitle and
 * pdfPassword fields, which stay set for the rest of the JVM.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.watermark.TextSettings;

/** Photo merge: all photos of the list into one PDF, a page each in list order, as the Start button runs it (ConvertTask, MergeRunner, ImageWorker). */
class PhotoMergeTest
{
  @Test
  void photosMergeIntoOneProtectedPdfInListOrder() throws Exception
  {
    File data = TestData.newDataFolder();
    File photos = new File(data, "photos");
    photos.mkdirs();
    // list order after a Move up: the tall photo before the wide one
    ArrayList<File> files = new ArrayList<File>(Arrays.asList(TestData.photo(photos, "tall.png", 300, 600),
        TestData.photo(photos, "wide.jpg", 600, 300), TestData.photo(photos, "square.jpg", 400, 400)));
    TextSettings settings = TestData.imageSizeSettings("PHOTO_MERGE");
    MainFrame.pdfTitle = "Holiday";
    MainFrame.pdfPassword = "secret";
    File out = new File(data, "merged.pdf");

    ConvertJob job = new ConvertJob(files, out, settings);
    // compute runs on the test thread, so the job is complete before the assertions below without
    // any pool.
    new ConvertTask(job).compute();

    assertFalse(job.isFailed());
    assertTrue(job.isFinished());
    assertEquals(3, job.getProcessedCount());
    // Opening without a password fails, which shows the PDF was encrypted with "secret" as its
    // open password.
    assertThrows(InvalidPasswordException.class, () -> PDDocument.load(out).close());
    try (PDDocument doc = PDDocument.load(out, "secret"))
    {
      assertEquals(3, doc.getNumberOfPages());
      // Each page's width and height are rounded to points and flattened into one list for a
      // single ordered comparison.
      int[][] sizes = new int[3][];
      for (int i = 0; i < 3; i++)
      {
        sizes[i] = new int[] {Math.round(doc.getPage(i).getMediaBox().getWidth()),
            Math.round(doc.getPage(i).getMediaBox().getHeight())};
      }
      // one page per photo at 72 dpi, sized to the photo, in list order
      assertEquals(Arrays.asList(300, 600, 600, 300, 400, 400),
          Arrays.asList(sizes[0][0], sizes[0][1], sizes[1][0], sizes[1][1], sizes[2][0], sizes[2][1]));
      // The XMP metadata stream is decoded as UTF-8 and searched for the title.
      String xmp = new String(doc.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
      assertTrue(xmp.contains("Holiday"));
    }
  }

  @Test
  void moveUpAndDownOfRowsApartKeepEveryPhoto() throws Exception
  {
    MainFrame frame = WordingTest.frame();
    // The Move up and Move down buttons are looked up in the panel at tab index 1.
    Container panel = (Container) StartupTest.find(frame, JTabbedPane.class).get(0).getComponentAt(1);
    JList list = (JList) frame.listsByMode.get("PM");
    DefaultListModel model = (DefaultListModel) frame.modelsByMode.get("PM");
    File photos = Files.createTempDirectory("photos").toFile();
    List<File> files = new ArrayList<File>();
    for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg", "d.jpg"})
    {
      files.add(TestData.photo(photos, name, 40, 30));
    }
    List<Object> down = new ArrayList<Object>();
    // The model changes and both clicks run in a single event-thread task; doClick fires its
    // listeners before returning.
    SwingUtilities.invokeAndWait(() -> {
      files.forEach(model::addElement);
      // With a and c selected, Move down swaps each with the row below: a,b,c,d becomes b,a,d,c.
      list.setSelectedIndices(new int[] {0, 2});
      WordingTest.listening(panel, MoveDownListener.class).doClick();
      down.addAll(Arrays.asList(model.toArray()));
      WordingTest.listening(panel, MoveUpListener.class).doClick();
    });
    assertEquals(Arrays.asList(files.get(1), files.get(0), files.get(3), files.get(2)), down);
    // For Move up to restore a,b,c,d, the selection must have followed the moved rows to indices 1
    // and 3.
    assertEquals(files, Arrays.asList(model.toArray()));
    SwingUtilities.invokeAndWait(model::clear);
  }

  @Test
  void exporterEndsWhenItFailsOrIsCancelled() throws Exception
  {
    File data = TestData.newDataFolder();
    ArrayList<File> files = new ArrayList<File>();
    // Thirty 800x600 photos keep the export running long enough to cancel it partway through.
    for (int i = 0; i < 30; i++)
    {
      files.add(TestData.photo(data, i + ".jpg", 800, 600));
    }
    TextSettings settings = TestData.imageSizeSettings("PHOTO_MERGE");

    // the output folder does not exist
    PhotoPdfExporter failing = new PhotoPdfExporter(new ArrayList<File>(files.subList(0, 1)), new File(data, "gone/merged.pdf"), settings);
    failing.startExport();
    StartupTest.waitFor(() -> failing.isFinished() ? failing : null);
    // A failed export still reports finished, so the wait above ends; isFailed is what tells it
    // apart.
    assertTrue(failing.isFailed());

    File out = new File(data, "merged.pdf");
    PhotoPdfExporter cancelled = new PhotoPdfExporter(files, out, settings);
    cancelled.startExport();
    StartupTest.waitFor(() -> cancelled.getProcessedCount() > 0 ? cancelled : null);
    cancelled.cancel();
    StartupTest.waitFor(() -> cancelled.isFinished() ? cancelled : null);
    assertTrue(cancelled.getProcessedCount() < files.size());
    // A cancelled export leaves no partial merged.pdf behind.
    assertFalse(out.exists());
  }
}
