/*
 * Hosts the React Native screen for the app. It names the JavaScript root component and wraps the
 * root view for gesture handling. On creation it shows the boot splash and marks the window
 * secure, and it rebroadcasts configuration changes as an Intent.
 */
package mobi.ixrito.mobile;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.zoontek.rnbootsplash.RNBootSplash;

import mobi.ixrito.mobile.sogecashnet.R;

public class MainActivity extends ReactActivity {

  /**
   * The returned name must match the component the JavaScript bundle registers with AppRegistry,
   * or React Native has no root component to render.
   */
  @Override
  protected String getMainComponentName() {
    return "ProEnt";
  }

  @Override
protected ReactActivityDelegate createReactActivityDelegate() {
    // The anonymous delegate changes only the root view: RNGestureHandlerEnabledRootView lets
    // react-native-gesture-handler receive touches from the root down.
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
        return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

  @Override
public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The action is a plain, unqualified name, and Configuration travels as a Parcelable extra.
    // Any receiver registered for that action gets it.
    Intent intent = new Intent("onConfigurationChanged");
    intent.putExtra("newConfig", newConfig);
    this.sendBroadcast(intent);
  }

  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // super.onCreate runs first so the activity is set up before the splash is attached to it.
    RNBootSplash.init(R.drawable.bootsplash, this);
    
    // Disable screenshots
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
  }

  /**
   * onResume always runs after onCreate, so the secure flag set there is applied again on every
   * resume.
   */
  @Override
protected void onResume() {
    super.onResume();
    
    // Keep screenshots disabled
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
  }
}
