/*
 * Holds one paper size in millimetres and whether it is the default paper. Row storage is
 * delegated to ImageUtil, while the default flag lives separately in the DEFAULT_PAPER setting
 * handled through SettingEntry. As a result, load, insert and update each touch both places. The
 * orientation helpers swap width and height for any non-portrait layout.
 */
package com.garsazo.photopdf.watermark;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ImageUtil;

import java.sql.Connection;
import java.util.ArrayList;

public final class PaperSize {
  /**
   * -1 until an id is assigned; the default check compares the setting against this id as text.
   */
  private long id = -1;
  private String name = "";
  private int width = 1;
  private int height = 1;
  private boolean isDefault = false;

  @Override
  public final String toString() {
    // Sizes are shown only when both dimensions differ from the initial value 1, e.g. "Name (210mm
    // x 297mm)"; otherwise just the name.
    if (width != 1 && height != 1) {
      return name + " (" + width + "mm x " + height + "mm)";
    }
    return name;
  }

  public final void refreshDefaultFlag(Connection conn) throws AppException {
    SettingEntry entry = new SettingEntry();
    entry.setKey("DEFAULT_PAPER");
    entry.load(conn);
    String value = entry.getValue();
    // Setting "3" marks paper 3 as default; an empty setting matches no id, since -1 becomes "-1".
    if (value.equalsIgnoreCase(id + "")) {
      isDefault = true;
    } else {
      isDefault = false;
    }
  }

  /**
   * Writes this id only when flagged; clearing the flag never removes an existing DEFAULT_PAPER
   * setting.
   */
  private void storeDefaultPaper(Connection conn) throws AppException {
    if (isDefault) {
      SettingEntry entry = new SettingEntry();
      entry.setKey("DEFAULT_PAPER");
      entry.setValue(id + "");
      entry.save(conn);
    }
  }

  public final void load(Connection conn) throws AppException {
    ImageUtil svc = new ImageUtil();
    svc.loadPaper(conn, this);
    refreshDefaultFlag(conn);
  }

  /**
   * Delegates to ImageUtil.loadAllPapers, always passing false.
   */
  public static ArrayList loadAll(Connection conn, boolean reloadDefault) throws AppException {
    ImageUtil svc = new ImageUtil();
    return svc.loadAllPapers(conn, false);
  }

  public final void insert(Connection conn) throws AppException {
    ImageUtil svc = new ImageUtil();
    svc.insertPaper(conn, this);
    // Runs after insertPaper, so DEFAULT_PAPER receives whatever id this object holds once the row
    // is written.
    storeDefaultPaper(conn);
  }

  public final void update(Connection conn) throws AppException {
    ImageUtil svc = new ImageUtil();
    svc.updatePaper(conn, this);
    storeDefaultPaper(conn);
  }

  public final long getId() {
    return id;
  }

  public final void setId(long id) {
    this.id = id;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final int getHeight() {
    return height;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  public final int getWidth() {
    return width;
  }

  public final void setWidth(int width) {
    this.width = width;
  }

  /**
   * Any orientation other than "Portrait" (case ignored) swaps the dimensions, e.g. a 210 x 297
   * paper is 297 wide in landscape.
   */
  public final int getWidthFor(String orientation) {
    if (orientation.equalsIgnoreCase("Portrait")) {
      return width;
    } else {
      return height;
    }
  }

  public final int getHeightFor(String orientation) {
    if (orientation.equalsIgnoreCase("Portrait")) {
      return height;
    } else {
      return width;
    }
  }
}
