package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.MainFrame;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the class path below /com/garsazo/photopdf/support/, scaled by the icon zoom.
 */
public final class IconLoader
{
  private static final String ROOT = "/com/garsazo/photopdf/support/";

  /**
   * Returns the icon, or null if the resource does not exist.
   */
  public static ImageIcon getIcon(String path)
  {
    URL url = IconLoader.class.getResource(ROOT + path);

    if (url == null)
    {
      return null;
    }

    ImageIcon icon = new ImageIcon(url);
    int zoom = MainFrame.iconZoom;

    // Scales only for a positive zoom other than 100 and an image that loaded; for example, 24 px
    // at zoom 150 gives 36 px.
    if (zoom > 0 && zoom != 100 && icon.getIconWidth() > 0)
    {
      icon = new ImageIcon(icon.getImage().getScaledInstance(
          icon.getIconWidth() * zoom / 100, icon.getIconHeight() * zoom / 100, Image.SCALE_SMOOTH));
    }

    return icon;
  }

  /**
   * Returns the icon, or an empty icon if the resource does not exist.
   */
  public static ImageIcon loadIcon(String path)
  {
    ImageIcon icon = getIcon(path);
    // An empty icon lets setIcon callers skip null checks for missing resources.
    return (icon != null) ? icon : new ImageIcon();
  }

  public static ImageIcon load(String path)
  {
    return loadIcon(path);
  }
}
