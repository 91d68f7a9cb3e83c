/*
 * Button handler that jumps the preview to the last of its five pages. It shows a wait cursor
 * while loading and a failure dialog on a read error.
 */
package com.garsazo.photopdf.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class LastPageListener implements ActionListener
{
  private PreviewWindow lbfl;

  LastPageListener(PreviewWindow lbfl)
  {
    this.lbfl = lbfl;
  }

  public final void actionPerformed(ActionEvent e)
  {
    lbfl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try
    {
      // Setting 3 makes the request for page 4 differ from the current index, so showPage always
      // reloads it; the increment then leaves the index at 4.
      lbfl.pageIndex = 3;
      boolean success = this.lbfl.showPage(lbfl.pageIndex + 1);

      if (success)
      {
        lbfl.pageIndex++;
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();

      lbfl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      String[] args = new String[] { lbfl.messages.getString2(
                          "watermarkFrame.previewFail") };
      ConfigStore.showDialog(lbfl, lbfl.messages.getString2("watermarkFrame.preview"),
                    lbfl.messages.getString2("watermarkFrame.preview"), args, null);
    }

    lbfl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
