// Stand-in for React Native, which cannot run here (not the real library).
// An array handed to JavaScript; toArrayList() reads it back as the real ReadableArray does.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {
  void pushNull();

  void pushBoolean(boolean value);

  void pushDouble(double value);

  void pushInt(int value);

  void pushString(String value);

  void pushMap(WritableMap value);

  void pushArray(WritableArray value);

  ArrayList<Object> toArrayList();
}
