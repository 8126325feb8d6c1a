/*
 * Gathers device and app attributes: a hashed IP address, the locale language, the OS release, the
 * app version, the active network subtype, a hashed secure setting and an app identifier. Most
 * getters wrap their work in a Monitor event and fail that event on any exception, returning an
 * empty string instead of throwing. Service names, setting keys and URL pieces come from
 * decodeString, which mixes class-level key values into each character. Instance getters read the
 * Context and AppConfig passed to the constructor; static ones need neither.
 */
package com.ta.android.business.device;

import android.util.Base64;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import strings.decoder.keys.KeyStream;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class DeviceInfo {

  /**
   * Set once by the constructor and read by the instance getters; a null context makes those
   * getters fail their event and return empty.
   */
  private Context context;
  private AppConfig config;

  public DeviceInfo(Context context, AppConfig config) {
    this.context = context;
    this.config = config;
  }

  public static String getDecodedConstant() {
    return decodeString("\0\0\0\0", "", -993438801, "", '\0').intern();
  }

  public static String getIpAddress() {
    String ip = "";
    // Created before the lookup; it is only marked failed in the catch, so a run that finds no
    // address still records no failure.
    MonitorEvent event =
        Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_IP_ADDRESS, false);
    try {
      // the first non-loopback address of the last interface that has one wins
      for (Iterator<NetworkInterface> en =
          Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); en.hasNext();) {
        for (Iterator<InetAddress> enInet =
            Collections.list(en.next().getInetAddresses()).iterator(); enInet.hasNext();) {
          InetAddress inetAddress = enInet.next();
          if (!inetAddress.isLoopbackAddress()) {
            // Uppercasing with Locale.ROOT keeps hex digits in IPv6 addresses in one case whatever
            // the device locale, so the same address always gives the same hash.
            String hash = inetAddress.getHostAddress().toUpperCase(Locale.ROOT);
            String encodedHash = CryptoHelper.encodeBase64(CryptoHelper.hash(hash.getBytes()), Base64.DEFAULT);
            ip = encodedHash;
            break;
          }
        }
      }
    } catch (Exception e) {
      event.appendMessage(e.getMessage());
      event.fail();
      // Resetting here drops any hash already taken from an earlier interface, so a failure
      // partway through yields empty rather than a partial result.
      ip = "";
    }

    return ip != null ? ip : "";
  }

  public static String buildPrefixedKey() {

    final String DMV;

    // Both sides decode identical arguments; when they compare equal, DMV is empty and the result
    // is just the decoded prefix i.
    if (decodeString("\0\0\0\0", "", 575308669, "", '\0').intern()
        .equals(decodeString("\0\0\0\0", "", 575308669, "", '\0').intern())) {
      DMV = "";
    } else {
      DMV = decodeString("\0\0\0\0", "", 0, "", '\0').intern();
    }

    final String i = decodeString("\0\0\0\0", "", -812319803, "", '\u81ea').intern();
    return i + DMV;
  }

  public static String getLanguage2() {
    String strLanguage = "";
    MonitorEvent event =
        Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_LANG, false);
    try {
      // Locale.getLanguage gives the language code only, without country or variant.
      String language = Locale.getDefault().getLanguage();
      if (language != null) {
        strLanguage = language;
      }
    } catch (Exception e) {
      event.appendMessage(e.getMessage());
      event.fail();
    }
    return strLanguage;
  }

  public static String getOsVersion() {
    String osVersion = "";
    // Reads the release string directly, without a Monitor event, so a null release simply returns
    // empty.
    String manufacturer = Build.VERSION.RELEASE;
    if (manufacturer != null) {
      osVersion = manufacturer;
    }
    return osVersion;
  }

  public final String getAppVersion() {
    String versionName = "";
    MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(),
        Monitor.Method.GET_APP_VERSION, false);
    try {
      // Flags 0 request no extra package data; an unknown package name throws and ends in the
      // catch below.
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      String packageInfoName = packageInfo.versionName;
      if (packageInfoName != null) {
        versionName = packageInfoName;
      }
    } catch (Exception e) {
      event.appendMessage(e.getMessage());
      event.fail();
    }
    return versionName;
  }

  /**
   * Returns the subtype name of the active network, or an empty string
   * if there is none.
   *
   * @return subtype name of the active network, or an empty string
   */
  public final String getNetworkType() {
    String networkType = "";

    MonitorEvent event =
        Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_CONNECTION, false);
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(
              decodeString("\0\0\0\0", "", 0, "", '\0').intern());
      if (cm != null) {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
          String typeName = activeNetwork.getSubtypeName();
          if (typeName != null) {
            networkType = typeName;
          }
        }
      }
    } catch (Exception e) {
      event.appendMessage(e.getMessage());
      event.fail();
    }

    return networkType;
  }

  public final String getUdid() {
    String udid = "";

    MonitorEvent event =
        Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_UDID, false);
    try {
      String settingValue =
          Settings.Secure.getString(context.getContentResolver(),
              decodeString("\0\0\0\0", "", 0, "", '\0').intern());

      // A null setting value makes getBytes throw, which fails the event and leaves udid empty.
      String hash = CryptoHelper.encodeBase64(CryptoHelper.hash(settingValue.getBytes()), Base64.DEFAULT);

      if (hash != null) {
        udid = hash;
      }
    } catch (Exception e) {
      event.appendMessage(e.getMessage());
      event.fail();
    }

    return udid;
  }

  /**
   * Returns Unique App Identifier
   *
   * @return Unique App Identifier
   */
  public final String getAppIdent() {
    String UAID = "";

    MonitorEvent event =
        Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_APP_IDENT, false);

    try {

      // resolveKey is called again below, so a non-null result here is resolved twice on the else
      // path.
      if (config.resolveKey(config.getAppKey()) == null) {
        final String hashStr = config.getPackageSuffix();

        // With a null suffix the identifier stays empty and no failure is recorded.
        if (hashStr != null) {
          String fixedHashStr = "";

          PackageManager pm = context.getPackageManager();
          if (pm != null) {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
              fixedHashStr = packageInfo.packageName;
            }

          }

          // Suffix comes first, then the package name; if the package lookup gives nothing, only
          // the suffix is hashed.
          String s = hashStr + fixedHashStr; // NOSONAR

          byte[] source = CryptoHelper.digest2(s.getBytes(), true);
          byte[] slice = new byte[16];
          // Keeps the first 16 digest bytes: a 32-byte digest keeps bytes 0 to 15 and drops 16 to
          // 31; a digest shorter than 16 makes arraycopy throw into the catch.
          System.arraycopy(source, 0, slice, 0, 16);
          UAID = CryptoHelper.encodeBase64Default(slice);
        }
      } else {
        UAID = hashString(config.resolveKey(config.getAppKey()));
      }
    } catch (Exception e) {
      event.appendMessage(e.getMessage());
      event.fail();
    }

    if (UAID != null) {
      return UAID;
    }

    return "";
  }

  /**
   * @return the hashed and encoded form of s, or an empty string on failure
   */
  public static String hashString(String s) {

    String a = "";

    // Logged under the app-identifier method, so failures here appear as app-identifier failures;
    // a null s throws and returns empty.
    MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(),
        Monitor.Method.GET_APP_IDENT, false);

    try {
      a = CryptoHelper.encodeBase64Default(CryptoHelper.hash(s.getBytes()));
    } catch (Exception e) {
      event.appendMessage(e.getMessage());
      event.fail();
    }

    if (a != null) {
      return a;
    }

    return "";
  }

  /**
   * These three values are XORed into every decoded character alongside the per-position key.
   */
  private static int keyMask = 95909295;

  private static long keyLong;

  private static char keyChar;

  /**
   * Works on copies of both key arrays: keyC is XORed into the first char of one, and x, cut to
   * its low 16 bits by the char cast, is added to the third char of the other; the output has as
   * many characters as u.
   */
  private static String decodeString(String keyS1, String u, int x, String keyS4, char keyC) {
    final char[] keyS4CharArray = keyS4.toCharArray();
    final char[] cyphers2Decrypt = u.toCharArray();
    final char[] keyS1CharArray = keyS1.toCharArray();

    char[] keyS4D = keyS4CharArray.clone();
    char[] keyS1D = keyS1CharArray.clone();
    keyS4D[0] = (char) (keyC ^ keyS4D[0]);
    keyS1D[2] += (char) x;

    char[] plain = new char[cyphers2Decrypt.length];
    for (int ix = 0; ix < plain.length; ix++) {
      KeyStream.advance(keyS4D, keyS1D, ix);
      // KeyStream.advance updates the key copies before each character, and position ix uses key
      // slot (ix + 3) % 4, so ix 0 reads slot 3 and ix 1 reads slot 0; the XOR widens to long and
      // the char cast keeps the low 16 bits.
      plain[ix] = (char) (cyphers2Decrypt[ix] ^ keyS4D[(ix + 3) % 4] ^ keyLong ^ keyMask ^ keyChar);
    }
    return new String(plain);
  }

  public static String appendDeviceId(String url) {
    // split treats the decoded separator as a regular expression; with no match, element 0 is the
    // whole prefixed key.
    final String s1 = buildPrefixedKey().split(
        decodeString("\0\0\0\0", "", 0, "", '\ua5ad').intern())[0];
    // The first and third pieces are decoded from identical arguments and surround s1, with the
    // last decoded piece after them.
    return url.concat(decodeString("\0\0\0\0", "", 274037326, "", '\u6e2c').intern()
        + s1
        + decodeString("\0\0\0\0", "", 274037326, "", '\u6e2c').intern()
        + decodeString("\0\0\0\0", "", 2075526164, "", '\0').intern());
  }
}
