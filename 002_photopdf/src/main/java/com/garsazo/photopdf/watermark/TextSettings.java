package com.garsazo.photopdf.watermark;

import java.awt.Color;
import java.util.ArrayList;

public final class TextSettings {
  private int id = -1;
  private String name = "";
  private String template = "";

  private PaperSize paper = new PaperSize();
  private String suffix = "";
  private String caption = "";
  private String format = "";
  private int offsetX = 0;
  private int offsetY = 0;

  private String fontFace = "Helvetica";
  private int alignment = 0;
  private int fontSize = 8;
  private boolean underline = false;
  private Color fontColor = Color.BLACK;
  private Color backgroundColor = null;
  private String textEffect = "none";
  private int opacity = 60;
  private String text = "";
  private ArrayList items = new ArrayList();

  private int horizontalSpacing = 2;
  private int verticalSpacing = 2;
  private int margin = 20;
  private boolean visible = false;
  private Color highlightColor = Color.WHITE;

  public TextSettings(String template) {
    this.template = template;
  }

  @Override
  public final String toString() {
    return name;
  }

  public final String getCaption() {
    return caption;
  }

  public final void setCaption(String caption) {
    this.caption = caption;
  }

  public final PaperSize getPaper() {
    return paper;
  }

  public final void setPaper(PaperSize paper) {
    this.paper = paper;
  }

  public final String getSuffix() {
    return suffix;
  }

  public final void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public final void setFormat(String stamp) {
    this.format = stamp;
  }

  public final String getFormat() {
    return format;
  }

  public final void setHorizontalSpacing(int horizontalSpacing) {
    this.horizontalSpacing = horizontalSpacing;
  }

  public final int getHorizontalSpacing() {
    return this.horizontalSpacing;
  }

  public final void setVerticalSpacing(int verticalSpacing) {
    this.verticalSpacing = verticalSpacing;
  }

  public final int getVerticalSpacing() {
    return verticalSpacing;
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

  public final int getAlignment() {
    return alignment;
  }

  public final void setAlignment(int alignment) {
    this.alignment = alignment;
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

  public final Watermark buildPageFormat() {
    ArrayList dummy = new ArrayList();
    return new Watermark(text.trim(), null, new ArrayList(items), (float) (opacity / 100.0), fontFace, alignment, fontSize,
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

  public final boolean isLeftAligned() {
    if (alignment == 1 || alignment == 3) {
      return true;
    }
    return false;
  }

  public final boolean isRightAligned() {
    if (alignment == 2 || alignment == 3) {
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

  public final int getOffsetX() {
    return offsetX;
  }

  public final void setOffsetX(int offsetX) {
    this.offsetX = offsetX;
  }

  public final int getOffsetY() {
    return offsetY;
  }

  public final void setOffsetY(int offsetY) {
    this.offsetY = offsetY;
  }

  public final Color getBackgroundColor() {
    return backgroundColor;
  }

  public final void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public final Color getHighlightColor() {
    return highlightColor;
  }

  public final void setHighlightColor(Color highlightColor) {
    this.highlightColor = highlightColor;
  }
}
