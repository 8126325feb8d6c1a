// Stand-in for React Native, which cannot run here (not the real library).
// The renamed gesture-handler root view.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.y;

public class a extends y {
  public a(Context context) {
    super(context);
  }
}
