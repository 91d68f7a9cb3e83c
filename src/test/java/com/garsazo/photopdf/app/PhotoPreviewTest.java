/*
 * Checks the Preview button of the batch tab and the watermark rendering behind it. Pressing
 * Preview with an empty list must show a selection message. With two photos it opens a
 * SlideshowFrame titled after the current photo, with an "n/total" label; the test steps forward
 * once and closes it with the escape action. The second test shows that createWatermarkedImage
 * fills in {$filename} and {$currentyear} by drawing the same words typed out literally and
 * comparing every pixel.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Year;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.ui.ImageUtil;

/** The Preview button of a tab: PhotoPreviewTask, SlideshowFrame and MainFrame.createWatermarkedImage. */
class PhotoPreviewTest
{
  @Test
  void previewButtonShowsTheWatermarkedPhotosOneByOne() throws Exception
  {
    MainFrame frame = WordingTest.frame();
    JPanel[] panel = new JPanel[1];
    // A one-element array carries the panel out of the lambda, because a lambda cannot assign a
    // local variable.
    SwingUtilities.invokeAndWait(() -> panel[0] = frame.createBatchPanel());
    WordingTest.click(WordingTest.listening(panel[0], ShowDialogListener.class));
    // With the list still empty, Preview only shows this message, which is closed before the list
    // is filled.
    WordingTest.closeMessage(frame.messages.getString2("ccFrame.selectImagePreview"));

    File folder = new File(MainLauncher.dataPath, "photos");
    folder.mkdirs();
    DefaultListModel model = (DefaultListModel) frame.modelsByMode.get("BC");
    // The model is filled on the event thread; TestData.photo's checked exceptions are wrapped
    // because a Runnable cannot throw them.
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        model.addElement(TestData.photo(folder, "beach.jpg", 400, 300));
        model.addElement(TestData.photo(folder, "tower.png", 300, 400));
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
      frame.batchWatermarkText.setText("PROOF {$filename}");
    });
    WordingTest.click(WordingTest.listening(panel[0], ShowDialogListener.class));
    SlideshowFrame show = WordingTest.showing(SlideshowFrame.class);
    // The slideshow opens on the first photo in the list, titled with its file name and labelled 1
    // of 2.
    assertEquals("beach.jpg", show.getTitle());
    assertTrue(pageLabel(show, "1/2"));
    SwingUtilities.invokeAndWait(() -> WordingTest.listening(show, NextPageListener.class).doClick());
    assertTrue(pageLabel(show, "2/2"));
    // Runs the root pane's "escape" action directly with a null event; a frame that is no longer
    // displayable has been disposed.
    SwingUtilities.invokeAndWait(() -> show.getRootPane().getActionMap().get("escape").actionPerformed(null));
    assertFalse(show.isDisplayable());
  }

  @Test
  void watermarkedImageHasThePlaceholdersReplaced() throws Exception
  {
    MainFrame frame = WordingTest.frame();
    File photo = TestData.photo(new File(MainLauncher.dataPath), "beach.png", 400, 300);
    frame.batchSettings.setFontSize(40);
    frame.batchSettings.setText("{$filename} {$currentyear}");
    BufferedImage placeholders = frame.createWatermarkedImage(photo);
    // The literal text matching the substituted placeholders must draw exactly the same pixels.
    frame.batchSettings.setText("beach.png " + Year.now());
    assertTrue(samePixels(placeholders, frame.createWatermarkedImage(photo)));
    // A different file name must change the pixels, which shows the name is really drawn and not
    // ignored.
    frame.batchSettings.setText("other.png " + Year.now());
    assertFalse(samePixels(placeholders, frame.createWatermarkedImage(photo)));
    assertFalse(samePixels(placeholders, ImageUtil.loadImage(photo)));
  }

  /**
   * True if any label in the slideshow has exactly this text, such as "2/2".
   */
  private static boolean pageLabel(SlideshowFrame show, String text)
  {
    for (JLabel label : StartupTest.find(show, JLabel.class))
    {
      if (text.equals(label.getText()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Compares sizes first, then every packed ARGB value, and stops at the first difference.
   */
  private static boolean samePixels(BufferedImage a, BufferedImage b)
  {
    if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight())
    {
      return false;
    }
    for (int y = 0; y < a.getHeight(); y++)
    {
      for (int x = 0; x < a.getWidth(); x++)
      {
        if (a.getRGB(x, y) != b.getRGB(x, y))
        {
          return false;
        }
      }
    }
    return true;
  }
}
