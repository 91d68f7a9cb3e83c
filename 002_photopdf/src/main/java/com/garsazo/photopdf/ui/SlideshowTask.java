package com.garsazo.photopdf.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Slideshow tick, run by the preview's timer.
 */
class SlideshowTask extends TimerTask
{
  private PreviewWindow pw;

  SlideshowTask(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void run()
  {
    // Timer threads aren't the Swing event thread, so the click and the button updates are queued
    // onto it.
    SwingUtilities.invokeLater(() -> {
      pw.nextButton.doClick();

      if (pw.pageIndex == 4)
      {
        pw.slideTimer.cancel();
        // Enable play button
        pw.playButton.setEnabled(true);
        // Disable stop button
        pw.stopButton.setEnabled(false);
      }
    });
  }
}
