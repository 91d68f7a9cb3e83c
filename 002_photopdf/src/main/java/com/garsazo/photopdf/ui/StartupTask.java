package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.PdfProcessor;
import com.garsazo.photopdf.app.UpdateDialog;
import com.garsazo.photopdf.app.WelcomeDialog;
import com.garsazo.photopdf.watermark.SettingEntry;

import java.sql.Connection;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Runs the given task on the event thread, then shows the startup dialogs.
 *
 */
final class StartupTask implements Runnable
{
  private final Runnable task;
  private final JFrame frame;  
  private final Messages messages;

  StartupTask(SplashWindow parent, Runnable task, JFrame frame, Messages messages)
  {
    this.task = task;
    this.frame = frame;
    this.messages = messages;
  }

  /**
   * Runs off the event thread. Each invokeAndWait blocks, so the frame, the update dialog and the
   * wizard appear strictly in that order.
   */
  public final void run()
  {
    try
    {
      // Run the task that will finish off the launching.
      // The task should make the frame visible.
      SwingUtilities.invokeAndWait(task);

      // Check whether the wizard should be shown
      boolean firstRun = true;

      Connection conn = null;
      try
      {
        conn = PdfProcessor.openDatabase();

        // Load settings & check whether to show this dialog
        SettingEntry setting = new SettingEntry();
        setting.setKey("SHOW_WIZARD");
        setting.load(conn);

        // Only the exact value "false" suppresses the wizard.
        if (setting.getValue().equals("false"))
        {
          firstRun = false;
        }
      }
      catch (AppException ex)
      {
        // Keep showing the wizard if the setting can't be read
      }
      finally
      {
        // Closed in finally, so the connection is released even when loading fails.
        if (conn != null) conn.close();
      }

      // Show the update dialog once if flagged
      Preferences prefs = Preferences.userRoot();
      
      String lastest = prefs.get("U7208084371444181669", "");
      
      // An empty or missing value parses as false, so the dialog appears only when the value reads
      // as true in any letter case.
      if (Boolean.valueOf(lastest))
      {
        SwingUtilities.invokeAndWait(() -> {
          UpdateDialog dialog = new UpdateDialog(frame, this.messages);
          dialog.setVisible(true);
        });
    
        // Reset after showing, so the update dialog appears only once.
        prefs.put("U7208084371444181669", "false");
        prefs.put("U7208084371444181669Rel", LicenseKeys.productTitle);
      }

      // The update check runs before this return, so it happens whether or not the wizard is
      // shown.
      if (!firstRun)
      {
        return;
      }

      // Display Wizard
      SwingUtilities.invokeAndWait(() -> {
        WelcomeDialog dialog = new WelcomeDialog(this.frame, this.messages);
        dialog.setVisible(true);
      });
    }
    catch (Exception e)
    {
      // Any failure, including an interrupted wait, is only printed, and the remaining dialogs are
      // skipped.
      e.printStackTrace();
    }
  }
}
