package mobi.ixrito.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static boolean secure(MainActivity activity) {
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
  }

  @Test
  public void createAndResumeKeepTheSecureFlag() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
    assertTrue(secure(controller.get()));
    controller.start().resume();
    assertTrue(secure(controller.get()));
  }

  @Test
  public void configurationChangeIsRebroadcast() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Configuration newConfig = new Configuration(activity.getResources().getConfiguration());
    newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
    activity.onConfigurationChanged(newConfig);

    List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
    Intent intent = sent.get(sent.size() - 1);
    assertEquals("onConfigurationChanged", intent.getAction());
    Configuration extra = intent.getParcelableExtra("newConfig");
    assertNotNull(extra);
    assertEquals(Configuration.ORIENTATION_LANDSCAPE, extra.orientation);
  }
}
