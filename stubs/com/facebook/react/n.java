// Stand-in for React Native, which cannot run here (not the real library).
// The renamed ReactActivityDelegate: it gives the Activity its root view and reports the Activity's
// life to the host, as React Native does.
package com.facebook.react;

import android.app.Activity;

public class n {
  private final Activity activity;
  private final String mainComponentName;

  public n(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  /** Creates the root view. */
  protected y a() {
    return new y(activity);
  }

  private r instanceManager() {
    return ((p) activity.getApplication()).a().h();
  }

  void onCreate() {
    y rootView = a();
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
