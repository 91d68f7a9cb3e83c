/*
 * Brings the database schema and seed data up to the newest patch level, then records the level
 * reached. applyPatches reads the stored DB_PATCH setting through SettingEntry and registers each
 * patch as a version key mapped to a list of SQL statements. It sorts the keys and runs every
 * statement of each patch newer than the stored level, committing after each statement. Databases
 * below level 351 also get writeLauncherConfig applied on disk. The highest level is saved back
 * under DB_PATCH and the connection is closed on a successful run; SQL and application errors are
 * printed, not thrown.
 */
package com.garsazo.photopdf.watermark;

import com.garsazo.photopdf.app.PdfProcessor;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.PlatformUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public final class DatabaseUpgrader {
  /**
   * Maps a patch level as a string, e.g. "281", to the ordered list of SQL statements that make up
   * that patch.
   */
  private HashMap patches = new HashMap();
  /**
   * Highest level applied so far; it starts at the stored level and is what gets written back as
   * DB_PATCH.
   */
  private float currentVersion = 0.0f;

  public final void applyPatches() {
    float maxVersion;
    try {
      Connection conn = PdfProcessor.openDatabase();
      SettingEntry entry = new SettingEntry();
      entry.setKey("DB_PATCH");
      entry.load(conn);
      // Kept so the level before the run can be compared with the saved one in the DB-P log line.
      String patchVer = entry.getValue();
      float minVersion = 0.0f;
      // An empty value leaves the level at 0, so every registered patch runs; a non-numeric value
      // throws NumberFormatException, which escapes because only AppException and SQLException are
      // caught.
      if (!entry.getValue().equals("")) {
        minVersion = Float.parseFloat(entry.getValue());
      }
      currentVersion = minVersion;
      ArrayList list = new ArrayList();

      list.add("CREATE TABLE SETTINGS(SET_ID INTEGER, SET_NAME VARCHAR, SET_TYPE VARCHAR, "
        + " SET_PAP_ID INTEGER, SET_RESOLUTION VARCHAR, SET_ORIENTATION VARCHAR, "
        + " SET_COMPRESSION VARCHAR, SET_FONTFACE VARCHAR, SET_FONTSTYLE INTEGER, "
        + " SET_FONTSIZE INTEGER, SET_UNDERLINE VARCHAR, SET_FONTCOLOR VARCHAR, "
        + " SET_TEXTEFFECT VARCHAR, SET_TEXTOPACITY INTEGER, SET_TXTTEXT VARCHAR, "
        + " SET_ALIGNMENTS VARCHAR, SET_NUMCOL INTEGER, SET_NUMROW INTEGER, SET_SPACING INTEGER)");
      patches.put("252", list);

      list = new ArrayList();
      list.add("CREATE TABLE WORDING (WRD_ID INTEGER, WRD_TEXT VARCHAR)");
      list.add("INSERT INTO WORDING VALUES (0, '(c) COPYRIGHT')");
      list.add("INSERT INTO WORDING VALUES (1, 'DO NOT COPY')");
      list.add("INSERT INTO WORDING VALUES (2, 'DO NOT DUPLICATE')");
      list.add("INSERT INTO WORDING VALUES (3, 'PRIVATE')");
      list.add("INSERT INTO WORDING VALUES (4, 'RESTRICTED COPY')");
      list.add("INSERT INTO WORDING VALUES (5, 'SAMPLE')");
      list.add("INSERT INTO UUIDGENERATOR VALUES('WORDING',100)");
      patches.put("281", list);

      list = new ArrayList();
      list.add("ALTER TABLE SETTINGS ADD SET_BRIGHTNESS INTEGER DEFAULT 0");
      list.add("ALTER TABLE SETTINGS ADD SET_CONTRAST INTEGER DEFAULT 0");
      patches.put("300", list);

      list = new ArrayList();
      list.add("INSERT INTO CONFIG VALUES('SCROLLING_SPEED','24')");
      patches.put("352", list);

      list = new ArrayList();
      list.add("INSERT INTO WORDING VALUES (10001, '{$currentyear}')");
      list.add("INSERT INTO WORDING VALUES (10002, '{$currentdate}')");
      list.add("INSERT INTO WORDING VALUES (10003, '{$currenttime}')");
      list.add("INSERT INTO WORDING VALUES (10004, '{$filedate}')");
      list.add("INSERT INTO WORDING VALUES (10005, '{$filetime}')");
      list.add("INSERT INTO WORDING VALUES (10006, '{$filename}')");
      patches.put("360", list);

      list = new ArrayList();
      list.add("ALTER TABLE SETTINGS ADD SET_BORDER_COLOR VARCHAR DEFAULT 'FFFFFF'");
      patches.put("370", list);

      list = new ArrayList();
      list.add("INSERT INTO CONFIG VALUES ('LAST_UPDATE_REMINDER_DATE', '')");
      list.add("INSERT INTO CONFIG VALUES ('DISABLE_UPDATE_REMINDER', 'false')");
      patches.put("680", list);

      ArrayList versionList = new ArrayList();
      Set keySet = patches.keySet();
      for (Object keyO : keySet) {
        String key = (String) keyO;
        versionList.add(key);
      }

      // Sorting is by string order, which matches numeric order only while every key has three
      // digits; a key such as "1000" would sort before "252".
      Collections.sort(versionList);

      for (Object keyO : versionList) {
        String patchId = (String) keyO;
        float patchVersion = Float.parseFloat(patchId);
        // Only patches strictly above the stored level run: with DB_PATCH "300.0", keys 252, 281
        // and 300 are skipped and 352, 360, 370 and 680 run.
        if (minVersion < patchVersion) {
          ArrayList patchSql = (ArrayList) patches.get(patchId);
          System.out.println("Apply patch " + patchId);
          for (Object sqlO : patchSql) {
            String sql = (String) sqlO;
            // Each statement is prepared, run, closed and committed on its own. If one fails
            // midway, earlier statements stay applied but the exception skips the DB_PATCH save.
            PreparedStatement pstmt = conn.prepareStatement(sql);
            pstmt.executeUpdate();
            pstmt.close();
            conn.commit();
          }
          // Keys run in ascending order, so this ends up holding the last patch applied.
          if (patchVersion > currentVersion) {
            currentVersion = patchVersion;
          }
        }
      }
      // Saves the level reached by the SQL patches, because the file patch below overwrites
      // currentVersion.
      maxVersion = currentVersion;

      // Databases older than 351 also get the launcher config file updated
      if (minVersion < 351.0f) {
        currentVersion = 351.0f;
        System.out.println("File Patch " + currentVersion);
        writeLauncherConfig();
      }

      // Restores the higher SQL level after the file patch set 351; starting from 0, the SQL
      // patches reach 680, the file patch sets 351, and this puts 680 back.
      if (currentVersion < maxVersion) {
        currentVersion = maxVersion;
      }
      // Stored as float text, so level 680 is saved as "680.0".
      entry.setValue(currentVersion + "");
      entry.save(conn);
      // Logs the old level alone when unchanged, otherwise old and new, e.g. DB-P:300.0/680.0.
      if (patchVer.equals(entry.getValue())) {
        System.out.println("DB-P:" + patchVer);
      } else {
        System.out.println("DB-P:" + patchVer + "/" + entry.getValue());
      }
      conn.close();
    } catch (AppException e) {
      e.printStackTrace();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * On Windows only, builds a three-line launcher config: a directory, a Java executable path, and
   * the JVM options with jar and main class. It writes the result to the config file in the parent
   * of the working directory. Existing text that already contains "loader" skips the write, so
   * repeated runs leave the file alone; any exception is printed and ignored.
   */
  private static void writeLauncherConfig() {
    try {
      if (PlatformUtil.isWindows()) {
        StringBuffer sb = new StringBuffer();
        sb.append("bin\n");
        sb.append("..\\Jre\\Bin\\javaw.exe\n");
        sb
          .append(
            "-splash:splash.gif -Duser.language=zh"
              + " -jar loader.jar photopdf.jar com.garsazo.photopdf.app.MainLauncher\n");
        String launcherFile = "PhotoPDF.cfg";
        File appDir = new File(SettingEntry.getPath("APP_PATH"));
        File target = new File(appDir.getParentFile(), launcherFile);
        String text = PdfProcessor.readText(target);
        if (text.indexOf("loader") >= 0) {
          return;
        }
        PdfProcessor.writeText(target, sb.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
