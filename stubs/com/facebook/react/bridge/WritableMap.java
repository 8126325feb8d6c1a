// Stand-in for React Native, which cannot run here (not the real library).
// A map handed to JavaScript; toHashMap() reads it back as the real ReadableMap does.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
  void putNull(String key);

  void putBoolean(String key, boolean value);

  void putDouble(String key, double value);

  void putInt(String key, int value);

  void putString(String key, String value);

  void putMap(String key, WritableMap value);

  void putArray(String key, WritableArray value);

  HashMap<String, Object> toHashMap();
}
