// Stand-in for React Native, which cannot run here (not the real library).
// It creates each package's native modules in one context, tracks
// the resumed Activity, and invokes a module's @ReactMethod methods as a JavaScript call would.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final ReactApplicationContext context;
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    context = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        modules.put(module.getName(), module);
      }
    }
  }

  public ReactApplicationContext getCurrentReactContext() {
    return context;
  }

  public NativeModule getNativeModule(String name) {
    return modules.get(name);
  }

  public void onHostResume(Activity activity) {
    context.setCurrentActivity(activity);
  }

  public void onHostPause() {
    context.setCurrentActivity(null);
  }

  /** Calls the module's @ReactMethod of that name with the arguments, a Promise last where it takes one. */
  public void invoke(String moduleName, String methodName, Object... args) {
    NativeModule module = modules.get(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("No native module " + moduleName);
    }
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName)
          && method.isAnnotationPresent(ReactMethod.class)
          && method.getParameterCount() == args.length) {
        try {
          method.invoke(module, args);
          return;
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
          throw new RuntimeException(e.getCause());
        }
      }
    }
    throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
  }
}
