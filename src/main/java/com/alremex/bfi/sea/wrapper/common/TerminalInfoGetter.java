/*
 * Collects device and app details into an SEATerminalInformation for the protocol layer.
 * getTermInfo hashes the prefixed package name, reads app version, connection subtype, language
 * and OS version, and adds a hashed secure setting and, through getIPAddress, a hashed IP address,
 * logging failures on a monitor event. Names it passes to system services, settings, digests and
 * charsets come from decryptString, which reads slices of the static encodedChars table with
 * xorKey, both set in the static initializer. Everything is static and the class cannot be
 * instantiated.
 */
package com.alremex.bfi.sea.wrapper.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import com.alremex.bfi.sea.trust.StringDecoder;
import com.alremex.bfi.sea.trust.Platform;
import com.alremex.bfi.sea.crypto.CryptoException2;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.wrapper.filtered.Filtered;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

/**
 * encodedChars is the table every decryptString call reads a slice of, and xorKey is mixed into
 * each decoded character; both are assigned only in the static initializer.
 */
public class TerminalInfoGetter { private static char[] encodedChars;
  private static long xorKey;

  private TerminalInfoGetter() {}

  public static String getSDKVersion() {
    return Filtered.getSDKVersion();
  }

  /**
   * Throws NameNotFoundException if the app's own package cannot be found, and the unchecked
   * CryptoException2 if the digest algorithm or provider is unavailable, after marking the monitor
   * event failed.
   */
  public static SEATerminalInformation getTermInfo(StringDecoder cryptoConfig, Context context, String randomId, String versionCryptoEngine, String packagePrefix, String applicationName) throws PackageManager.NameNotFoundException
  {
    MessageDigest digest = null;

    MonitorEvent monitorEvent =
      Monitor.createEvent(
      Monitor.Tags.SDK
      .getTag(), Monitor.Method.GET_TERM_INFO, false);

    // The identity hashed for appIdent is packagePrefix followed by the app's package name.
    String packageName = packagePrefix + context.getPackageManager().getPackageInfo(context
      .getPackageName(), 0).packageName;
    byte[] packageNameBytes = packageName.getBytes();
    int packageNameBytesLength = packageNameBytes.length;

    // The digest is cut to getBufferSize() / 8 bytes; for example a size of 256 keeps the first 32
    // bytes, and a digest shorter than that makes the copy below throw.
    int authentAlgorithmSize = StringDecoder.getBufferSize() / 8;
    byte[] authentPackageNameBytes = new byte[authentAlgorithmSize];

    // On Android the default provider supplies the algorithm; on any other platform StringDecoder
    // names the provider.
    if (cryptoConfig.getPlatform() == Platform.Android) {
      try {
        digest =
          MessageDigest.getInstance(
          StringDecoder.digestAlgorithm());
      } catch (NoSuchAlgorithmException ex) {
        monitorEvent.appendMessage(ex.getMessage());
        monitorEvent.fail();

        throw new CryptoException2(ex);
      }
    } else {
      try {
        digest =
          MessageDigest.getInstance(
          StringDecoder.digestAlgorithm(),
          StringDecoder.securityProvider());
      } catch (NoSuchAlgorithmException ex) {
        monitorEvent.appendMessage(ex.getMessage());
        monitorEvent.fail();

        throw new CryptoException2(ex);
      } catch (NoSuchProviderException ex) {
        monitorEvent.appendMessage(ex.getMessage());
        monitorEvent.fail();

        throw new CryptoException2(ex);
      }
    }
    byte[] packageNameToAuthent = new byte[packageNameBytesLength];
    System.arraycopy(packageName.getBytes(), 0, packageNameToAuthent, 0,
      packageNameBytesLength);

    System.arraycopy(digest.digest(packageNameToAuthent), 0,
      authentPackageNameBytes, 0, authentAlgorithmSize);

    String appVersion = String.valueOf(
      context.getPackageManager().getPackageInfo(
      (context.getPackageName()), 0).versionName);

    // The shift drops any timeout below 65536, so the usual value contributes 0 and the slice is
    // 12 characters long.
    int serviceNameLength = 12 - (ViewConfiguration.getLongPressTimeout() >> 16);
    String idTel = "";

    ConnectivityManager connectivityManager =
      (ConnectivityManager)context
      .getSystemService((decryptString(serviceNameLength,
      TextUtils.indexOf("", "", 0), (char)(
      android.os.Process.myPid() >> 22))
      .intern()));
    // With no active network the connection type stays empty.
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    String connectionType = "";
    if (activeNetwork != null) {
      connectionType = activeNetwork.getSubtypeName();
    }
    String lang = Locale.getDefault().getLanguage();

    String osName = decryptString(6 -
      TextUtils.indexOf("", '0', 0, 0), 12 + (
      ViewConfiguration.getTouchSlop() >> 8), (char)(AndroidCharacter.getEastAsianWidth(
      '0') - 4))
      .intern();

    String osVersion = Build.VERSION.RELEASE;

    // A failure while reading or hashing the secure setting is only recorded on the monitor event;
    // udid then stays empty and the rest of the information is still returned.
    try {
      String androidId =
        Settings.Secure.getString(context
        .getContentResolver(), (decryptString(11 +
        TextUtils.lastIndexOf("", '0'), 19 -
        Color.blue(
        0), (char)(39313 + (
        ViewConfiguration.getWindowTouchSlop() >> 8)))
        .intern()));

      MessageDigest digestUdid =
        MessageDigest.getInstance((decryptString(6 - (
        ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
        29 - TextUtils.getOffsetAfter("", 0), (char)(64673 + (
        ViewConfiguration.getScrollDefaultDelay() >> 16)))
        .intern()));
      // The setting value is hashed with the algorithm and encoded with the charset whose names
      // are decoded here.
      digestUdid.update(androidId.getBytes((decryptString(
        View.MeasureSpec.getMode(0) + 5, 164 - PhoneNumberUtils.toaFromString(
        ""), (char)(27329 - (
        TextUtils.getCapsMode("", 0, 0))))
        .intern())));

      // Base64.DEFAULT ends the text with a line break, unlike the NO_WRAP encoding used for
      // appIdent.
      idTel = Base64.encodeToString(digestUdid.digest(), Base64.DEFAULT);
    }
    catch (Exception ex) {
      monitorEvent.appendMessage(ex.getMessage());
      monitorEvent.fail();
    }

    SEATerminalInformation termInfo = new SEATerminalInformation();
    termInfo.setAppVersion(appVersion);
    termInfo.setConnection(connectionType);
    termInfo.setLang(lang);
    termInfo.setOsName(osName);
    termInfo.setOsVersion(osVersion);
    termInfo.setUdid(idTel);
    termInfo.setRandomId(randomId);
    termInfo.setVersionCryptoEngine(versionCryptoEngine);
    float scrollFriction = ViewConfiguration.getScrollFriction();
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    // The sign tests yield -1, 0 or 1; with positive scroll friction and a positive global-action
    // timeout the slice is 5 characters starting at offset 40.
    termInfo.setVersionWhiteBox((decryptString(4 +
      (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), 39 + (
      globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), (char)(45042 - (
      ViewConfiguration.getLongPressTimeout() >> 16)))
      .intern()));
    termInfo.setIpAdress(getIPAddress());
    termInfo.setAppIdent(Base64.encodeToString(authentPackageNameBytes, Base64.NO_WRAP));
    termInfo.setAppName(applicationName);
    termInfo.setSdkVersion(getSDKVersion());

    return termInfo;
  }

  // Hash of the first non-loopback address, or an empty string if none can be read.
  private static String getIPAddress()
  {
    try {
      // Interfaces and addresses are scanned in the order the system lists them, and any
      // exception, including a null interface list passed to Collections.list, ends in the empty
      // fallback.
      for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (Iterator<InetAddress> addrs = Collections.list(intf.getInetAddresses()).iterator();
          addrs.hasNext();) {
          InetAddress addr = addrs.next();
          if (!addr.isLoopbackAddress()) {
            // Locale.ROOT keeps the upper-casing, and so the hash, independent of the device
            // language, for example for hex letters in IPv6 addresses.
            String hostAddress = addr.getHostAddress().toUpperCase(Locale.ROOT);

            long threadTime = SystemClock.currentThreadTimeMillis();
            MessageDigest digestIP =
              MessageDigest.getInstance((decryptString(6 +
              (ViewConfiguration.getEdgeSlop() >> 16), 29 + (
              ViewConfiguration.getScrollBarSize() >> 8), (char)(64672 + (
              threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)))
              .intern()));

            digestIP.update(hostAddress.getBytes((decryptString(5 -
              View.getDefaultSize(0, 0), 36 + (
              TextUtils.lastIndexOf("", '0', 0)),
              (char)(27329 + (View.MeasureSpec.getMode(0)))).intern())));

            return Base64.encodeToString(digestIP.digest(),
              Base64.DEFAULT);
          }
        }
      }
    } catch (Exception ex) {
      // Any failure falls back to an empty address.
    }

    return "";
  }

  // Decodes a slice of the shared character table.
  private static String decryptString(int length, int offset, char key)
  {
    char[] decoded = new char[length];
    for (int idx = 0; idx < length; idx++) {
      // Each output character is encodedChars[offset + idx] XORed with idx times xorKey and with
      // key, cut to 16 bits; offset + length must stay within the table.
      decoded[idx] = (char) (int) (encodedChars[offset + idx] ^ idx * xorKey ^ key);
    }
    return new String(decoded);
  }

  static
  {
    // Assigns the table and the key that decryptString reads.
    encodedChars = new char[0];

    xorKey = -5847193872774029448L;
  }
}
