// Stand-in for React Native, which cannot run here (not the real library).
// The renamed ReactApplication: the Application that owns the host.
package com.facebook.react;

public interface p {
  u a();
}
