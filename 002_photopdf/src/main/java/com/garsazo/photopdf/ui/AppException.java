package com.garsazo.photopdf.ui;

/**
 * An exception that can be thrown by any module within the application
 * to provide information of an error situation that occurred internally.
 *
 */
public final class AppException extends AppBaseException
{
  /**
   * Constructs a new empty AppException.
   */
  public AppException()
  {
    super();
  }

  /**
   * Constructs a new AppException with the specified cause.
   *
   * @param cause the Throwable that caused this exception to be raised. 
   */
  public AppException(Throwable cause)
  {
    // Wraps the underlying failure so callers can catch one application type and still reach the
    // original cause.
    super(cause);
  }
}
