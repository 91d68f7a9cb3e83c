/*
 * Base for work meant to run off the GUI thread. The constructor links this task to a finisher and
 * a runner, puts the runner on a new unstarted thread and keeps that thread in a holder. start()
 * launches the thread if the holder returns one. A static helper also reads the local host's
 * hardware address as uppercase, dash-separated hex, with a fixed string as fallback.
 */
package com.garsazo.photopdf.ui;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Execute a time-consuming operation in a non-GUI thread.
 *
 */
public abstract class AsyncTask
{
  ThreadHolder worker;

  /**
   * Computes the result of the task.
   *
   * @return the compute result
   */
  public abstract Object compute();

  /**
   * Create background thread.
   */
  public AsyncTask()
  {
    AsyncTaskFinisher finisher = new AsyncTaskFinisher(this);
    AsyncTaskRunner runner = new AsyncTaskRunner(this, finisher);
    // The thread is created here but not started; nothing runs until start() is called.
    Thread thread = new Thread(runner);
    worker = new ThreadHolder(thread);
  }

  /**
   * Call this method to start the thread.
   */
  final public void start()
  {
    Thread thread = worker.getThread();

    if (thread != null)
    {
      thread.start();
    }
  }

  public static String getMacAddress()
  {
    String macAddress = "01-56-D4-85-F8-99";

    try
    {
      InetAddress address = InetAddress.getLocalHost();
      NetworkInterface ni = NetworkInterface.getByInetAddress(address);

      if (ni != null)
      {
        byte[] mac = ni.getHardwareAddress();
        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < mac.length; i++)
        {
          // Adding 0x100 forces three hex digits, so dropping the first one keeps a leading zero:
          // byte 0x0A gives 266, then "10a", then "0a".
          hexString.append(Integer.toString((mac[i] & 0xFF) + 0x100, 16).substring(1));
        }

        macAddress = hexString.toString();
        macAddress = macAddress.toUpperCase();
        macAddress = macAddress.substring(0, 2) + "-" + macAddress.substring(2, 4) +
          "-" + macAddress.substring(4, 6) + "-" + macAddress.substring(6, 8) +
          "-" + macAddress.substring(8, 10) + "-" + macAddress.substring(10, 12);
      }
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
    }
    catch (SocketException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // A null hardware address makes the loop throw, so the fallback set at the top stays in place.
    if (macAddress == null || macAddress.trim().length() == 0) {
      macAddress = "01-56-D4-85-F8-99";
    }
    return macAddress;
  }
}
