// Stand-in for React Native, which cannot run here (not the real library).
// The Application that owns the host.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
