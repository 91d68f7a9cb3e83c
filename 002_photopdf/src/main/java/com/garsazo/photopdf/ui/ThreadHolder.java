package com.garsazo.photopdf.ui;

/**
 * Holds the worker thread of an AsyncTask until the task is finished.
 */
final class ThreadHolder
{
  private Thread thread;

  ThreadHolder(Thread thread)
  {
    this.thread = thread;
  }

  /**
   * Synchronized with clear(), so a caller on another thread sees either the thread or null, never
   * a stale value.
   */
  synchronized Thread getThread()
  {
    return thread;
  }

  synchronized void clear()
  {
    thread = null;
  }
}
