package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that does nothing, for buttons that only close their dialog.
 */
final class NoOpListener implements ActionListener
{
  /**
   * Empty on purpose, for places that require a listener but need no action.
   */
  public void actionPerformed(ActionEvent e)
  {
  }
}
