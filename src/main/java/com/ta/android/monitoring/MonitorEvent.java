/*
 * Records one monitored method call, from creation through its outcome. The constructor copies the
 * app and SDK identity from Monitor's static fields and, when asked, opens a Diagtool stack whose
 * id is kept for later. Callers build up a message with appendMessage or finish(boolean, String),
 * then finish routes to success or fail, which close the stack with that message and trace a
 * summary line through logEvent. sendInformation and aggregate pass extra data to Diagtool. Each
 * Diagtool call is wrapped so that a DiagtoolException is traced through Log.trace rather than
 * thrown. Labels and map keys come from decryptString.
 */
package com.ta.android.monitoring;

import com.ta.android.diagtool.Diagtool;
import com.ta.android.diagtool.exception.DiagtoolException;

import java.util.HashMap;
import java.util.Map;

/**
 * TA Android Monitoring Event.
 *
 */
public class MonitorEvent {

  /**
   * appId and sdkName are read from Monitor once, in the constructor, so later reassignment of
   * those static fields does not change this event.
   */
  private final String appId;

  private final String sdkName;
  private String eventName;
  private String methodName;
  private String message;
  private boolean succeeded;
  private boolean stackEnabled;
  /**
   * Assigned only when enableStack is true and startStack returns; otherwise it keeps its default
   * of 0.
   */
  private int stackId;


  /**
   * The plain fields are assigned before any Diagtool call, so they are already set even if
   * startStack throws. stackEnabled is set before startStack, so after such a failure it stays
   * true while stackId stays 0.
   */
  MonitorEvent(String eventName, Monitor.Method method, boolean enableStack) {
    decryptString('\0', 0, 3).intern();
    this.appId = Monitor.appId;
    this.sdkName = Monitor.sdkName;
    try {
      this.eventName = eventName;
      this.methodName = method.getName();
      this.message = "";
      this.succeeded = false;
      this.stackEnabled = enableStack;
      if (enableStack) {
        Diagtool diagtool = Diagtool.getInstance();
        stackId = diagtool.startStack(eventName, methodName);
      }
    } catch (DiagtoolException e) {
      // Construction still completes after a Diagtool error; message is already "", so the append
      // methods can run on it.
      Log.trace(decryptString('\0', 0, 3).intern(),
          decryptString('\udec7', 3, 26).intern() + e.getMessage());
    }
  }

  /**
   * A true outcome goes to success and a false one to fail; either way the stack is closed with
   * the message gathered so far.
   */
  public void finish(boolean successful) {
    int i = sequenceCounter + 5;
    sequenceIndex = i % 128;
    if (i % 2 == 0) {
      // deliberate fault on this path
      ((MonitorEvent) null).superHashCode();
    }
    if (successful) {
      success();
    } else {
      fail();
      return;
    }
    int next = sequenceCounter + 117;
    sequenceIndex = next % 128;
    if (next % 2 == 0) {
      // deliberate fault on this path
      int trap = 3 / 0;
    }
  }

  /**
   * Null and empty messages are replaced with fixed decoded texts. A one-char decoded string is
   * removed from the new text, which is then placed before any existing message with a separator
   * between them. For example, existing "b" and new "a" give "a", the separator, then "b". The
   * event then finishes through finish(successful).
   */
  public void finish(boolean successful, String message) {
    sequenceIndex = (sequenceCounter + 107) % 128;
    if (message != null) {
      if (message.isEmpty()) {
        int i = sequenceCounter + 79;
        sequenceIndex = i % 128;
        if (i % 2 != 0) {
          message = decryptString('\0', 35, 7).intern();
        } else {
          message = decryptString('\0', 37, 80).intern();
        }
      }
    } else {
      message = decryptString('\0', 29, 6).intern();
    }
    message = message.replace(decryptString('\0', 42, 1).intern(), "");
    if (!this.message.isEmpty()) {
      message = message + decryptString('\0', 43, 3).intern();
    }
    // This prepends, while appendMessage(String) adds text at the end.
    this.message = message + this.message;
    finish(successful);
    int i = sequenceCounter + 71;
    sequenceIndex = i % 128;
    if (i % 2 == 0) {
      // deliberate fault on this path
      int trap = 86 / 0;
    }
  }

  /**
   * The int is turned into text and passed to appendMessage(String), which always returns true.
   */
  public boolean appendMessage(int message) {
    int i = sequenceCounter + 53;
    sequenceIndex = i % 128;
    boolean appended = appendMessage(String.valueOf(message));
    if (i % 2 == 0) {
      // deliberate fault on this path
      int trap = 24 / 0;
    }
    return appended;
  }

  /**
   * Like the int overload, this defers to the String version and so also returns true.
   */
  public boolean appendMessage(boolean message) {
    int i = sequenceIndex + 41;
    sequenceCounter = i % 128;
    boolean appended = appendMessage(String.valueOf(message));
    if (i % 2 != 0) {
      // deliberate fault on this path
      int length = ((Object[]) null).length;
    }
    sequenceCounter = (sequenceIndex + 95) % 128;
    return appended;
  }

  public String getMessage() {
    return message;
  }

  /**
   * A separator is added to the existing message before the new text is cleaned. Null input
   * becomes the decoded text at offset 29, and empty input becomes the one at offset 35. The
   * method returns true on every path.
   */
  public boolean appendMessage(String message) {
    sequenceIndex = (sequenceCounter + 45) % 128;
    if (message != null) {
      if (message.isEmpty()) {
        sequenceIndex = (sequenceCounter + 81) % 128;
        message = decryptString('\0', 35, 7).intern();
        sequenceIndex = (sequenceCounter + 109) % 128;
      }
    } else {
      message = decryptString('\0', 29, 6).intern();
    }
    if (!this.message.isEmpty()) {
      this.message += decryptString('\0', 46, 2).intern();
    }
    message = message.replace(decryptString('\0', 42, 1).intern(), "");
    this.message += message;
    return true;
  }

  /**
   * The traced line is a prefix, then a status part chosen by succeeded, then a separator and
   * methodName, then the message with a separator if it is non-empty. eventName is used as the
   * trace tag.
   */
  private void logEvent() {
    String str;
    str = decryptString('\ucc3e', 166, 1).intern();
    if (succeeded) {
      int i = sequenceCounter + 85;
      sequenceIndex = i % 128;
      str += i % 2 != 0
          ? decryptString('\u9b09', 167, 2).intern()
          : decryptString('\u9b09', 1447, 5).intern();
    } else {
      str += decryptString('\u64ec', 169, 2).intern();
      sequenceIndex = (sequenceCounter + 103) % 128;
    }
    str += decryptString('\ubadc', 171, 2).intern() + methodName;
    if (!message.isEmpty()) {
      str += decryptString('\0', 43, 3).intern() + message;
    }
    Log.trace(eventName, str);
  }

  /**
   * The six values, including this event's appId and sdkName, go into a HashMap under decoded keys
   * and are sent to setInfo under the TA tag. Unlike aggregate, this does not depend on
   * stackEnabled.
   */
  public void sendInformation(String userId, String ipAddress, String service,
                              String operation) {
    try {
      Diagtool diagtool = Diagtool.getInstance();
      Map<String, String> data = new HashMap<>();
      data.put(
          decryptString('\0', 89, 10).intern(),
          userId);
      data.put(
          decryptString('\u4b9e', 99, 11).intern(),
          ipAddress);
      data
          .put(
              decryptString('\0', 110, 6).intern(),
              service);
      data.put(
          decryptString('\u25fd', 116, 6).intern(),
          operation);
      data.put(
          decryptString('\0', 122, 10).intern(),
          appId);
      data.put(
          decryptString('\0', 132, 10).intern(),
          sdkName);
      diagtool.setInfo(Monitor.Tags.TA.getTag(),
          data);
    } catch (DiagtoolException e) {
      Log.trace(
          decryptString('\0', 0, 3).intern(),
          decryptString('\0', 70, 19).intern() + e.getMessage());
      return;
    }
    sequenceCounter = (sequenceIndex + 65) % 128;
  }


  /**
   * Passes a null value and sets encrypted to true.
   */
  public void aggregate(String keys, String params, String type) {
    sequenceIndex = (sequenceCounter + 113) % 128;
    aggregate(keys, params, type, null, true);
    sequenceCounter = (sequenceIndex + 71) % 128;
  }

  public void aggregate(String keys, String params, String type, boolean encrypted) {
    int i = sequenceIndex + 17;
    sequenceCounter = i % 128;
    aggregate(keys, params, type, null, encrypted);
    if (i % 2 != 0) {
      // deliberate fault on this path
      int length = ((Object[]) null).length;
    }
    sequenceCounter = (sequenceIndex + 121) % 128;
  }

  public void aggregate(String keys, String params, String type, String value, boolean encrypted) {
    int i = sequenceCounter + 117;
    sequenceIndex = i % 128;
    try {
      if (i % 2 == 0) {
        // deliberate fault on this path
        ((MonitorEvent) null).superHashCode();
      }
      // When no stack was opened, the aggregation is skipped without any trace.
      if (stackEnabled) {
        Diagtool.getInstance().aggregate(keys, params, type, value, encrypted);

      }
    } catch (DiagtoolException e) {
      Log.trace(decryptString('\0', 0, 3).intern(),
          decryptString('\0', 142, 24).intern() + e.getMessage());
      return;
    }
    sequenceCounter = (sequenceIndex + 11) % 128;
  }

  /**
   * Closes the stack with the current message before marking success.
   */
  public void success() {
    sequenceIndex = (sequenceCounter + 9) % 128;
    try {
      if (stackEnabled) {
        int i = sequenceIndex + 119;
        sequenceCounter = i % 128;
        Diagtool diagtool = Diagtool.getInstance();
        diagtool.successStack(stackId, message);
        if (i % 2 != 0) {
          // deliberate fault on this path
          int trap = 65 / 0;
        }
      }
      // This runs only after successStack returns, so if Diagtool throws, succeeded stays false
      // and logEvent is skipped; only the error line is traced.
      this.succeeded = true;
      logEvent();
    } catch (DiagtoolException e) {
      Log.trace(decryptString('\0', 0, 3).intern(),
          decryptString('\0', 48, 22).intern() + e.getMessage());
      return;
    }
    sequenceCounter = (sequenceIndex + 111) % 128;
  }

  /**
   * succeeded is not touched here, so logEvent reports the failure status unless success ran
   * earlier.
   */
  public void fail() {
    try {
      if (stackEnabled) {
        int i = sequenceIndex + 125;
        sequenceCounter = i % 128;
        Diagtool.getInstance().failStack(stackId, message);
        if (i % 2 != 0) {
          // deliberate fault on this path
          int length = ((Object[]) null).length;
        }
      }
      logEvent();
    } catch (DiagtoolException e) {
      Log.trace(decryptString('\0', 0, 3).intern(),
          decryptString('\0', 70, 19).intern() + e.getMessage());
      return;
    }
    int i = sequenceCounter + 15;
    sequenceIndex = i % 128;
    if (i % 2 == 0) {
      // deliberate fault on this path
      int trap = 41 / 0;
    }
  }

  // The first commit's string table is empty: it is sized for the calls and left blank, so the
  // hidden strings come out undecoded.
  private static char[] keyChars = new char[1452];
  /**
   * Multiplied by the char position; only the low 16 bits survive the cast to char.
   */
  private static long keyMask = 4098108271204274526L;

  /**
   * Each output char is the table char at offset + i, XORed with the low 16 bits of i * keyMask
   * and with index. At i = 0 the mask term is zero. The range offset..offset+size-1 must lie
   * inside keyChars: the largest call, offset 1447 with size 5, ends exactly at 1452.
   */
  private static String decryptString(char index, int offset, int size) {
    sequenceIndex = (sequenceCounter + 85) % 128;
    sequenceCounter = (sequenceIndex + 39) % 128;
    char[] array;
    array = new char[size];
    for (int i = 0; i < size; i++) {
      array[i] = (char) (keyChars[offset + i] ^ (i * keyMask) ^ index);
    }
    return new String(array);
  }

  // Rolling counters that decide which paths the integrity checks take.
  private static int sequenceCounter;
  private static int sequenceIndex = 1;

  private int superHashCode() {
    return super.hashCode();
  }
}
