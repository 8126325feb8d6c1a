/*
 * Registers one new instance of the biometrics native module with React Native for each
 * application context, and adds no view managers.
 */
package com.bravavia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class BiometricsPackage implements ReactPackage {

  @Override
  public List<ViewManager> createViewManagers (ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules (ReactApplicationContext reactContext) {
    return Collections.singletonList(new BiometricsModule(reactContext));
  }
}
