package mobi.ixrito.mobile;

import android.content.Context;
import android.webkit.WebView;

import com.facebook.react.f_2;
import com.facebook.react.p;
import com.facebook.react.r;
import com.facebook.react.u;
import com.facebook.react.v;
import com.facebook.soloader.SoLoader;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.common.logging.FLog;

import java.util.List;

import mobi.ixrito.mobile.config.DebugFlags;
import mobi.ixrito.mobile.packages.ExtraReactPackage;

public class MainApplication extends MultiDexApplication implements p {

  /**
   * One host per application, created with it and returned by a() for the life of the process.
   */
  private final u reactNativeHost =
      new u(this) {
        @Override
protected String e() {
          return "index";
        }

        @Override
public boolean k() {
          return false;
        }

        @Override
protected List<v> g() {
          // ExtraReactPackage is appended after the list from f_2, so it always comes last.
          List<v> packages = new f_2(this).a();
          packages.add(new ExtraReactPackage());
          return packages;
        }
      };

  @Override
public u a() {
    return reactNativeHost;
  }

  @Override
public void onCreate() {
    super.onCreate();
    SoLoader.a(this, false);
    MultiDex.install(this);
    initializeReactHost(this, a().h());

    FLog.setMinimumLoggingLevel(FLog.VERBOSE);

    // This setting is static and process-wide, covering every WebView the app creates, not just
    // one instance.
    if (!DebugFlags.isWebDebuggingDisabled()) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  private static void initializeReactHost(Context context, r host) {
    // Intentionally empty.
  }
}
