package com.garsazo.photopdf.ui;

import java.util.TimerTask;

class SlideshowTask extends TimerTask
{
  private PreviewWindow pw;

  SlideshowTask(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void run()
  {
    pw.nextButton.doClick();

    if (pw.pageIndex == 4)
    {
      pw.slideTimer.cancel();
      // Enable play button
      pw.playButton.setEnabled(true);
      // Disable stop button
      pw.stopButton.setEnabled(false);
    }
  }
}
