/*
 * Close button handler: cancels the preview's slide timer so no further slides are scheduled, then
 * disposes the preview window.
 */
package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
  private PreviewWindow pw;

  CloseButtonListener(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.pw.slideTimer.cancel();
    this.pw.dispose();
  }
}
