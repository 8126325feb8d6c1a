// Stand-in for React Native, which cannot run here (not the real library).
// The package list, generated from the JavaScript app's native dependencies; none of them is
// in this tree, so the list starts empty and the app appends its own packages.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
  public PackageList(ReactNativeHost host) {
  }

  public List<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
