/*
 * Play button handler that starts the slideshow.
 */
package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

class PlayListener implements ActionListener
{
  private PreviewWindow pw;

  PlayListener(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // Disable play button
    this.pw.playButton.setEnabled(false);
    // Enable stop button
    this.pw.stopButton.setEnabled(true);

    // Reschedule
    this.pw.slideTimer = new Timer();
    // A cancelled Timer can't be reused, hence the new one. With interval 5, the first tick comes
    // after 4000 ms and then every 5000 ms.
    this.pw.slideTimer.scheduleAtFixedRate(new SlideshowTask(pw),
        (pw.interval - 1) * 1000, pw.interval * 1000);
  }
}
