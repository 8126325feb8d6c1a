package mobi.ixrito.mobile;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.react.m;
import com.facebook.react.n;
import com.facebook.react.y;

import mobi.ixrito.mobile.sogecashnet.R;

public class MainActivity extends m {

  @Override
  protected String c() {
    return "ProEnt";
  }

  @Override
protected n b() {
    return new n(this, c()) {
      @Override
      protected y a() {
        return new com.swmansion.gesturehandler.react.a(MainActivity.this);
      }
    };
  }

  @Override
public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Each configuration change is rebroadcast with the action "onConfigurationChanged" and the
    // new Configuration in the "newConfig" extra; receivers must use those exact strings.
    Intent intent = new Intent("onConfigurationChanged");
    intent.putExtra("newConfig", newConfig);
    this.sendBroadcast(intent);
  }

  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    com.zoontek.rnbootsplash.b.a(R.drawable.bootsplash, this);
    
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
