/*
 * Stop button handler: re-enables play, disables stop and cancels the slide timer, which
 * PlayListener replaces on the next start.
 */
package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener
{
  private PreviewWindow pw;

  StopListener(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // Disable stop button
    this.pw.stopButton.setEnabled(false);
    // Enable play button
    this.pw.playButton.setEnabled(true);

    this.pw.slideTimer.cancel();
  }
}
