package com.ta.android.monitoring;

/**
 * TA Android Monitoring Log class.
 *
 */

public class Log {

  /**
   * traces the event.
   * @param tag the TAG of the event.
   * @param message the message to be traced.
   */
  public static void trace(String tag, String message) {
    // Nothing to do
  }
}
