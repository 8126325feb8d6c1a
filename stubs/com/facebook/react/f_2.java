// Stand-in for React Native, which cannot run here (not the real library).
// The renamed PackageList, generated from the JavaScript app's native dependencies; none of them is
// in this tree, so the list starts empty and the app appends its own packages.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
  public f_2(u host) {
  }

  public List<v> a() {
    return new ArrayList<>();
  }
}
