// Stand-in for React Native, which cannot run here (not the real library).
// The renamed ReactActivity: a FragmentActivity run through its delegate.
package com.facebook.react;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class m extends FragmentActivity {
  private n delegate;

  /** The main component's name. */
  protected abstract String c();

  /** Creates the delegate. */
  protected n b() {
    return new n(this, c());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = b();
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
