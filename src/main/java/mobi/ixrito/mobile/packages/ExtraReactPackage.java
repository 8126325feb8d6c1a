package mobi.ixrito.mobile.packages;

import com.bravavia.BiometricsPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * The app's own native packages, beside those of the generated package list.
 */
public class ExtraReactPackage implements ReactPackage {
  private final BiometricsPackage biometricsPackage = new BiometricsPackage();

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return biometricsPackage.createNativeModules(reactContext);
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return biometricsPackage.createViewManagers(reactContext);
  }
}
