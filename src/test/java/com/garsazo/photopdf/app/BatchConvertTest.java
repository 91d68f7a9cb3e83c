/*
 * Checks batch conversion end to end: photos are generated in a fresh data folder, converted with
 * chosen watermark settings, and the PDFs in the output folder are checked by name, page count,
 * page size and red watermark pixels. A second test draws watermark placements straight onto blank
 * images and compares the pixel arrays, with no files involved. A third drives the asynchronous
 * BatchConverter: it polls its finished flag and processed count through StartupTest.waitFor, and
 * stops a longer batch partway through.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.TextSettings;

/** Batch convert: one PDF per photo, as the Convert button runs it (PdfProcessor, BatchRunner, BatchConvertTask). */
class BatchConvertTest
{
  @Test
  void eachPhotoBecomesOneWatermarkedPdf() throws Exception
  {
    File data = TestData.newDataFolder();
    File photos = new File(data, "photos");
    photos.mkdirs();
    File out = new File(data, "out");
    out.mkdirs();
    ArrayList<File> files = new ArrayList<File>(Arrays.asList(
        TestData.photo(photos, "beach.jpg", 600, 400), TestData.photo(photos, "tower.png", 300, 450),
        TestData.photo(photos, "beach.2.jpg", 400, 600)));

    // The first stored paper size comes from a direct database connection, which is closed before
    // converting; the 595 x 842 point checks below expect this entry.
    Connection con = PdfProcessor.openDatabase();
    PaperSize a4 = (PaperSize) PaperSize.loadAll(con, false).get(0);
    con.close();
    TextSettings settings = new TextSettings("BATCH_CONVERT");
    settings.setPaper(a4);
    settings.setOrientation("Portrait");
    settings.setResolution("144");
    settings.setCompression("30");
    settings.setFontSize(40);
    settings.setText("Sample {$filename}");
    settings.setItems(new ArrayList(Arrays.asList("TL")));
    // The red-pixel check at the end depends on this flag being cleared, since its failure message
    // calls what it looks for the trial watermark.
    MainLauncher.licensed = false;

    // out.list() is read right after this line, so constructing the runner must finish every
    // conversion before it returns.
    new BatchRunner(new PdfProcessor(files, out, settings));

    String[] made = out.list();
    Arrays.sort(made);
    // "beach.2.jpg" becomes "beach.2.pdf", so only the extension is replaced and it cannot clash
    // with "beach.pdf".
    assertArrayEquals(new String[] {"beach.2.pdf", "beach.pdf", "tower.pdf"}, made);
    for (String name : made)
    {
      File pdf = new File(out, name);
      try (PDDocument doc = PDDocument.load(pdf))
      {
        assertEquals(1, doc.getNumberOfPages());
        // The page follows the chosen paper, not the photo: 595 x 842 points, whichever of
        // 600x400, 300x450 or 400x600 the photo is.
        assertEquals(595, Math.round(doc.getPage(0).getMediaBox().getWidth()));
        assertEquals(842, Math.round(doc.getPage(0).getMediaBox().getHeight()));
        // At 36 dpi the page renders to about 298 x 421 pixels, half its point size; more than 20
        // strongly red pixels counts as a drawn watermark.
        assertTrue(redPixels(new PDFRenderer(doc).renderImageWithDPI(0, 36)) > 20, "trial watermark in " + name);
      }
    }
  }

  @Test
  void placementsAfterTheDiagonalOneAreDrawnAsAlone() throws Exception
  {
    TextSettings settings = new TextSettings("BATCH_CONVERT");
    settings.setFontSize(30);
    settings.setOpacity(100);
    settings.setFontColor(Color.RED);
    // a blank line between the two lines of text
    settings.setText("TOP<br><br>LINE");
    settings.setItems(new ArrayList(Arrays.asList("DL", "TL")));
    // Draws the diagonal and top-left placements in one pass, for comparison with two separate
    // passes below.
    BufferedImage both = settings.buildWatermark().applyWatermark(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), 1);
    settings.setItems(new ArrayList(Arrays.asList("DL")));
    BufferedImage apart = settings.buildWatermark().applyWatermark(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), 1);
    settings.setItems(new ArrayList(Arrays.asList("TL")));
    // The return value is dropped, so the equality check relies on this pass drawing into apart
    // itself, on top of the diagonal.
    settings.buildWatermark().applyWatermark(apart, 1);

    // A scansize of 600 reads each whole 600x400 image into one array of 240000 packed pixels.
    assertArrayEquals(both.getRGB(0, 0, 600, 400, null, 0, 600), apart.getRGB(0, 0, 600, 400, null, 0, 600));
  }

  @Test
  void converterNamesEachPdfAfterTheWholeNameAndStopsWhenAsked() throws Exception
  {
    File data = TestData.newDataFolder();
    File out = new File(data, "out");
    out.mkdirs();
    TextSettings settings = TestData.imageSizeSettings("BATCH_CONVERT");

    // the names share the text before their first dot
    BatchConverter named = new BatchConverter(new ArrayList<File>(Arrays.asList(
        TestData.photo(data, "trip.beach.jpg", 300, 200), TestData.photo(data, "trip.tower.png", 200, 300))), out, settings);
    named.runBatch();
    // runBatch returns before the work is done, so the test polls until isFinished; waitFor only
    // needs a non-null result.
    StartupTest.waitFor(() -> named.isFinished() ? named : null);
    String[] made = out.list();
    Arrays.sort(made);
    assertArrayEquals(new String[] {"trip.beach.pdf", "trip.tower.pdf"}, made);

    ArrayList<File> many = new ArrayList<File>();
    // Twenty 600x400 photos keep the batch running long enough for stop to land partway through.
    for (int i = 0; i < 20; i++)
    {
      many.add(TestData.photo(data, i + ".jpg", 600, 400));
    }
    BatchConverter stopped = new BatchConverter(many, out, settings);
    stopped.runBatch();
    // Waiting for one finished photo first makes sure stop is called on a batch that has started.
    StartupTest.waitFor(() -> stopped.getProcessed() > 0 ? stopped : null);
    stopped.stop();
    StartupTest.waitFor(() -> stopped.isFinished() ? stopped : null);
    assertTrue(stopped.getProcessed() < many.size());
  }

  /**
   * Counts pixels whose red channel is above 150 and beats both green and blue by more than 60:
   * (200,100,100) counts, but (200,150,100) does not, because 200 is not above 210.
   */
  private static int redPixels(BufferedImage page)
  {
    int count = 0;
    for (int y = 0; y < page.getHeight(); y++)
    {
      for (int x = 0; x < page.getWidth(); x++)
      {
        int rgb = page.getRGB(x, y);
        int r = rgb >> 16 & 0xff;
        int g = rgb >> 8 & 0xff;
        int b = rgb & 0xff;
        if (r > 150 && r > g + 60 && r > b + 60)
        {
          count++;
        }
      }
    }
    return count;
  }
}
