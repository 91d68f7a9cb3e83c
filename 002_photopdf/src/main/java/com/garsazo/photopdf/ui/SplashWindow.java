/*
 * Shows itself, then hands a StartupTask to a new thread named SplashThread. That task runs a
 * SplashDismisser on the event thread to hide the splash and reveal the target frame.
 */
package com.garsazo.photopdf.ui;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * Splash window shown while the application starts up.
 *
 */
public final class SplashWindow extends JWindow
{
  public SplashWindow(Messages messages, JFrame parent, JFrame targetFrame, String exModeString, int exWidth, int exHeight)
  {
    super(parent);

    Runnable splashDismisser = new SplashDismisser(this, exModeString, targetFrame, exWidth, exHeight);

    StartupTask startupTask = new StartupTask(this, splashDismisser, targetFrame, messages);

    this.setVisible(true);

    Thread startupThread = new Thread(startupTask, "SplashThread");
    startupThread.start();
  }
}
