// Stand-in for React Native, which cannot run here (not the real library).
// It hands out the package list and creates the instance manager.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager instanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  /** The JavaScript entry module. */
  protected abstract String getJSMainModuleName();

  /** Whether developer support is on. */
  public abstract boolean getUseDeveloperSupport();

  /** The packages whose modules the host creates. */
  protected abstract List<ReactPackage> getPackages();

  /** The instance manager, created with the packages on first use. */
  public ReactInstanceManager getReactInstanceManager() {
    if (instanceManager == null) {
      instanceManager = new ReactInstanceManager(application, getPackages());
    }
    return instanceManager;
  }
}
