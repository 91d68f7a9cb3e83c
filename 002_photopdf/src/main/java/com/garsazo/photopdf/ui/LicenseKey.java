package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.PdfProcessor;

/**
 * The licence values stored in the licence file (license.properties).
 */
public class LicenseKey
{
  private String serial = "";
  private String owner = "";
  private String code = "";
  private String hostKey = "";

  public LicenseKey()
  {
  }

  /**
   * Reads the values from the licence file; absent values are "".
   */
  public void load()
  {
    serial = read("LICENSE_ID");
    owner = read("OWNER");
    code = read("BUILD_ID");
    hostKey = read("HKEY");
  }

  /** The licence id, XXXX-XXXX-XXXX-... */
  public String getSerial()
  {
    return serial;
  }

  /** The build id the registration stored for this machine. */
  public String getCode()
  {
    return code;
  }

  /** The registered owner, which tells the licence plan. */
  public String getPlan()
  {
    return owner;
  }

  /** The stored machine key. */
  public String getProduct()
  {
    return hostKey;
  }

  /**
   * Tells whether the serial and owner are the pair already stored in the licence file.
   */
  public boolean check(String serial, String owner)
  {
    // Reloads on every call, so the check follows the current file contents.
    load();
    // An empty stored serial never matches, so a missing licence file fails even with empty
    // arguments. A null argument also fails.
    return this.serial.length() > 0
        && this.serial.equalsIgnoreCase(serial)
        && this.owner.equalsIgnoreCase(owner);
  }

  private static String read(String key)
  {
    String value = PdfProcessor.readLicenseProperty(key);
    // Absent keys become "" and values are trimmed, so callers never see null or edge spaces.
    return (value != null) ? value.trim() : "";
  }
}
