package com.garsazo.photopdf.ui;

/**
 * Runs on the event thread when an AsyncTask has finished and releases its worker thread.
 */
final class AsyncTaskFinisher implements Runnable
{
  private final AsyncTask task;

  AsyncTaskFinisher(AsyncTask task)
  {
    this.task = task;
  }

  public void run()
  {
    // Runs on the event thread after compute has returned or thrown, as queued by AsyncTaskRunner.
    task.worker.clear();
  }
}
