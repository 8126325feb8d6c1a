package mobi.ixrito.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  @Test
  public void startCreatesTheHostWithTheAppsModules() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    ReactInstanceManager instanceManager = app.getReactNativeHost().getReactInstanceManager();
    assertSame(instanceManager, app.getReactNativeHost().getReactInstanceManager());
    assertNotNull(instanceManager.getNativeModule("Biometrics"));
  }
}
