// Stand-in for React Native, which cannot run here (not the real library).
// A FragmentActivity run through its delegate.
package com.facebook.react;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class ReactActivity extends FragmentActivity {
  private ReactActivityDelegate delegate;

  /** The main component's name. */
  protected abstract String getMainComponentName();

  /** Creates the delegate. */
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = createReactActivityDelegate();
    delegate.onCreate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    delegate.onPause();
  }
}
