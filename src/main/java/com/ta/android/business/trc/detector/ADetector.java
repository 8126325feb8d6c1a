/*
 * Gives the detector classes shared helpers: reading a whole asset or file into bytes,
 * Base64-encoding data, and hashing bytes into either a formatted string or a Base64 string. The
 * two hash helpers check their input and report a null one on a Monitor event, then return a
 * decoded default string instead of a hash. A static routine rebuilds strings from the shared char
 * table, driven by a four-entry parameter array and an optional key. The static guardCounter and
 * guardState fields are shared and rewritten by most methods, including the static ones.
 */
package com.ta.android.business.trc.detector;

import android.content.Context;

import com.ta.android.business.cec.CryptoEngineComponent;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ADetector
{
  public static final String DEFAULT_VALUE = "";
  private static int guardCounter = 0;
  private static int guardState = 1;
  private static char[] encodedChars = {};
  
  // Decodes an obfuscated string from the shared character table.
  private static String decodeString(boolean reverse, int[] params, String key)
  {
    try
    {
      Object keyData = key;
      if (key != null)
      {
        int i = guardCounter + 99;
        guardState = i % 128;
        i %= 2;
        keyData = key.getBytes("");
      }
      byte[] keyBytes = (byte[]) keyData;
      // The layout of params is: [0] offset into the table, [1] output length, [2] amount
      // subtracted from each char, and [3] rotation. With fewer than four entries, or with offset
      // plus length past the table, an exception is thrown, and the catch rethrows it unchanged.
      int offset = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] source = encodedChars;
      char[] chars = new char[length];
      System.arraycopy(source, offset, chars, 0, length);
      if (keyBytes != null)
      {
        int i = guardState + 93;
        guardCounter = i % 128;
        i %= 2;
        char[] decoded = new char[length];
        char previous = 0;
        for (int index = 0; index < length; index++)
        {
          // Each char is twice the source char minus the char decoded just before it, plus one
          // when the key byte at the same index is 1. For example, chars {3,5} with key {1,0} give
          // 7, then 10-7=3. The key needs at least length bytes.
          if (keyBytes[index] == 1) {
            decoded[index] = ((char)((chars[index] << 1) + 1 - previous));
          } else {
            decoded[index] = ((char)((chars[index] << 1) - previous));
          }
          previous = decoded[index];
        }
        chars = decoded;
      }
      if (rotation > 0)
      {
        char[] copy = new char[length];
        System.arraycopy(chars, 0, copy, 0, length);
        // Moves the first rotation chars to the end, so "abcde" with rotation 2 becomes "cdeab". A
        // rotation larger than length gives a negative split, and arraycopy then throws.
        int split = length - rotation;
        System.arraycopy(copy, 0, chars, split, rotation);
        System.arraycopy(copy, rotation, chars, 0, split);
      }
      // Reversal runs after rotation and before the shift, and this order is part of the encoding.
      if (reverse)
      {
        char[] reversed = new char[length];
        for (int index = 0; index < length; index++)
        {
          int j = guardState + 63;
          guardCounter = j % 128;
          j %= 2;
          reversed[index] = chars[(length - index - 1)];
        }
        chars = reversed;
      }
      if (shift > 0) {
        for (int index = 0; index < length; index++) {
          chars[index] = ((char)(chars[index] - params[2]));
        }
      }
      return new String(chars);
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Reads in 1024-byte chunks until read returns -1, and an empty stream yields a zero-length
   * array. The input stream is left open, so each caller closes it.
   */
  private byte[] inputStreamToByteArray(InputStream input)
    throws IOException
  {
    try
    {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      int i = guardCounter + 37;
      guardState = i % 128;
      i %= 2;
      byte[] buffer = new byte[1024];
      for (;;)
      {
        int read = input.read(buffer);
        if (read != -1)
        {
          i = guardCounter + 109;
          guardState = i % 128;
          if (i % 2 == 0) {}
          output.write(buffer, 0, read);
        }
        else
        {
          byte[] result = output.toByteArray();
          output.close();
          return result;
        }
      }
    }
    catch (IOException exception)
    {
      throw exception;
    }
  }
  
  protected String b64(byte[] data)
  {
    String str = new CryptoEngineComponent().encodeB64(data, 0);
    int i = guardState + 33;
    guardCounter = i % 128;
    i %= 2;
    return str;
  }
  
  /**
   * Opens the named file through the context's AssetManager and returns its full contents.
   */
  protected byte[] getAssetsFile(Context context, String fileName)
    throws IOException
  {
    int i = guardState + 43;
    guardCounter = i % 128;
    if (i % 2 != 0)
    {
      InputStream stream = context.getAssets().open(fileName);
      inputStreamToByteArray(stream);
      stream.close();
      throw null;
    }
    InputStream stream = context.getAssets().open(fileName);
    byte[] data = inputStreamToByteArray(stream);
    stream.close();
    i = guardCounter + 119;
    guardState = i % 128;
    i %= 2;
    return data;
  }
  
  /**
   * Reads the whole file at a filesystem path into memory.
   */
  protected byte[] getFile(String path)
    throws IOException
  {
    InputStream stream = new FileInputStream(path);
    byte[] data = inputStreamToByteArray(stream);
    stream.close();
    int i = guardState + 23;
    guardCounter = i % 128;
    if (i % 2 == 0) {
      return data;
    }
    i = 29 / 0;
    return data;
  }
  
  /**
   * A null input returns the decoded default string and marks the monitor event failed with a
   * decoded message. Any other input is hashed by CryptoEngineComponent and formatted by it.
   */
  protected String hash(byte[] data)
  {
    int i = guardCounter + 13;
    guardState = i % 128;
    i %= 2;
    MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.HASH, false);
    String str = decodeString(true, new int[] {}, "").intern();
    if (data != null) {
      i = 1;
    } else {
      i = 0;
    }
    if (i != 1)
    {
      event.appendMessage(decodeString(false, new int[] {}, "").intern());
      event.fail();
    }
    else
    {
      CryptoEngineComponent component = new CryptoEngineComponent();
      str = component.formatHash(component.hash(data));
      i = guardState + 67;
      guardCounter = i % 128;
      i %= 2;
    }
    return str;
  }
  
  /**
   * Same checks as hash, but returns the Base64 of the raw hash bytes instead of the formatted
   * form. Here i is 1 when data is null, which is the inverse of hash.
   */
  protected String hashB64(byte[] data)
  {
    int i = guardState + 123;
    guardCounter = i % 128;
    i %= 2;
    MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.HASH_B64, false);
    String str = decodeString(true, new int[] {}, "").intern();
    if (data == null) {
      i = 1;
    } else {
      i = 0;
    }
    if (i != 0)
    {
      event.appendMessage(decodeString(false, new int[] {}, "").intern());
      event.fail();
    }
    else
    {
      str = b64(new CryptoEngineComponent().hash(data));
      i = guardCounter + 99;
      guardState = i % 128;
      i %= 2;
    }
    i = guardState + 61;
    guardCounter = i % 128;
    int j;
    if (i % 2 != 0) {
      j = 22;
    } else {
      j = 7;
    }
    if (j == 7) {
      return str;
    }
    i = 83 / 0;
    return str;
  }
  
  // Rethrows any throwable without declaring it as a checked exception.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
}
