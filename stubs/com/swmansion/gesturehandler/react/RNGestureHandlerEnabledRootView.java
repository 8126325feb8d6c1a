// Stand-in for React Native, which cannot run here (not the real library).
// The gesture-handler root view.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
  public RNGestureHandlerEnabledRootView(Context context) {
    super(context);
  }
}
