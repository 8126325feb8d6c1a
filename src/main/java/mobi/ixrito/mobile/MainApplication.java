/*
 * Sets up the process for React Native. A single ReactNativeHost serves the bundled index module
 * with developer support off, and its package list is the generated one plus ExtraReactPackage.
 * onCreate then loads native libraries, installs multidex, turns on verbose logging and, unless
 * DebugFlags says otherwise, enables WebView debugging.
 */
package mobi.ixrito.mobile;

import android.content.Context;
import android.webkit.WebView;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.common.logging.FLog;

import java.util.List;

import mobi.ixrito.mobile.config.DebugFlags;
import mobi.ixrito.mobile.packages.ExtraReactPackage;

public class MainApplication extends MultiDexApplication implements ReactApplication {

  /**
   * One host per application, created with it and returned by getReactNativeHost() for the life of the process.
   */
  private final ReactNativeHost reactNativeHost =
      new ReactNativeHost(this) {
        @Override
protected String getJSMainModuleName() {
          return "index";
        }

        @Override
public boolean getUseDeveloperSupport() {
          // With developer support off, React Native loads the JavaScript bundle packaged in the
          // app instead of fetching it from a development server.
          return false;
        }

        @Override
protected List<ReactPackage> getPackages() {
          // ExtraReactPackage is appended after the generated package list, so it always comes last.
          List<ReactPackage> packages = new PackageList(this).getPackages();
          packages.add(new ExtraReactPackage());
          return packages;
        }
      };

  @Override
public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
public void onCreate() {
    super.onCreate();
    // SoLoader must be ready before React Native loads its native libraries, so it runs ahead of
    // the host setup below.
    SoLoader.init(this, false);
    MultiDex.install(this);
    initializeReactHost(this, getReactNativeHost().getReactInstanceManager());

    // VERBOSE is the lowest level, so every FLog message from React Native and its libraries is
    // printed.
    FLog.setMinimumLoggingLevel(FLog.VERBOSE);

    // WebView content debugging is a process-wide switch. It is turned on unless DebugFlags
    // reports it disabled, and nothing here turns it off again.
    if (!DebugFlags.isWebDebuggingDisabled()) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  private static void initializeReactHost(Context context, ReactInstanceManager host) {
    // Intentionally empty.
  }
}
