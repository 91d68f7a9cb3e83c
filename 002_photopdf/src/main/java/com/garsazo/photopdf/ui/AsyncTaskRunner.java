package com.garsazo.photopdf.ui;

import javax.swing.SwingUtilities;

/**
 * Runs the computation of an AsyncTask in its worker thread, then its finisher on the event thread.
 */
final class AsyncTaskRunner implements Runnable
{
  private final AsyncTask task;
  private final AsyncTaskFinisher finisher;

  AsyncTaskRunner(AsyncTask task, AsyncTaskFinisher finisher)
  {
    this.task = task;
    this.finisher = finisher;
  }

  public void run()
  {
    try
    {
      task.compute();
    }
    finally
    {
      // In finally so the finisher is queued even when compute throws; the exception still
      // propagates and ends the worker thread.
      SwingUtilities.invokeLater(finisher);
    }
  }
}
