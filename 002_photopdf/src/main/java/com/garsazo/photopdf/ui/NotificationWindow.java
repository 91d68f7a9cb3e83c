package com.garsazo.photopdf.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Short message shown over the owner window for a while and then faded out.
 */
public class NotificationWindow implements ActionListener
{
  private static final int FADE_STEP = 40;

  private final JWindow window;
  private final int displayTime;
  private final boolean fade;
  private final int fadeTime;
  private Timer timer;
  private int elapsed;

  /**
   * @param owner the window to show the message over
   * @param message the message
   * @param displayTime milliseconds the message stays fully visible
   * @param fade true to fade the message out, false to close it at once
   * @param fadeTime milliseconds of the fade-out
   * @param size "SMALL" for the normal font size, anything else for a larger one
   */
  public NotificationWindow(JFrame owner, String message, int displayTime, boolean fade, int fadeTime, String size)
  {
    this.displayTime = displayTime;
    this.fade = fade;
    this.fadeTime = fadeTime;

    JLabel label = new JLabel(message);
    // size must be non-null; 12 or 18 points are then scaled by the font zoom.
    label.setFont(label.getFont().deriveFont(Font.BOLD,
        PlatformUtil.scaleFontSize(size.equalsIgnoreCase("SMALL") ? 12 : 18)));
    label.setForeground(Color.WHITE);
    label.setOpaque(true);
    label.setBackground(new Color(64, 64, 64));
    label.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

    window = new JWindow(owner);
    // Not focusable, so showing the message does not take focus from the owner.
    window.setFocusableWindowState(false);
    window.getContentPane().add(label);
    window.pack();
    window.setLocationRelativeTo(owner);
  }

  /**
   * Shows the message and starts the timer that removes it.
   */
  public void start()
  {
    window.setVisible(true);
    timer = new Timer(FADE_STEP, this);
    // The first tick comes after displayTime, then one every 40 ms.
    timer.setInitialDelay(displayTime);
    timer.start();
  }

  public void actionPerformed(ActionEvent e)
  {
    GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

    // With fadeTime 400, opacity goes 1, 0.9 … 0.1 over 10 ticks, and the 11th tick disposes the
    // window. Without fade or translucency support, the first tick closes it.
    if (fade && elapsed < fadeTime
        && device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT))
    {
      window.setOpacity(1f - (float) elapsed / fadeTime);
      elapsed += FADE_STEP;
      return;
    }

    timer.stop();
    window.dispose();
  }
}
