// Stand-in for React Native, which cannot run here (not the real library).
// The boot splash module: init shows the splash drawable behind the app's views.
package com.zoontek.rnbootsplash;

import android.app.Activity;

public class RNBootSplash {
  public static void init(int drawableResId, Activity activity) {
    activity.getWindow().setBackgroundDrawableResource(drawableResId);
  }
}
