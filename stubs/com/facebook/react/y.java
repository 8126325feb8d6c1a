// Stand-in for React Native, which cannot run here (not the real library).
// The renamed ReactRootView: the view that the JavaScript app renders into.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class y extends FrameLayout {
  public y(Context context) {
    super(context);
  }
}
