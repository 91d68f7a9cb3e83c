package com.xduke.xswing;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Stand-in for the xswing DataTips library, which is not served: a registered
 * list shows the full text of the cell under the mouse as its tool tip when the
 * cell is wider than the list.
 */
public final class DataTipManager
{
  private static final DataTipManager INSTANCE = new DataTipManager();

  public static DataTipManager get()
  {
    return INSTANCE;
  }

  public void register(final JList list)
  {
    list.addMouseMotionListener(new MouseAdapter()
    {
      @Override
      public void mouseMoved(MouseEvent e)
      {
        Point p = e.getPoint();
        int index = list.locationToIndex(p);
        String tip = null;
        if (index >= 0 && list.getCellBounds(index, index).contains(p))
        {
          Object value = list.getModel().getElementAt(index);
          ListCellRenderer renderer = list.getCellRenderer();
          Component c = renderer.getListCellRendererComponent(list, value, index, false, false);
          if (c.getPreferredSize().width > list.getVisibleRect().width)
          {
            tip = String.valueOf(value);
          }
        }
        list.setToolTipText(tip);
      }
    });
  }
}
