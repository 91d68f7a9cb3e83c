/*
 * Bundles the values of one watermark preset. These cover page setup (paper, resolution,
 * orientation, compression, brightness, contrast), text styling (font, colour, effect, opacity,
 * background) and layout values (column and row counts, margin, border colour). It is a mutable
 * holder with plain accessors. buildWatermark turns the text fields into a Watermark, and isBold
 * and isItalic read the AWT font style bits.
 */
package com.garsazo.photopdf.watermark;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

public final class TextSettings {
  /**
   * -1 marks a preset with no assigned id.
   */
  private int id = -1;
  private String name = "";
  /**
   * Set only by the constructor; there is no setter.
   */
  private String template = "";

  /**
   * Starts as a fresh PaperSize with id -1 and size 1 x 1 until setPaper replaces it.
   */
  private PaperSize paper = new PaperSize();
  private String resolution = "";
  private String orientation = "";
  private String compression = "";
  private int brightness = 0;
  private int contrast = 0;

  private String fontFace = "Helvetica";
  /**
   * AWT Font style bits: 0 plain, 1 bold, 2 italic, 3 bold italic; see isBold and isItalic.
   */
  private int fontStyle = 0;
  private int fontSize = 8;
  private boolean underline = false;
  private Color fontColor = Color.BLACK;
  /**
   * null means no background colour; it is passed to the Watermark as is.
   */
  private Color backgroundColor = null;
  private String textEffect = "none";
  /**
   * Read as a percentage: buildWatermark divides by 100, so 60 gives 0.6. Values are not
   * range-checked here.
   */
  private int opacity = 60;
  private String text = "";
  /**
   * Raw list; buildWatermark hands the Watermark a new list holding the same elements, so later
   * changes to this list do not reach it.
   */
  private ArrayList items = new ArrayList();

  private int columnCount = 2;
  private int rowCount = 2;
  private int margin = 20;
  /**
   * Starts false and is not read by buildWatermark.
   */
  private boolean visible = false;
  /**
   * Defaults to white and is not read by buildWatermark.
   */
  private Color borderColor = Color.WHITE;

  public TextSettings(String template) {
    this.template = template;
  }

  @Override
  public final String toString() {
    return name;
  }

  public final String getOrientation() {
    return orientation;
  }

  public final void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  public final PaperSize getPaper() {
    return paper;
  }

  public final void setPaper(PaperSize paper) {
    this.paper = paper;
  }

  public final String getResolution() {
    return resolution;
  }

  public final void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public final void setCompression(String compression) {
    this.compression = compression;
  }

  public final String getCompression() {
    return compression;
  }

  public final void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public final int getColumnCount() {
    return this.columnCount;
  }

  public final void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public final int getRowCount() {
    return rowCount;
  }

  public final void setMargin(int margin) {
    this.margin = margin;
  }

  public final int getMargin() {
    return margin;
  }

  public final String getFontFace() {
    return fontFace;
  }

  public final void setFontFace(String fontFace) {
    this.fontFace = fontFace;
  }

  public final int getFontStyle() {
    return fontStyle;
  }

  public final void setFontStyle(int fontStyle) {
    this.fontStyle = fontStyle;
  }

  public final int getFontSize() {
    return fontSize;
  }

  public final void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public final boolean isUnderline() {
    return underline;
  }

  public final void setUnderline(boolean underline) {
    this.underline = underline;
  }

  public final Color getFontColor() {
    return fontColor;
  }

  public final void setFontColor(Color fontColor) {
    this.fontColor = fontColor;
  }

  public final String getTextEffect() {
    return textEffect;
  }

  public final void setTextEffect(String textEffect) {
    this.textEffect = textEffect;
  }

  public final int getOpacity() {
    return opacity;
  }

  public final void setOpacity(int opacity) {
    this.opacity = opacity;
  }

  public final String getText() {
    return text;
  }

  public final void setText(String text) {
    this.text = text;
  }

  public final ArrayList getItems() {
    return items;
  }

  public final void setItems(ArrayList items) {
    this.items = items;
  }

  public final Watermark buildWatermark() {
    // Passed as the tenth argument and always empty. Together with the fixed null and 0f
    // arguments, this means only text, items, opacity and the font, colour, effect and background
    // fields vary between calls.
    ArrayList dummy = new ArrayList();
    // Text is trimmed first, e.g. "  DRAFT " becomes "DRAFT"; opacity 60 becomes 0.6f.
    return new Watermark(text.trim(), null, new ArrayList(items), (float) (opacity / 100.0), fontFace, fontStyle, fontSize,
      underline, fontColor, dummy, 0f, textEffect, backgroundColor);
  }

  public final int getId() {
    return id;
  }

  public final void setId(int id) {
    this.id = id;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getTemplate() {
    return template;
  }

  /**
   * Exact comparison: true only for style 1 (bold) or 3 (bold italic); extra bits set alongside
   * make it false.
   */
  public final boolean isBold() {
    if (fontStyle == Font.BOLD || fontStyle == (Font.BOLD | Font.ITALIC)) {
      return true;
    }
    return false;
  }

  /**
   * Exact comparison: true only for style 2 (italic) or 3 (bold italic).
   */
  public final boolean isItalic() {
    if (fontStyle == Font.ITALIC || fontStyle == (Font.BOLD | Font.ITALIC)) {
      return true;
    }
    return false;
  }

  public final boolean isVisible() {
    return visible;
  }

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  public final int getBrightness() {
    return brightness;
  }

  public final void setBrightness(int brightness) {
    this.brightness = brightness;
  }

  public final int getContrast() {
    return contrast;
  }

  public final void setContrast(int contrast) {
    this.contrast = contrast;
  }

  public final Color getBackgroundColor() {
    return backgroundColor;
  }

  public final void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public final Color getBorderColor() {
    return borderColor;
  }

  public final void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }
}
