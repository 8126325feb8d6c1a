// Stand-in for React Native, which cannot run here (not the real library).
// The renamed ReactNativeHost: it hands out the package list and creates the instance manager.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class u {
  private final Application application;
  private r instanceManager;

  protected u(Application application) {
    this.application = application;
  }

  /** The JavaScript entry module. */
  protected abstract String e();

  /** Whether developer support is on. */
  public abstract boolean k();

  /** The packages whose modules the host creates. */
  protected abstract List<v> g();

  /** The instance manager, created with the packages on first use. */
  public r h() {
    if (instanceManager == null) {
      instanceManager = new r(application, g());
    }
    return instanceManager;
  }
}
