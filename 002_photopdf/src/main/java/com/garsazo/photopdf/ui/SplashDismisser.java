/*
 * Run on the event thread by StartupTask. It hides the splash and shows the target frame,
 * maximized or at a forced size, then disposes the splash.
 */
package com.garsazo.photopdf.ui;

import javax.swing.JFrame;

final class SplashDismisser implements Runnable
{
  private SplashWindow splash;

  //--- 'MAX' means maximized size
  private final String exModeString;

  private final JFrame targetFrame;

  private final int exWidth;

  private final int exHeight;

  SplashDismisser(SplashWindow splash, String exModeString, JFrame targetFrame, int exWidth, int exHeight)
  {
    this.splash = splash;
    this.exModeString = exModeString;
    this.targetFrame = targetFrame;
    this.exWidth = exWidth;
    this.exHeight = exHeight;
  }

  public final void run()
  {
    splash.setVisible(false);

    // Any mode string other than "MAX", in any letter case, keeps the frame's current state.
    if (this.exModeString.equalsIgnoreCase("MAX"))
    {
      this.targetFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    this.targetFrame.setVisible(true);

    // Force resizing
    if (this.exWidth > 0 && this.exHeight > 0)
    {
      this.targetFrame.setSize(this.exWidth, this.exHeight);

      if (!this.exModeString.equalsIgnoreCase("MAX"))
      {
        // Centers the frame: on a 1920x1080 screen, an 800x600 frame lands at (560, 240).
        this.targetFrame.setLocation(splash.getToolkit().getScreenSize().width
            / 2 - this.targetFrame.getWidth() / 2,
            splash.getToolkit().getScreenSize().height / 2 -
            this.targetFrame.getHeight() / 2);
      }
    }

    splash.dispose();
  }
}
