package com.garsazo.photopdf.ui;

import java.util.logging.Level;

/**
 * Level specific to redirection of stdout and stderr which extends
 * <code>java.util.logging.Level</code> class.
 *
 */
public final class ConsoleLevel extends Level
{
  /**
   * Both levels sit just above INFO (800), at 853 and 854, so handlers set to INFO still pass
   * them. STDERR ranks one above STDOUT.
   */
  public static Level STDOUT = new ConsoleLevel("STDOUT",
      Level.INFO.intValue() + 53);

  public static Level STDERR = new ConsoleLevel("STDERR",
      Level.INFO.intValue() + 54);

  /**
   * Create a named Level with a given integer value.
   * <p>
   * @param name  the name of the Level, for example "INFO".
   * @param value an integer value for the level.
   */
  private ConsoleLevel(String name, int value)
  {
    super(name, value);
  }
}
