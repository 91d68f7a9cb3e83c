/*
 * Paints its image scaled into the component's area inside the insets, shrinking one axis and
 * centering along it so the image keeps its width-to-height ratio. It reports a zero icon size, so
 * the painted size comes from the component rather than from the image.
 */
package com.garsazo.photopdf.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * A normal ImageIcon, except that it keeps its aspect ratio when
 * painted, to the extent possible.
 *
 */
public final class AspectImageIcon extends ImageIcon
{
  /**
   * When false, the image is stretched to fill the whole inner area.
   */
  private boolean keepAspect = true;

  public AspectImageIcon(Image image)
  {
    super(image);
  }

  final public synchronized void paintIcon(Component c, Graphics g, int x, int y)
  {
    int w, h, dw, dh, dx, dy;

    Image image = getImage();

    if (image == null) return;

    Container cont = (Container) c;
    Insets ins = cont.getInsets();

    dx = ins.left;
    dy = ins.top;
    dw = c.getWidth() - dx - ins.right;
    dh = c.getHeight() - dy - ins.bottom;

    if (keepAspect)
    {
      w = image.getWidth(c);
      h = image.getHeight(c);

      // Compares the two ratios without dividing: a 400x400 image in an 800x600 area gives 240000
      // < 320000, so the width becomes 600 and the image shifts right by 100.
      if (w * dh < h * dw)
      { // scale width
        int sw = dh * w / h;
        dx += (dw - sw) / 2;
        dw = sw;
      }
      else
      { // scale height
        int sh = dw * h / w;
        dy += (dh - sh) / 2;
        dh = sh;
      }
    }

    ImageObserver observer = getImageObserver();

    if (observer == null)
    {
      observer = c;
    }

    g.drawImage(image, dx, dy, dw, dh, observer);
  }

  final public int getIconWidth()
  {
    return 0;
  }

  final public int getIconHeight()
  {
    return 0;
  }
}
