/*
 * Turns org.json trees into React Native bridge maps and arrays by walking each key or index and
 * recursing into nested objects and arrays. Both methods share the same type ladder, so a change
 * to one must be mirrored in the other. A value that matches no branch is skipped without error.
 */
package com.talratra.oob.sdk.json;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

  // Convert JSONObject to WritableMap
  public static WritableMap toWritableMap(JSONObject jsonObject) throws JSONException {
    WritableMap writableMap = Arguments.createMap();
    Iterator<String> iterator = jsonObject.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // The raw value only picks the branch; each branch then reads the same key again through the
      // matching typed getter.
      Object value = jsonObject.get(key);
      // Float and Double are checked before the general Number branch so fractional values keep
      // their decimals. Integer goes through getInt; any other Number, Long included, goes
      // through getDouble.
      if (value instanceof Float || value instanceof Double) {
        writableMap.putDouble(key, jsonObject.getDouble(key));
      } else if (value instanceof Integer) {
        writableMap.putInt(key, jsonObject.getInt(key));
      } else if (value instanceof Number) {
        // Values are carried as doubles, so a Long above 2^53 comes out rounded, e.g.
        // 9007199254740993 becomes 9007199254740992.
        writableMap.putDouble(key, jsonObject.getDouble(key));
      } else if (value instanceof Boolean) {
        writableMap.putBoolean(key, jsonObject.getBoolean(key));
      } else if (value instanceof String) {
        writableMap.putString(key, jsonObject.getString(key));
      } else if (value instanceof JSONObject) {
        writableMap.putMap(key, toWritableMap(jsonObject.getJSONObject(key)));
      } else if (value instanceof JSONArray) {
        writableMap.putArray(key, toWritableArray(jsonObject.getJSONArray(key)));
      } else if (value == JSONObject.NULL) {
        writableMap.putNull(key);
      }
    }
    return writableMap;
  }

  // Convert JSONArray to WritableArray
  public static WritableArray toWritableArray(JSONArray jsonArray) throws JSONException {
    WritableArray writableArray = Arguments.createArray();
    // An empty JSONArray skips the loop and yields an empty WritableArray.
    for (int i = 0; i < jsonArray.length(); i++) {
      Object value = jsonArray.get(i);
      if (value instanceof Float || value instanceof Double) {
        writableArray.pushDouble(jsonArray.getDouble(i));
      } else if (value instanceof Integer) {
        writableArray.pushInt(jsonArray.getInt(i));
      } else if (value instanceof Number) {
        writableArray.pushDouble(jsonArray.getDouble(i));
      } else if (value instanceof Boolean) {
        writableArray.pushBoolean(jsonArray.getBoolean(i));
      } else if (value instanceof String) {
        writableArray.pushString(jsonArray.getString(i));
      } else if (value instanceof JSONObject) {
        // Nested containers recurse, so the call depth grows with the nesting depth of the input.
        writableArray.pushMap(toWritableMap(jsonArray.getJSONObject(i)));
      } else if (value instanceof JSONArray) {
        writableArray.pushArray(toWritableArray(jsonArray.getJSONArray(i)));
      } else if (value == JSONObject.NULL) {
        writableArray.pushNull();
      }
    }
    return writableArray;
  }
}
