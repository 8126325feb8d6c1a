// Stand-in for React Native, which cannot run here (not the real library).
// The renamed boot splash module: init shows the splash drawable behind the app's views.
package com.zoontek.rnbootsplash;

import android.app.Activity;

public class b {
  public static void a(int drawableResId, Activity activity) {
    activity.getWindow().setBackgroundDrawableResource(drawableResId);
  }
}
