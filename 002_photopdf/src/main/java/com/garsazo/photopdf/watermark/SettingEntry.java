/*
 * Represents one key/value configuration entry stored through ConfigStore, and resolves
 * application directories. load clears the value before ConfigStore fills it. save checks whether
 * the key already exists to choose between an insert and an update. The static path helpers choose
 * the working directory, MainLauncher.dataPath or, on macOS, the application bundle's Contents
 * folders, depending on the requested name.
 */
package com.garsazo.photopdf.watermark;

import com.garsazo.photopdf.app.MainLauncher;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.PlatformUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

public final class SettingEntry {
  private String key = "";
  private String value = "";

  /**
   * Names are matched case-insensitively and tested in order, so on macOS logging, qsg, hlp and
   * xsl are caught before the general rules. Results end with a separator, except
   * license.properties, which is returned as a file path. Unlisted names fall back to a subfolder
   * of the working directory, e.g. "fonts" gives user.dir/fonts/.
   */
  public static String getPath(String name) {
    String appDir = System.getProperty("user.dir");
    if (PlatformUtil.isMac() && name.equalsIgnoreCase("logging")) {
      return MainLauncher.dataPath + File.separator + name + File.separator;
    }
    if (PlatformUtil.isMac() && name.equalsIgnoreCase("qsg")) {
      // The CONSOLE product version skips the bundle lookup and falls through to the
      // working-directory rule at the end.
      if (!LicenseKeys.productVersion.equalsIgnoreCase("CONSOLE")) {
        return getMacResourcesDir() + File.separator + name + File.separator;
      }
    }
    if (PlatformUtil.isMac() && name.equalsIgnoreCase("hlp")) {
      if (!LicenseKeys.productVersion.equalsIgnoreCase("CONSOLE")) {
        return getMacResourcesDir() + File.separator + name + File.separator;
      }
    }
    if (PlatformUtil.isMac() && name.equalsIgnoreCase("xsl")) {
      if (!LicenseKeys.productVersion.equalsIgnoreCase("CONSOLE")) {
        return getMacResourcesDir() + File.separator + name + File.separator;
      }
    }
    if (name.equalsIgnoreCase("APP_PATH")) {
      return appDir + File.separator;
    }
    if (name.equalsIgnoreCase("license.properties")) {
      return MainLauncher.dataPath + File.separator + name;
    }
    if (name.equalsIgnoreCase("db") || name.equalsIgnoreCase("temp") || name.equalsIgnoreCase("resource")) {
      return MainLauncher.dataPath + File.separator + name + File.separator;
    }
    return appDir + File.separator + name + File.separator;
  }

  /**
   * On macOS, strips /Contents/Java from the canonical working directory to reach the bundle root,
   * e.g. /Applications/X.app/Contents/Java gives /Applications/X.app. If canonicalising fails, it
   * returns an empty string. Off macOS it returns null, so the concatenating helpers below give
   * usable paths only on macOS.
   */
  private static String getAppResourceRoot() {
    String rootDir = "";
    if (PlatformUtil.isMac()) {
      try {
        String currentDir = new File(".").getCanonicalPath();
        rootDir = PlatformUtil.replace(currentDir, "/Contents/Java", "");
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      return null;
    }
    return rootDir;
  }

  private static String getMacResourcesDir() {
    return getAppResourceRoot() + File.separator + "Contents" + File.separator + "Resources";
  }

  public static String getBundleRoot() {
    return getAppResourceRoot();
  }

  public static String getJavaDir() {
    return getAppResourceRoot() + File.separator + "Contents" + File.separator + "Java";
  }

  public static String getResourcesDir() {
    return getAppResourceRoot() + File.separator + "Contents" + File.separator + "Resources";
  }

  /**
   * Clearing first means a key that ConfigStore does not fill reads back as an empty string rather
   * than a previous value.
   */
  public final void load(Connection conn) throws AppException {
    value = "";
    ConfigStore svc = new ConfigStore();
    svc.loadConfig(conn, this);
  }

  public final void save(Connection conn) throws AppException {
    ConfigStore svc = new ConfigStore();
    // A zero count selects an insert and any other count an update, so the same entry can be saved
    // repeatedly.
    boolean exists = svc.countConfig(conn, key) != 0;
    if (!exists) {
      ConfigStore svc2 = new ConfigStore();
      svc2.saveConfig(conn, this);
    } else {
      ConfigStore svc2 = new ConfigStore();
      svc2.updateConfig(conn, this);
    }
  }

  public final String getKey() {
    return key;
  }

  public final void setKey(String key) {
    this.key = key;
  }

  public final String getValue() {
    return value;
  }

  public final void setValue(String value) {
    this.value = value;
  }
}
