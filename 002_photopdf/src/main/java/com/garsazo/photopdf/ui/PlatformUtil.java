package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.MainFrame;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Taskbar;
import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Platform tests and small text, date, file, colour and font helpers.
 */
public final class PlatformUtil
{
  /**
   * Ascending order matters: applyPlatformStyle takes the last image found as the largest.
   */
  private static final int[] ICON_SIZES = { 16, 32, 48, 96 };

  private PlatformUtil()
  {
  }

  public static boolean isMac()
  {
    return System.getProperty("os.name").startsWith("Mac");
  }

  public static boolean isWindows()
  {
    return System.getProperty("os.name").startsWith("Windows");
  }

  /**
   * Tells whether FileDialog can select several files at once.
   */
  public static boolean isMultipleSelectionSupported()
  {
    try
    {
      // Probes for the method at run time instead of testing the Java version.
      FileDialog.class.getMethod("setMultipleMode", boolean.class);
      return true;
    }
    catch (NoSuchMethodException e)
    {
      return false;
    }
  }

  /**
   * Tells whether the language of the user interface is written right to left.
   */
  public static boolean isRightToLeft()
  {
    // Builds the locale from the language code in MainFrame.language.
    return !ComponentOrientation.getOrientation(new Locale(MainFrame.language)).isLeftToRight();
  }

  /**
   * Tells whether full-screen windows must keep a larger margin (menu bar and dock on the Mac).
   */
  public static boolean needsLargeMargin()
  {
    return isMac();
  }

  /**
   * Returns the font size adjusted by the font zoom setting.
   */
  public static int scaleFontSize(int size)
  {
    return zoomFontSize(size, MainFrame.fontZoom);
  }

  /**
   * Returns the font size for the zoom in percent (0 = automatic, size unchanged).
   */
  public static int zoomFontSize(int size, int zoom)
  {
    if (zoom <= 0)
    {
      return size;
    }

    // Example: size 12 at zoom 125 gives 15; 18 at 110 gives 19.8, rounded to 20.
    return Math.round(size * zoom / 100f);
  }

  /**
   * Replaces every occurrence of find by repl (no regular expression).
   */
  public static String replace(String s, String find, String repl)
  {
    return s.replace(find, repl);
  }

  /**
   * Formats the time with a pattern of Y (year), M (month), D (day), h (hour), m (minute) and s (second),
   * e.g. "Y-M-D", "h:m:s", "YMD".
   */
  public static String formatDate(Timestamp timestamp, String pattern)
  {
    StringBuilder format = new StringBuilder();

    for (char c : pattern.toCharArray())
    {
      switch (c)
      {
        case 'Y':
          format.append("yyyy");
          break;
        case 'M':
          format.append("MM");
          break;
        case 'D':
          format.append("dd");
          break;
        case 'h':
          // 'h' maps to the 24-hour field.
          format.append("HH");
          break;
        case 'm':
          format.append("mm");
          break;
        case 's':
          format.append("ss");
          break;
        default:
          format.append(c);
      }
    }

    // Characters other than the six are copied as they are, so any SimpleDateFormat letter among
    // them keeps its own meaning; "Y-M-D" becomes "yyyy-MM-dd".
    return new SimpleDateFormat(format.toString()).format(timestamp);
  }

  /**
   * Converts a date yyyyMMdd to yyyy-MM-dd.
   */
  public static String transform(String date)
  {
    // Throws DateTimeParseException for text that is not a valid basic ISO date.
    return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).toString();
  }

  public static String getExtension(File file)
  {
    return getExtension(file.getName());
  }

  /**
   * Returns the lower-case text after the last '.', or "" if there is none.
   */
  public static String getExtension(String name)
  {
    // Uses the last dot: "a.tar.gz" gives "gz" and ".profile" gives "profile".
    int index = name.lastIndexOf('.');

    if (index < 0)
    {
      return "";
    }

    return name.substring(index + 1).toLowerCase();
  }

  public static String escapeXml(String s)
  {
    StringBuilder buffer = new StringBuilder();

    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '&':
          buffer.append("&amp;");
          break;
        case '<':
          buffer.append("&lt;");
          break;
        case '>':
          buffer.append("&gt;");
          break;
        case '"':
          buffer.append("&quot;");
          break;
        case '\'':
          buffer.append("&apos;");
          break;
        default:
          buffer.append(c);
      }
    }

    return buffer.toString();
  }

  /**
   * Parses a hex colour RRGGBB, with or without a leading '#'; null or "" give null.
   */
  public static Color parseColor(String hex)
  {
    if (hex == null || hex.length() == 0)
    {
      return null;
    }

    if (hex.startsWith("#"))
    {
      hex = hex.substring(1);
    }

    // Bits above RRGGBB are ignored and the colour is opaque. Text that is not hex throws
    // NumberFormatException.
    return new Color(Integer.parseInt(hex, 16));
  }

  /**
   * Formats a colour as hex RRGGBB (the form stored in the database); null gives "".
   */
  public static String formatColor(Color color)
  {
    if (color == null)
    {
      return "";
    }

    // The mask drops alpha and %06X pads with zeros; blue gives "0000FF". A parse then format
    // round trip loses alpha.
    return String.format("%06X", color.getRGB() & 0xFFFFFF);
  }

  /**
   * Returns a random number from min to max, both included.
   */
  public static int randomBetween(int min, int max)
  {
    // Math.random() is below 1, so max is reachable; 1 to 6 gives each value one sixth of the
    // time.
    return min + (int) (Math.random() * (max - min + 1));
  }

  /**
   * Returns the application icons in the sizes that exist.
   */
  public static List<Image> getIconImages()
  {
    List<Image> images = new ArrayList<Image>();

    for (int size : ICON_SIZES)
    {
      ImageIcon icon = IconLoader.getIcon("images/icon_" + size + "x" + size + ".png");

      if (icon != null)
      {
        images.add(icon.getImage());
      }
    }

    return images;
  }

  /**
   * Localises the buttons of Swing's option panes and file choosers and makes the main frame
   * the parent of option panes without one.
   */
  public static void setupWindow(MainFrame mainFrame, Messages messages)
  {
    String[][] texts = {
        { "OptionPane.okButtonText", "button.ok" },
        { "OptionPane.cancelButtonText", "button.cancel" },
        { "OptionPane.yesButtonText", "button.yes" },
        { "OptionPane.noButtonText", "button.no" },
        { "FileChooser.saveButtonText", "button.save" },
        { "FileChooser.cancelButtonText", "button.cancel" } };

    for (String[] text : texts)
    {
      String value = messages.getString2(text[1]);

      // Empty translations are skipped so Swing's own texts stay in place.
      if (value.length() > 0)
      {
        UIManager.put(text[0], value);
      }
    }

    // Option panes shown with a null parent use the main frame as their parent.
    JOptionPane.setRootFrame(mainFrame);
  }

  /**
   * Shows the application icon in the dock / task bar where the platform allows it.
   */
  public static void applyPlatformStyle()
  {
    if (Taskbar.isTaskbarSupported() && Taskbar.getTaskbar().isSupported(Taskbar.Feature.ICON_IMAGE))
    {
      List<Image> images = getIconImages();

      if (!images.isEmpty())
      {
        // The last image is the largest available, because ICON_SIZES is ascending.
        Taskbar.getTaskbar().setIconImage(images.get(images.size() - 1));
      }
    }
  }
}
