/*
 * Converts three photos of different shapes into a single thumbnail sheet through the conversion
 * worker, then opens the PDF with PDFBox. The page is rendered at a low resolution and its
 * quadrants are scanned for photo-coloured pixels, to show that three grid cells are filled and
 * the fourth is empty. The extracted text must list the file names in input order and carry the
 * trial mark, since the licence flag is cleared beforehand.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.TextSettings;

/** Thumbnail sheet: the photos as a grid with their file names on one PDF, as the Start button runs it (ConversionWorker, ThumbnailXmlBuilder). */
class ThumbnailSheetTest
{
  @Test
  void photosBecomeOneSheetOfNamedThumbnailsWithTheTrialMark() throws Exception
  {
    File data = TestData.newDataFolder();
    File photos = new File(data, "photos");
    photos.mkdirs();
    // The shapes are wide, tall and square, so each cell has to fit a different aspect ratio.
    ArrayList<File> files = new ArrayList<File>(Arrays.asList(TestData.photo(photos, "wide.jpg", 600, 300),
        TestData.photo(photos, "tall.png", 300, 600), TestData.photo(photos, "square.jpg", 400, 400)));
    Connection con = PdfProcessor.openDatabase();
    // The first paper size loaded is taken as A4; the width check below confirms it.
    PaperSize a4 = (PaperSize) PaperSize.loadAll(con, false).get(0);
    con.close();
    TextSettings settings = new TextSettings("THUMBNAIL");
    settings.setPaper(a4);
    settings.setOrientation("Portrait");
    settings.setResolution("72");
    settings.setCompression("30");
    settings.setVisible(true);
    // With the licence flag cleared, the sheet must carry the trial line, and the empty password
    // is set as well.
    MainLauncher.licensed = false;
    MainFrame.pdfPassword = "";
    File out = new File(data, "sheet.pdf");

    ConversionTask task = new ConversionTask(files, out, settings);
    new ConversionWorker(task).compute();

    assertFalse(task.isFailed());
    assertTrue(task.isFinished());
    try (PDDocument doc = PDDocument.load(out))
    {
      assertEquals(1, doc.getNumberOfPages());
      // A4 is 210 mm wide, which is 595 points at 72 points per inch.
      assertEquals(595, Math.round(doc.getPage(0).getMediaBox().getWidth()));
      // 2 x 2 grid: three cells hold a thumbnail, the fourth stays empty (above the trial line)
      BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, 18);
      int w = page.getWidth() / 2;
      int h = page.getHeight() / 2;
      // The lowest tenth of the page is left out of the bottom row, so the trial line's text is
      // not counted in the empty cell.
      int bottom = page.getHeight() * 9 / 10;
      assertTrue(photoPixels(page, 0, 0, w, h) > 500, "top left");
      assertTrue(photoPixels(page, w, 0, 2 * w, h) > 500, "top right");
      assertTrue(photoPixels(page, 0, h, w, bottom) > 500, "bottom left");
      assertEquals(0, photoPixels(page, w, h, 2 * w, bottom), "bottom right");
      String text = new PDFTextStripper().getText(doc);
      // The names must appear in the same order as the files were passed in.
      assertTrue(text.indexOf("wide.jpg") >= 0 && text.indexOf("wide.jpg") < text.indexOf("tall.png") && text.indexOf("tall.png") < text.indexOf("square.jpg"), text);
      assertTrue(text.contains("Trial Version by PhotoPDF"), text);
    }
  }

  /**
   * Counts pixels in the half-open box [x0, x1) by [y0, y1) whose blue channel is strictly between
   * 0x30 and 0xd0. White paper (0xff) and black text (0x00) both fall outside that band, so only
   * image pixels are counted.
   */
  private static int photoPixels(BufferedImage page, int x0, int y0, int x1, int y1)
  {
    int count = 0;
    for (int y = y0; y < y1; y++)
    {
      for (int x = x0; x < x1; x++)
      {
        // the test photos always hold some blue
        if ((page.getRGB(x, y) & 0xff) < 0xd0 && (page.getRGB(x, y) & 0xff) > 0x30)
        {
          count++;
        }
      }
    }
    return count;
  }
}
