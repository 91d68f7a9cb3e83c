/*
 * Installs PopupEventQueue on the system event queue, posts a right-button press on a text field
 * in a shown frame, and polls the menu selection manager until a popup menu is open. The menu must
 * offer Cut, Copy, Paste, Delete and Select All, in that order. Select All must select the field's
 * whole text and Delete must then clear it.
 */
package com.garsazo.photopdf.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Right-click in any text field: Cut, Copy, Paste, Delete, Select All (PopupEventQueue, pushed at start). */
class PopupEventQueueTest
{
  @Test
  void rightClickInATextFieldOffersTheEditActions() throws Exception
  {
    // push makes this queue handle all later events, including the mouse press posted below.
    Toolkit.getDefaultToolkit().getSystemEventQueue().push(new PopupEventQueue());
    JTextField field = new JTextField("DRAFT", 20);
    JFrame window = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      window.add(field);
      window.pack();
      window.setVisible(true);
    });
    // A press of button 3 at (5, 5) with the popup-trigger flag set, posted on the queue rather
    // than sent straight to the field.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
    List<JMenuItem> items = new ArrayList<JMenuItem>();
    // Up to 100 tries, 100 ms apart, about 10 seconds; the selected path is read on the event
    // thread, and path[0] is the popup once it is open.
    for (int i = 0; i < 100 && items.isEmpty(); i++)
    {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(() -> {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        if (path.length > 0 && path[0] instanceof JPopupMenu)
        {
          for (Component c : ((JPopupMenu) path[0]).getComponents())
          {
            if (c instanceof JMenuItem)
            {
              items.add((JMenuItem) c);
            }
          }
        }
      });
    }
    List<String> labels = new ArrayList<String>();
    for (JMenuItem item : items)
    {
      labels.add(item.getText());
    }
    assertEquals("[Cut, Copy, Paste, Delete, Select All]", labels.toString());
    SwingUtilities.invokeAndWait(() -> {
      // Item 4 is Select All, so the whole text "DRAFT" is selected; item 3's Delete action is
      // then run directly with a null event.
      items.get(4).doClick();
      assertEquals("DRAFT", field.getSelectedText());
      items.get(3).getAction().actionPerformed(null);
    });
    assertEquals("", field.getText());
    SwingUtilities.invokeAndWait(window::dispose);
  }
}
