package com.garsazo.photopdf.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Shows a hand cursor over a help label and the tip text when the label is clicked.
 */
public class TipMouseListener extends MouseAdapter
{
  private final JLabel label;
  private final String tip;

  public TipMouseListener(JLabel label, String tip)
  {
    this.label = label;
    this.tip = tip;
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
    // The cursor belongs to the label, so Swing shows it only while the pointer is over the label
    // and no exit handler is needed.
    label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    // Modal: it blocks the event thread until the user closes the box.
    JOptionPane.showMessageDialog(label, tip);
  }
}
