/*
 * Reports whether the app is built debuggable or USB debugging is switched on, returning one of
 * two decoded strings. detectFlag tests the debuggable bit of ApplicationInfo.flags.
 * detectUsbDebug reads a Settings.Secure integer whose name is decoded. Strings are decoded
 * pairwise by PairCipher with the four char keys.
 */
package com.ta.android.business.trc.detector;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import codec.strings.cipher.PairCipher;

public class DebuggerDetector
  extends ADetector
  implements IDetector
{
  /**
   * The four char keys are passed to decipherPair in the order B, A, D, C.
   */
  private static char charKeyA = '\u9ee1';
  private static char charKeyB = '\u7dfa';
  private static char charKeyC = '\u0492';
  private static char charKeyD = '\u6424';
  private static int guardCounter = 0;
  private static int guardState3 = 1;
  private final Context context;
  
  public DebuggerDetector(Context context)
  {
    this.context = context;
  }
  
  private boolean detectFlag()
  {
    int i = guardState3 + 79;
    guardCounter = i % 128;
    i %= 2;
    // ApplicationInfo.FLAG_DEBUGGABLE
    if ((this.context.getApplicationInfo().flags & 0x2) == 0) {
      i = 0;
    } else {
      i = 1;
    }
    if (i != 1) {
      return false;
    }
    i = guardState3 + 113;
    guardCounter = i % 128;
    if (i % 2 == 0) {
      return true;
    }
    throw null;
  }
  
  private boolean detectUsbDebug()
  {
    ContentResolver resolver = this.context.getContentResolver();
    String setting = decodeString("").intern();
    boolean enabled;
    // A missing setting defaults to 0, so it counts as disabled.
    if (Settings.Secure.getInt(resolver, setting, 0) == 1)
    {
      int i = guardState3 + 3;
      guardCounter = i % 128;
      enabled = i % 2 == 0;
    }
    else
    {
      enabled = false;
    }
    int j = guardState3 + 113;
    guardCounter = j % 128;
    if (j % 2 == 0) {
      return enabled;
    }
    throw null;
  }
  
  // Decodes an obfuscated string two characters at a time; the first decoded char holds the length.
  private static String decodeString(String encoded)
  {
    Object source = encoded;
    int i = guardCounter + 25;
    guardState3 = i % 128;
    i %= 2;
    if (encoded != null)
    {
      i = guardState3 + 53;
      guardCounter = i % 128;
      i %= 2;
      source = encoded.toCharArray();
    }
    char[] input = (char[]) source;
    char[] output = new char[input.length];
    char[] pair = new char[2];
    // Reads two chars per step, so the input length must be even, or input[index+1] goes out of
    // bounds.
    for (int index = 0; index < input.length; index += 2)
    {
      pair[0] = input[index];
      pair[1] = input[(index + 1)];
      PairCipher.decipherPair(pair, charKeyB, charKeyA, charKeyD, charKeyC);
      output[index] = pair[0];
      output[(index + 1)] = pair[1];
    }
    // The first deciphered char gives how many chars follow it. For example, output
    // {3,'x','y','z'} yields "xyz". That count must not exceed the array length minus one.
    char length = output[0];
    return new String(output, 1, length);
  }
  
  @Override
  public String getValue()
  {
    int i = guardState3 + 67;
    guardCounter = i % 128;
    if (i % 2 == 0)
    {
      String result = decodeString("").intern();
      boolean flagSet = detectFlag();
      boolean usbDebug = detectUsbDebug();
      // Both checks run before this test. The first string is kept only when neither is set, and
      // either one switches the result to the second decoded string.
      if (!flagSet)
      {
        int j = guardCounter + 83;
        guardState3 = j % 128;
        if (j % 2 == 0) {
          throw null;
        }
        if (!usbDebug) {
          return result;
        }
      }
      result = decodeString("").intern();
      return result;
    }
    decodeString("").intern();
    detectFlag();
    detectUsbDebug();
    throw null;
  }
}
