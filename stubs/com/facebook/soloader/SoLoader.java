// Stand-in for React Native, which cannot run here (not the real library).
// SoLoader loads React Native's native libraries; none is present here, so init has nothing to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {
  }
}
