// Stand-in for React Native, which cannot run here (not the real library).
// The view that the JavaScript app renders into.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  public ReactRootView(Context context) {
    super(context);
  }
}
