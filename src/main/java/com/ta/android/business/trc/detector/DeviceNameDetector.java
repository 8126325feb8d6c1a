/*
 * Returns Build.DEVICE, or a decoded fallback when that field is null. Decoding first runs
 * KeyStreamCipher with xorKey. It then XORs each char from index 4 onward with one of the first
 * four chars and with (index-4)*xorKey, and finally drops the four leading chars.
 */
package com.ta.android.business.trc.detector;

import android.os.Build;

import codec.strings.cipher.KeyStreamCipher;

public class DeviceNameDetector
  extends ADetector
  implements IDetector
{
  private static int guardState4 = 1;
  private static int guardCounter3;
  private static long xorKey = 5907096292962043541L;
  
  // Decodes an obfuscated string; the first four decoded chars serve as a rolling key.
  private static String decodeString(String encoded)
  {
    Object source = encoded;
    if (encoded != null) {
      source = encoded.toCharArray();
    }
    char[] chars = KeyStreamCipher.decipher(xorKey, (char[]) source);
    int index = 4;
    while (index < chars.length)
    {
      int state = guardState4;
      int i = state + 49;
      guardCounter3 = i % 128;
      i %= 2;
      // For index 5 this is chars[5] ^ chars[1] ^ xorKey. Chars 0..3 are never rewritten, so they
      // stay valid as the rolling key.
      chars[index] = ((char)(int)(chars[index] ^ chars[(index % 4)] ^ (index - 4) * xorKey));
      index++;
      int j = state + 33;
      guardCounter3 = j % 128;
      j %= 2;
    }
    // Fewer than four deciphered chars give a negative count, and the String constructor then
    // throws.
    String result = new String(chars, 4, chars.length - 4);
    int k = guardState4 + 93;
    guardCounter3 = k % 128;
    k %= 2;
    return result;
  }
  
  @Override
  public String getValue()
  {
    // The fallback is decoded on every call, even when Build.DEVICE is present.
    String fallback = decodeString("\0\0\0\0").intern();
    String device = Build.DEVICE;
    String result = fallback;
    if (device != null)
    {
      int state = guardState4;
      int i = state + 119;
      guardCounter3 = i % 128;
      i %= 2;
      int j = state + 11;
      guardCounter3 = j % 128;
      j %= 2;
      result = device;
    }
    return result;
  }
}
