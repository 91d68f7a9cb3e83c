package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.MainFrame;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class retrieves strings from a resource bundle
 * and returns them, substituting numbered placeholders when required.
 *
 */
public final class Messages
{
  private String language;

  /**
   * Creates a new Messages instance initialized
   * using the current language.
   */
  public Messages()
  {
    // The language is captured now. Later changes to MainFrame.language are not seen unless
    // setLanguage is called.
    this.language = MainFrame.language;
  }

  /**
   * Creates a new Messages instance initialized
   * using the language specified.
   */
  public Messages(String language)
  {
    // An empty string falls back to the JVM's default language; null throws here.
    if (language.length() == 0)
    {
      this.language = System.getProperty("user.language");
    }
    else
    {
      this.language = language;
    }
  }

  /**
   * Returns the string identified by <code>key</code>.
   */
  public final String getString2(String key)
  {
    String nls = "";

    try
    {
      // The bundle is looked up on every call.
      ResourceBundle bundle = ResourceBundle.getBundle(
          "com.garsazo.photopdf.support.resources.Resources",
          new Locale(language));
      nls = bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      // A key missing in the chosen language is retried in English. If it is missing there too, ""
      // is returned.
      System.out.println("Missing: " + key);

      try
      {
        ResourceBundle bundle = ResourceBundle.getBundle(
        "com.garsazo.photopdf.support.resources.Resources",
        new Locale("en"));
        nls = bundle.getString(key);
      }
      catch (Exception ex)
      { }
    }

    return nls;
  }

  /**
   * Returns the formatted string, for the message identified by <code>key</code>,
   * with the substitution arguments as supplied with <code>args</code>.
   */
  public final String getFormattedString(String key, String[] args)
  {
    String nmsg = this.getString2(key);

    for (int i = 0; i < args.length; i++)
    {
      // Placeholders are 1-based: args[0] replaces "{1}". Example: "Page {1} of {2}" with
      // {"2","5"} gives "Page 2 of 5".
      nmsg = PlatformUtil.replace(nmsg, "{" + (i + 1) + "}", args[i]);
    }

    return nmsg;
  }

  public final String getLanguage()
  {
    return this.language;
  }

  public final String getFontName()
  {
    // Only English names a font; other languages return "" and leave the choice to the caller.
    if (this.language.equalsIgnoreCase("en"))
    {
      return "Arial";
    }

    return "";
  }

  public final void setLanguage(String lang)
  {
    this.language = lang;
  }
}
