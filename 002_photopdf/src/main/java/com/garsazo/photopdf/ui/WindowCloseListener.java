/*
 * Cancels the preview's slide timer when the window starts closing, so its timer thread stops
 * running.
 */
package com.garsazo.photopdf.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
  private PreviewWindow pw;

  WindowCloseListener(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void windowClosing(WindowEvent e)
  {
    pw.slideTimer.cancel();
  }
}
