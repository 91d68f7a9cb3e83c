/*
 * Turns a key of colon- or dash-separated segments into a printable code. The segments are
 * permuted, rejoined, stripped of separators and passed to PdfProcessor.encrypt. The result is
 * uppercased, and any character that isn't a digit or letter is replaced.
 */
package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.PdfProcessor;

public class LicenseKeys
{
  //--- target position of each key segment
  public static final int[] SERIAL_ORDER = new int[]
            {
                4, 1, 5, 0, 3, 2
            };

  /**
   * Both come from the package manifest and are null when the classes aren't loaded from a jar
   * carrying those entries.
   */
  public static String productTitle = LicenseKeys.class.getPackage().getImplementationTitle();
  public static String productVersion = LicenseKeys.class.getPackage().getImplementationVersion();


  /**
   * Reorders the key segments and encodes them into a printable key
   * @return null if error, or encoded key
   */
  public static String formatSerial(String key)
  {
    String[] values = null;

    // Colon is checked first, so a key holding both separators is split on colons only; a key with
    // neither yields null.
    if (key.indexOf(":") >= 0)
    {
      values = key.split(":");
    }
    else if (key.indexOf("-") >= 0)
    {
      values = key.split("-");
    }
    else
    {
      return null;
    }

    String[] nValues = new String[values.length];

    for (int i = 0; i < values.length; i++)
    {
      if (i < 6)
      {
        // Segment i moves to position SERIAL_ORDER[i], so "a:b:c:d:e:f" becomes "d:b:f:e:a:c".
        // Only the first six segments are placed.
        nValues[SERIAL_ORDER[i]] = values[i];
      }
    }

    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < nValues.length; i++)
    {
      buffer.append(nValues[i]);

      if (i != nValues.length - 1)
      {
        buffer.append(":");
      }
    }

    key = buffer.toString();

    char[] keyChars = null;

    try
    {
      char[] keyHashChars =
          PdfProcessor.encrypt(PlatformUtil.replace(key, ":",
              "")).toUpperCase().toCharArray();

      keyChars = new char[keyHashChars.length];

      //--- make keys printable
      for (int i = 0; i < keyHashChars.length; i++)
      {
        if (keyHashChars[i] >= '0' && keyHashChars[i] <= 'z' &&
            !(keyHashChars[i] > '9' && keyHashChars[i] < 'A') &&
            !(keyHashChars[i] > 'Z' && keyHashChars[i] < 'a'))
        {
          keyChars[i] = keyHashChars[i];

          continue;
        }

        // A replaced character becomes '0', '-' or '1' according to its index modulo 3; for
        // example, a '+' at index 4 becomes '-'.
        if ((i % 3) == 0)
        {
          keyChars[i] = '0';
        }
        else if ((i % 3) == 1)
        {
          keyChars[i] = '-';
        }
        else if ((i % 3) == 2)
        {
          keyChars[i] = '1';
        }
      }
    }
    catch (AppException e)
    {
      e.printStackTrace();
    }

    // Still null only when encrypt threw AppException.
    if (keyChars == null)
    {
      return null;
    }

    return new String(keyChars);
  }
}
