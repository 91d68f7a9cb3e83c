/*
 * Lays out a container's children as rows of label and field pairs: even indexes are labels and
 * odd indexes are fields, and an odd count leaves a last label without a field. Preferred and
 * minimum sizes come from one pass, layoutSize, which adds up row heights with gaps between them
 * and puts the label column, hgap and widest field between the insets. layoutContainer makes each
 * row as tall as its taller member, centres the label in it and stretches each field to the width
 * that remains. No state is kept per component, so the add and remove hooks are empty and the
 * order in which children are added alone decides the pairing.
 */
package com.garsazo.photopdf.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Two-column form layout: the children are added in pairs label, field; labels take their preferred
 * width (or the given label width), fields fill the rest of the row.
 */
public class FormLayout implements LayoutManager
{
  private final int labelWidth;
  private final int hgap;
  private final int vgap;

  public FormLayout()
  {
    // The label column takes the width of the widest label, with 5-pixel gaps.
    this(-1, 5, 5);
  }

  /**
   * @param labelWidth width of the label column, -1 = width of the widest label
   * @param hgap gap between label and field
   * @param vgap gap between rows
   */
  public FormLayout(int labelWidth, int hgap, int vgap)
  {
    this.labelWidth = labelWidth;
    this.hgap = hgap;
    this.vgap = vgap;
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return layoutSize(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return layoutSize(parent, false);
  }

  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Insets insets = parent.getInsets();
      // Preferred label widths are used here even when the container is smaller, so a label wider
      // than a fixed column is clipped by the Math.min below.
      int labelColumn = labelColumnWidth(parent, true);
      int fieldX = insets.left + labelColumn + hgap;
      // Every field gets the space to the right of fieldX, clamped to 0 in a narrow container;
      // e.g. width 300, insets 0, label column 80, hgap 5 give fieldX 85 and fieldWidth 215.
      int fieldWidth = Math.max(0, parent.getWidth() - insets.right - fieldX);
      int y = insets.top;

      for (int i = 0; i < parent.getComponentCount(); i += 2)
      {
        Component label = parent.getComponent(i);
        Component field = (i + 1 < parent.getComponentCount()) ? parent.getComponent(i + 1) : null;
        Dimension labelSize = label.getPreferredSize();
        int rowHeight = rowHeight(label, field, true);

        // Centres the label vertically, e.g. a row of 24 and a label of 16 put the label 4 pixels
        // down.
        label.setBounds(insets.left, y + (rowHeight - labelSize.height) / 2,
            Math.min(labelSize.width, labelColumn), labelSize.height);

        if (field != null)
        {
          field.setBounds(fieldX, y, fieldWidth, rowHeight);
        }

        y += rowHeight + vgap;
      }
    }
  }

  private Dimension layoutSize(Container parent, boolean preferred)
  {
    synchronized (parent.getTreeLock())
    {
      Insets insets = parent.getInsets();
      int fieldWidth = 0;
      int height = 0;

      for (int i = 0; i < parent.getComponentCount(); i += 2)
      {
        Component label = parent.getComponent(i);
        Component field = (i + 1 < parent.getComponentCount()) ? parent.getComponent(i + 1) : null;

        if (field != null)
        {
          Dimension fieldSize = preferred ? field.getPreferredSize() : field.getMinimumSize();
          fieldWidth = Math.max(fieldWidth, fieldSize.width);
        }

        // vgap is added only between rows, never after the last one, matching the y steps in
        // layoutContainer.
        if (i > 0)
        {
          height += vgap;
        }

        height += rowHeight(label, field, preferred);
      }

      return new Dimension(insets.left + labelColumnWidth(parent, preferred) + hgap + fieldWidth + insets.right,
          insets.top + height + insets.bottom);
    }
  }

  private int labelColumnWidth(Container parent, boolean preferred)
  {
    if (labelWidth >= 0)
    {
      return labelWidth;
    }

    int width = 0;

    for (int i = 0; i < parent.getComponentCount(); i += 2)
    {
      Component label = parent.getComponent(i);
      Dimension size = preferred ? label.getPreferredSize() : label.getMinimumSize();
      width = Math.max(width, size.width);
    }

    return width;
  }

  /**
   * A row is as tall as the larger of its label and its field, or only the label when there is no
   * field.
   */
  private int rowHeight(Component label, Component field, boolean preferred)
  {
    int height = (preferred ? label.getPreferredSize() : label.getMinimumSize()).height;

    if (field != null)
    {
      height = Math.max(height, (preferred ? field.getPreferredSize() : field.getMinimumSize()).height);
    }

    return height;
  }
}
