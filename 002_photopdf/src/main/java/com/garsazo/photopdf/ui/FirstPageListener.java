/*
 * Button handler that jumps the preview to its first page. It shows a wait cursor while loading
 * and a failure dialog if the page image can't be read.
 */
package com.garsazo.photopdf.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class FirstPageListener implements ActionListener
{
  private PreviewWindow pw;

  FirstPageListener(PreviewWindow pw)
  {
    this.pw = pw;
  }

  public final void actionPerformed(ActionEvent e)
  {
    pw.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try
    {
      // showPage ignores a request for the page already shown. Setting the index to 1 first makes
      // page 0 always reload, and the decrement on success leaves the index at 0.
      pw.pageIndex = 1;
      boolean success = this.pw.showPage(pw.pageIndex - 1);

      if (success)
      {
        pw.pageIndex--;
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();

      pw.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      String[] args = new String[] { pw.messages.getString2(
                          "watermarkFrame.previewFail") };
      ConfigStore.showDialog(pw, pw.messages.getString2("watermarkFrame.preview"),
                    pw.messages.getString2("watermarkFrame.preview"), args, null);
    }

    pw.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
