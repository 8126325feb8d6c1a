package mobi.ixrito.mobile.config;

/**
 * Debug switches of the app. A release build keeps WebView debugging off.
 */
public final class DebugFlags {
  private static final boolean WEB_DEBUGGING_DISABLED = true;

  private DebugFlags() {
  }

  public static boolean isWebDebuggingDisabled() {
    return WEB_DEBUGGING_DISABLED;
  }
}
