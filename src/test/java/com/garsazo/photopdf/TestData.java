package com.garsazo.photopdf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.garsazo.photopdf.app.MainLauncher;
import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.TextSettings;

/** Test helper: a fresh copy of the shipped data folder, the program folder, sample photos. */
public final class TestData
{
  private TestData()
  {
  }

  /** Copies the shipped data-folder template to a new temp folder and points the program at it. */
  public static File newDataFolder() throws IOException
  {
    Path target = Files.createTempDirectory("photopdf-data");
    // Resolved against the folder the tests run from, so they must be started from the project
    // root.
    Path source = Paths.get("002_photopdf/src/main/data").toAbsolutePath();
    try (Stream<Path> paths = Files.walk(source))
    {
      // Files.walk yields a folder before its contents, so every parent exists before a file is
      // copied into it.
      for (Path p : (Iterable<Path>) paths::iterator)
      {
        // Resolving the relative part as a string lets source and target lie on different file
        // systems.
        Path dest = target.resolve(source.relativize(p).toString());
        if (Files.isDirectory(p))
        {
          Files.createDirectories(dest);
        }
        else
        {
          Files.copy(p, dest);
        }
      }
    }
    // Static, so it holds for everything run afterwards in this JVM until the next call.
    MainLauncher.dataPath = target.toString();
    // the program folder holds xsl/ (copied there by the build)
    System.setProperty("user.dir", Paths.get("target").toAbsolutePath().toString());
    // mkdirs does nothing when the template already holds temp.
    new File(target.toFile(), "temp").mkdirs();
    return target.toFile();
  }

  /** Writes a photo of the given size and format (jpg or png) into the folder. */
  public static File photo(File folder, String name, int width, int height) throws IOException
  {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        // Red grows with x and green with y, blue is fixed; e.g. at x = 300 of width 600, red is
        // 300 * 255 / 600 = 127.
        image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x60);
      }
    }
    File file = new File(folder, name);
    // The format is the text after the last dot, so "beach.2.jpg" is written as jpeg.
    ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"), file);
    return file;
  }

  /** A tab's settings on paper "Image Size", portrait, 72 dpi, quality 30, for a trial copy. */
  public static TextSettings imageSizeSettings(String kind)
  {
    PaperSize imageSize = new PaperSize();
    imageSize.setName("Image Size");
    TextSettings settings = new TextSettings(kind);
    settings.setPaper(imageSize);
    settings.setOrientation("Portrait");
    settings.setResolution("72");
    settings.setCompression("30");
    // Also puts the program in unlicensed mode for every test run afterwards.
    MainLauncher.licensed = false;
    return settings;
  }
}
