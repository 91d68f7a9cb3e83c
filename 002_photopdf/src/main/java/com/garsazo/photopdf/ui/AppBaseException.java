package com.garsazo.photopdf.ui;

/**
 * Checked base exception of the application exceptions.
 */
public class AppBaseException extends Exception
{
  /**
   * Checked, so callers must catch or declare it. The cause constructor keeps the original stack
   * trace.
   */
  public AppBaseException()
  {
    super();
  }

  public AppBaseException(Throwable cause)
  {
    super(cause);
  }
}
