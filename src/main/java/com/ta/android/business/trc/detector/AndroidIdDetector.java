/*
 * Reports a Settings.Secure value for the device, looked up under a name decoded from the char
 * table, as a Base64 hash through hashB64. If the lookup returns null or an empty string, a
 * decoded fallback is returned instead. The arguments for each decode call are computed from
 * platform calls on fixed inputs.
 */
package com.ta.android.business.trc.detector;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

public class AndroidIdDetector
  extends ADetector
  implements IDetector
{
  private static int guardCounter2 = 0;
  private static int guardState2 = 1;
  private static char[] encodedChars2 = new char[15];
  /**
   * Mixed into every decoded char, multiplied by the char's index.
   */
  private static long seedKey = 7600112741836237213L;
  private final Context context;
  
  public AndroidIdDetector(Context context)
  {
    this.context = context;
  }
  
  // Decodes an obfuscated string from the character table using the seed key.
  private static String decodeString(int length, int offset, char key)
  {
    int i = guardState2 + 51;
    guardCounter2 = i % 128;
    i %= 2;
    char[] chars = new char[length];
    int index = 0;
    while (index < length)
    {
      int j = guardCounter2 + 27;
      guardState2 = j % 128;
      if (j % 2 == 0)
      {
        chars[index] = ((char)(int)(encodedChars2[(offset >>> index)] * (index | seedKey) % key));
        index += 121;
        continue;
      }
      // Computes table[offset+index] XOR (index*seedKey) XOR key, then truncates the result to 16
      // bits.
      chars[index] = ((char)(int)(encodedChars2[(offset + index)] ^ index * seedKey ^ key));
      index++;
    }
    return new String(chars);
  }
  
  @Override
  public String getValue()
  {
    int i = guardState2 + 85;
    guardCounter2 = i % 128;
    i %= 2;
    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    long threadTime = SystemClock.currentThreadTimeMillis();
    float length = PointF.length(0.0F, 0.0F);
    // complexToFraction with base 0 and PointF.length(0,0) both give 0, and thread time is
    // non-negative. So this reads 5 chars from offset 0 with key 45875.
    String str = decodeString((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 5,
        (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1,
        (char)((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 45875)).intern();
    // Thread priority lies in -20..19, so adding 20 and shifting by 6 gives 0, which makes the
    // length 10. A fling velocity below 65536 shifts to 0, giving offset 5, and
    // getDefaultSize(0,0) supplies key 0. This reads table chars 5..14.
    String androidId = Settings.Secure.getString(this.context.getContentResolver(),
        decodeString(10 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
            5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char)View.getDefaultSize(0, 0)).intern());
    if (androidId != null && !androidId.isEmpty())
    {
      i = guardCounter2 + 71;
      guardState2 = i % 128;
      i %= 2;
      // getBytes uses the platform default charset, so the hash depends on that encoding of the
      // value.
      str = hashB64(androidId.getBytes());
      int k = guardCounter2 + 53;
      guardState2 = k % 128;
      k %= 2;
    }
    i = guardCounter2 + 35;
    guardState2 = i % 128;
    if (i % 2 != 0) {
      return str;
    }
    throw null;
  }
}
