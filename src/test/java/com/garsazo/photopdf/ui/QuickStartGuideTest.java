/*
 * Opens the guide window and presses its navigation, play, stop and close buttons on the Swing
 * event thread. It checks that paging stays between pages 0 and 4, that play enables stop and stop
 * disables it, and that close disposes the window.
 */
package com.garsazo.photopdf.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Help > Quick Start Guide and the welcome wizard's Guide button: PreviewWindow's five pages. */
class QuickStartGuideTest
{
  @Test
  void guideIsBrowsedWithinItsFivePages() throws Exception
  {
    PreviewWindow guide = new PreviewWindow(new Messages("en"));
    SwingUtilities.invokeAndWait(guide::buildUi);
    assertTrue(guide.isShowing());
    // The sixth slot records whether stop is enabled after play, as 1 or 0.
    int[] pages = new int[6];
    SwingUtilities.invokeAndWait(() -> {
      press(guide, NextPageListener.class);
      pages[0] = guide.pageIndex;
      press(guide, LastPageListener.class);
      pages[1] = guide.pageIndex;
      press(guide, NextPageListener.class);
      pages[2] = guide.pageIndex;
      press(guide, FirstPageListener.class);
      pages[3] = guide.pageIndex;
      press(guide, PrevPageListener.class);
      pages[4] = guide.pageIndex;
      press(guide, PlayListener.class);
      pages[5] = guide.stopButton.isEnabled() ? 1 : 0;
      press(guide, StopListener.class);
    });
    // Next from 0 gives 1, last gives 4, next at 4 stays 4, first gives 0 and prev at 0 stays 0.
    assertEquals("[1, 4, 4, 0, 0, 1]", Arrays.toString(pages));
    assertFalse(guide.stopButton.isEnabled());
    SwingUtilities.invokeAndWait(() -> press(guide, CloseButtonListener.class));
    assertFalse(guide.isDisplayable());
  }

  /**
   * Clicks, depth-first, each button under root once per listener of the given type, so a type
   * with no match clicks nothing.
   */
  private static void press(Container root, Class<? extends ActionListener> type)
  {
    for (Component c : root.getComponents())
    {
      if (c instanceof AbstractButton)
      {
        for (ActionListener l : ((AbstractButton) c).getActionListeners())
        {
          if (type.isInstance(l))
          {
            ((AbstractButton) c).doClick();
          }
        }
      }
      // Buttons are Containers too, so their children are searched as well.
      if (c instanceof Container)
      {
        press((Container) c, type);
      }
    }
  }
}
