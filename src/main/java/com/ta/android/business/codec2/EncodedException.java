/*
 * Builds an exception message from a text and a detail, framing both with a separator produced by
 * a private character decoder. The decoder's counters are static, so every call updates state
 * shared by all instances.
 */
package com.ta.android.business.codec2;

public final class EncodedException extends Exception {

  private static long clusterPrefix = 7064927222515978308L;
  private static int stepCount = 1;
  private static int loopCount;

  public EncodedException(String text, String detail) {
    super(new StringBuilder().append(decode("\0").intern()).append(text).append(decode("\0").intern())
        .append(detail).append(decode("\0").intern()).toString());
  }

  // The first char of the input is the key; the rest is XOR-decoded with it.
  private static String decode(String input) {
    char[] code = null;
    if (input != null) {
      int step = loopCount + 53;
      stepCount = step % 128;
      int parity = step % 2;
      code = input.toCharArray();
    }
    char key = code[0];
    char[] decoded = new char[code.length - 1];
    int i = 1;
    while (i < code.length) {
      int step = stepCount + 15;
      loopCount = step % 128;
      if (step % 2 == 0) {
        // In this branch each char is XORed with its index times the key and with clusterPrefix,
        // whose high bits the char cast drops.
        decoded[i - 1] = (char) (code[i] ^ i * key ^ clusterPrefix);
        i++;
        continue;
      }
      decoded[i + 0] = (char) (code[i] ^ i >>> key | clusterPrefix);
      i += 0;
    }
    return new String(decoded);
  }
}
