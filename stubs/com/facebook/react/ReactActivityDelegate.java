// Stand-in for React Native, which cannot run here (not the real library).
// It gives the Activity its root view and reports the Activity's
// life to the host, as React Native does.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  /** Creates the root view. */
  protected ReactRootView createRootView() {
    return new ReactRootView(activity);
  }

  private ReactInstanceManager instanceManager() {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  void onCreate() {
    ReactRootView rootView = createRootView();
    rootView.setTag(mainComponentName);
    activity.setContentView(rootView);
  }

  void onResume() {
    instanceManager().onHostResume(activity);
  }

  void onPause() {
    instanceManager().onHostPause();
  }
}
