// Stand-in for React Native, which cannot run here (not the real library).
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  public static void runOnUiThread(Runnable runnable) {
    MAIN.post(runnable);
  }
}
