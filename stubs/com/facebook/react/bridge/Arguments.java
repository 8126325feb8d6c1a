// Stand-in for React Native, which cannot run here (not the real library).
// Makes the maps and arrays that native code hands to JavaScript, kept as plain Java collections;
// nested maps and arrays read back as HashMap and ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaMap();
  }

  public static WritableArray createArray() {
    return new JavaArray();
  }

  private static final class JavaMap implements WritableMap {
    private final HashMap<String, Object> map = new HashMap<>();

    public void putNull(String key) { map.put(key, null); }
    public void putBoolean(String key, boolean value) { map.put(key, value); }
    public void putDouble(String key, double value) { map.put(key, value); }
    public void putInt(String key, int value) { map.put(key, value); }
    public void putString(String key, String value) { map.put(key, value); }
    public void putMap(String key, WritableMap value) { map.put(key, value == null ? null : value.toHashMap()); }
    public void putArray(String key, WritableArray value) { map.put(key, value == null ? null : value.toArrayList()); }
    public HashMap<String, Object> toHashMap() { return new HashMap<>(map); }
  }

  private static final class JavaArray implements WritableArray {
    private final ArrayList<Object> list = new ArrayList<>();

    public void pushNull() { list.add(null); }
    public void pushBoolean(boolean value) { list.add(value); }
    public void pushDouble(double value) { list.add(value); }
    public void pushInt(int value) { list.add(value); }
    public void pushString(String value) { list.add(value); }
    public void pushMap(WritableMap value) { list.add(value == null ? null : value.toHashMap()); }
    public void pushArray(WritableArray value) { list.add(value == null ? null : value.toArrayList()); }
    public ArrayList<Object> toArrayList() { return new ArrayList<>(list); }
  }
}
