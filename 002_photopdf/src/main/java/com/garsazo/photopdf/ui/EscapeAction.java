/*
 * Escape-key action for the preview: stops the slide timer, then disposes the window, as the close
 * button does.
 */
package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction extends AbstractAction
{
  private PreviewWindow pw;

  EscapeAction(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.pw.slideTimer.cancel();
    this.pw.dispose();
  }
}
