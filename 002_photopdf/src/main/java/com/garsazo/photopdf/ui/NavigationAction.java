/*
 * Lets a key binding act as a button: actionPerformed calls doClick, so the button's own listeners
 * run as on a mouse click.
 */
package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Key action that clicks a button.
 */
public class NavigationAction extends AbstractAction
{
  private final AbstractButton button;

  public NavigationAction(AbstractButton button)
  {
    this.button = button;
  }

  public void actionPerformed(ActionEvent e)
  {
    button.doClick();
  }
}
