package com.ta.android.monitoring;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import obfuscation.runtime.cipher.BlockCipher;
import obfuscation.runtime.cipher.PlayfairGrid;

/**
 * TA Internal Java Util class
 *
 */
public class Utils {

  // Rolling counters that decide which paths the integrity checks take.
  private static int sequence = 1;
  private static int sequenceIndex;

  /**
   * Posts a toast on the main thread unless the two decoded values match.
   */
  public static void buildTypeWarning(final Context context) {
    int i = sequence + 9;
    sequenceIndex = i % 128;
    if (i % 2 != 0
        ? !(decodeString(new int[]{}, 56).intern().equals(decodeString(new int[]{}, 30).intern()))
        : !(decodeString(new int[]{}, 7).intern().equals(decodeString(new int[]{}, 7).intern()))) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public final void run() {
          int step = sequenceCounter + 45;
          sequenceIndex = step % 128;
          String text;
          int duration;
          if (step % 2 != 0) {
            text = decodeChars(46, "", (byte) 2).intern();
            duration = Toast.LENGTH_LONG;
          } else {
            text = decodeChars(115, "", (byte) 4).intern();
            duration = Toast.LENGTH_SHORT;
          }
          Toast.makeText(context, text, duration).show();
          sequenceCounter = (sequenceIndex + 49) % 128;
        }

        private static char[] alphabet = {};
        private static char keyChar = '\u0005';
        private static int sequenceCounter = 0;
        private static int sequenceIndex = 1;

        private static String decodeChars(int size, String input, byte instructionSize) {
          Object source = input;
          if (input != null) {
            sequenceCounter = (sequenceIndex + 115) % 128;
            source = input.toCharArray();
            sequenceCounter = (sequenceIndex + 23) % 128;
          }
          char[] array = (char[]) source;
          char[] origAlphabet = alphabet;
          char key = keyChar;
          char[] buffer = new char[size];
          int len = size;
          if ((len % 2) != 0) {
            len--;
            buffer[len] = (char) (array[len] - instructionSize);

          }
          if (len > 1) {
            sequenceIndex = ((sequenceCounter + 27) % 128);
            for (int i = 0; i < len; i += 2) {

              char c1 = array[i];
              char c2 = array[i + 1];
              if ((c1 == c2)) {

                int step = sequenceCounter + 5;
                sequenceIndex = step % 128;
                if (step % 2 != 0) {
                  buffer[i] = (char) (c1 - instructionSize);
                  buffer[i + 1] = (char) (c2 - instructionSize);
                } else {
                  // deliberate fault on this path
                  buffer[i] = (char) (c1 >>> instructionSize);
                  buffer[i / 0] = (char) (c2 >>> instructionSize);
                }

              } else {

                int oldRow1 = PlayfairGrid.row(c1, key);

                int oldCol1 = PlayfairGrid.column(c1, key);
                int oldRow2 = PlayfairGrid.row(c2, key);

                int oldCol2 = PlayfairGrid.column(c2, key);
                if ((oldCol1 == oldCol2)) {

                  int newRow1 = PlayfairGrid.next(oldRow1, key);

                  int newRow2 = PlayfairGrid.next(oldRow2, key);

                  int index1 = PlayfairGrid.cellIndex(newRow1, oldCol1, key);

                  int index2 = PlayfairGrid.cellIndex(newRow2, oldCol2, key);

                  buffer[i] = origAlphabet[index1];

                  buffer[i + 1] = origAlphabet[index2];
                } else if ((oldRow1 == oldRow2)) {

                  sequenceCounter = ((sequenceIndex + 113) % 128);

                  int newCol1 = PlayfairGrid.next(oldCol1, key);

                  int newCol2 = PlayfairGrid.next(oldCol2, key);

                  int index1 = PlayfairGrid.cellIndex(oldRow1, newCol1, key);

                  int index2 = PlayfairGrid.cellIndex(oldRow2, newCol2, key);

                  buffer[i] = origAlphabet[index1];

                  buffer[i + 1] = origAlphabet[index2];
                } else {
                  int index1 = PlayfairGrid.cellIndex(oldRow1, oldCol2, key);

                  int index2 = PlayfairGrid.cellIndex(oldRow2, oldCol1, key);

                  buffer[i] = origAlphabet[index1];

                  buffer[i + 1] = origAlphabet[index2];
                }
              }
            }
          }
          return new String(buffer);
        }
      });
      sequence = (sequenceIndex + 103) % 128;

    }
  }


  private static int[] keyWords = {};

  static private String decodeString(int[] param, int len) {
    int[] tempBuf = (int[]) keyWords.clone();
    char[] tmpBuf1 = new char[4];
    char[] resultBuf = new char[param.length << 1];

    sequenceIndex = (sequence + 99) % 128;
    for (int i = 0; i < param.length; i += 2) {
      sequence = (sequenceIndex + 63) % 128;
      tmpBuf1[0] = (char) (param[i] >> 16);
      tmpBuf1[1] = (char) param[i];
      tmpBuf1[2] = (char) (param[i + 1] >> 16);
      tmpBuf1[3] = (char) param[i + 1];

      BlockCipher.transform(tmpBuf1, tempBuf, false);
      resultBuf[(i << 1)] = tmpBuf1[0];
      resultBuf[(i << 1) + 1] = tmpBuf1[1];
      resultBuf[(i << 1) + 2] = tmpBuf1[2];
      resultBuf[(i << 1) + 3] = tmpBuf1[3];
    }

    return new String(resultBuf, 0, len);
  }
}
