/*
 * Collects terminal and application attributes for protocol messages, reading them from the
 * Android context, the safe and system APIs. Values that could single out the device or app, such
 * as the IP address, Android ID and app identity, are hashed and Base64-encoded through the crypto
 * engine rather than returned raw. Fixed texts such as the OS name, SDK version parts and system
 * lookup keys are rebuilt on each call by decode from slices of encodedChars. Most public getters
 * open a monitoring event, and on error they record the exception message, mark the event failed
 * and return an empty string instead of throwing.
 */
package com.ta.android.business.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.ta.android.business.cec.CryptoEngineComponent;
import com.ta.android.business.safe.SafeTA;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TerminalInformationFactory {
      /**
       * This is the shared character table that decode slices by start offset and length, and
       * every decoded text in the class comes from it.
       */
      private static char[] encodedChars = {};
      private static final String OS_NAME = "";
      private Context context;
      private SafeTA safe;
      private CryptoEngineComponent cec;

      /**
       * The context is kept for package, system-service and settings lookups, the safe for the
       * stored app name and public key, and the crypto engine for hashing and Base64. Nothing is
       * read until a getter is called.
       */
      public TerminalInformationFactory(Context context, SafeTA safe, CryptoEngineComponent cec) {
        this.context = context;
        this.safe = safe;
        this.cec = cec;

      }


      /**
       * Décode une chaîne de la table d'obfuscation à partir des paramètres is (début, longueur, décalage, rotation).
       */
      private static String decode(boolean isRonly, int is[], String input) {
        byte flags[];
        try {
          // The input's bytes act as one flag per output character. A null input skips the flag
          // step, and a non-null one needs at least s2 bytes or the indexing below fails.
          flags = ((input == null) ? null : input.getBytes(""));
        } catch (UnsupportedEncodingException e) {
          throw sneakyThrow(e);
        }
        int s1 = is[0];
        int s2 = is[1];
        int mod = is[2];
        int rot = is[3];
        char[] result = new char[s2];
        System.arraycopy(encodedChars, s1, result, 0, s2);
        if (flags != null) {
          char[] res = new char[s2];
          char prec = 0;
          for (int i = 0; i < s2; ++i) {
            if (flags[i] == 1) {
              // Each char is twice its stored value plus its flag, minus the previous output char.
              // For example, stored 3 and 5 with flags 1 and 0 give 7, then 10 - 7 = 3.
              res[i] = (char) ((result[i] << 1) + 1 - prec);
            } else {
              res[i] = (char) ((result[i] << 1) - prec);
            }
            prec = res[i];
          }
          result = res;
        }
        if (rot > 0) {
          char[] res = new char[s2];
          System.arraycopy(result, 0, res, 0, s2);
          // This rotates left by rot, which must not exceed s2. With s2 = 5 and rot = 2, abcde
          // becomes cdeab, because the first rot chars move to the tail.
          System.arraycopy(res, 0, result, s2 - rot, rot);
          System.arraycopy(res, rot, result, 0, s2 - rot);
        }
        // Reversal runs after rotation and before the shift, so changing the order of these steps
        // changes the output.
        if ((isRonly) == true) {
          char[] res = new char[s2];
          for (int i = 0; i < s2; ++i) {
            res[i] = result[s2 - i - 1];
          }
          result = res;
        }
        // The shift by the third entry of is runs last, and a zero or negative value skips it.
        if (mod > 0) {
          for (int i = 0; i < s2; i++) {
            result[i] -= is[2];
          }
        }
        return new String(result);
      }


      /**
       * Relance l'exception sans avoir à la déclarer.
       */
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }


      /**
       * Version majeure du Sdk.
       */
      private String getSDKMajorVersion() {
        // split treats the decoded separator as a regular expression and keeps the part before the
        // first match. With no match, the whole version is returned.
        return getSDKVersion().split(decode(false, new int[]{}, "").intern())[0];
      }


      /**
       * Permet de rajouter la version du Sdk au nom de l'application.
       * 
       * @param name nom de l'application
       */
      public String formatAppName(String name) {
        String releaseNumber = getSDKMajorVersion();
        // name must be non-null because concat is called on it. The suffix is a decoded piece,
        // then the major version, then two more decoded pieces.
        return name.concat((decode(true, new int[]{}, "")).intern() +
                           releaseNumber + (decode(true, new int[]{}, "")).intern() + (
            decode(true, new int[]{}, "")).intern());
      }


      /**
       * Retourne l'identifiant de l'application après l'avoir haché.
       */
      public String getAppIdent() {
        String appName = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_APP_IDENT, false);
        String appIdentifier;
        try {
          // The stored app name for the current identifier picks the path. With none stored, the
          // identifier is derived from the public key and package name; otherwise the name itself
          // is hashed.
          String currentIdentifier = safe.getAppName(safe.getCurrentIdentifier());
          //Verifier si l'appName n'a pas été encore obtenu
          if (currentIdentifier == null) {
            String publicKey = safe.getPublicKey();
            if (publicKey != null) {
              String appIdent;
              PackageManager pm = context.getPackageManager();
              if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                appIdent = (pi != null) ? pi.packageName : ("");
              } else {
                appIdent = "";
              }
              //Computer appIdent
              String appIdentNonFormatted = publicKey + appIdent;
              byte[] hash = cec.hash(appIdentNonFormatted.getBytes(), true);
              byte[] _128bitsValue = new byte[16];
              // Only the first 16 bytes (128 bits) of the digest are kept. A shorter digest makes
              // arraycopy throw, and the catch turns that into an empty result.
              System.arraycopy(hash, 0, _128bitsValue, 0, 16);
              appIdentifier = cec.encodeB64(_128bitsValue);
            } else {
              // Without a public key nothing can be derived, and an empty string is returned while
              // the event is not marked failed.
              appIdentifier = "";
            }
          } else {
            // This delegates to the one-argument overload, which opens its own monitoring event
            // and returns an empty string on failure.
            appIdentifier = getAppIdent(safe.getAppName(safe.getCurrentIdentifier()));
          }
        } catch (Exception e) {
          appIdentifier = "";
          monitorEvent.appendMessage(e.getMessage());
          monitorEvent.fail();
        }
        return ((appIdentifier != null) ? appIdentifier : (appName));
      }


      /**
       * Retourne la version de l'application.
       */
      public String getAppVersion() {
        String appVersion = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_APP_VERSION, false);
        try {
          // A missing package throws NameNotFoundException, which the catch absorbs, so the result
          // stays empty.
          appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
          appVersion = ((appVersion != null) ? appVersion : "");
        } catch (Exception e) {
          monitorEvent.appendMessage(e.getMessage());
          monitorEvent.fail();
        }
        return appVersion;
      }


      /**
       * Retourne la chaine permettant de déterminer le type de connexion.
       *
       */
      public String getConnection() {
        String subType = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_CONNECTION, false);
        try {
          // Récupération du ConnectivityManager
          ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService((decode(true, new int[]{}, "")).intern());
          // Récupération des informations de type de connectivité
          NetworkInfo networkInfo = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
          // This reports the active network's subtype name, and it is empty when no network is
          // active.
          subType = (networkInfo != null) ? networkInfo.getSubtypeName() : null;
          subType = (subType != null) ? subType : "";
        } catch (Exception e) {
          monitorEvent.appendMessage(e.getMessage());
          monitorEvent.fail();
        }
        return subType;
      }


      /**
       * Retourne le modèle de l'appareil.
       */
      public String getDeviceModel() {
        // This uses Build.DEVICE, the industrial-design name, and falls back to empty only if it
        // is null.
        return (Build.DEVICE != null) ? Build.DEVICE : "";
      }


      /**
       * Retourne le hash encodé en Base64 d'une adresse IP non locale de la machine
       * (la première de chaque interface, la dernière interface l'emportant).
       *
       */
      public String getIPAddress() {
        String address = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_IP_ADDRESS, false);
        try {
          List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
          for (NetworkInterface intf : interfaces) {
            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
            for (InetAddress addr : addrs) {
              // Only loopback addresses are skipped, so link-local or private addresses can still
              // be chosen.
              if (!addr.isLoopbackAddress()) {
                // Upper-casing with Locale.ROOT keeps IPv6 hex digits in one case whatever the
                // default locale, so one address always gives the same hash.
                String sAddr = addr.getHostAddress().toUpperCase(Locale.ROOT);
                byte[] hashedAddr = cec.hash(sAddr.getBytes());
                address = cec.encodeB64(hashedAddr, 0);
                break;
              }
            }
          }
        } catch (Exception e) {
          monitorEvent.appendMessage(e.getMessage());
          monitorEvent.fail();
          // Resetting to empty discards any address already found on an earlier interface when a
          // later step throws.
          address = "";
        }
        return (address != null) ? address : "";
      }


      /**
       * Retourne le langage configuré de l'appareil.
       */
      public String getLang() {
        String lang = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_LANG, false);
        try {
          // This returns the language code of the JVM default locale, such as en, without a
          // region.
          lang = Locale.getDefault().getLanguage();
          lang = (lang != null ? lang : "");
        } catch (Exception e) {
          monitorEvent.appendMessage(e.getMessage());
          monitorEvent.fail();
        }
        return lang;
      }


      /**
       * Retourne le nom de l'OS.
       */
      public String getOSName() {
        // Decoded on each call, and intern makes repeated calls return the same String instance.
        return ((decode(true, new int[]{}, "")).intern());
      }


      /**
       * Retourne la version de l'OS.
       */
      public String getOSVersion() {
        String version = Build.VERSION.RELEASE;
        return (version != null) ? version : "";
      }


      /**
       * Retourne la version du Sdk.
       */
      public String getSDKVersion() {
        String releaseNumber;
        // The release suffix is added only when the two decoded values differ. When they are
        // equal, the version is the decoded base alone.
        if ((decode(false, new int[]{}, "")).intern().equals(decode(false, new int[]{}, "").intern())) {
          releaseNumber = "";
        } else {
          releaseNumber = (decode(true, new int[]{}, "")).intern();
        }
        return (decode(true, new int[]{}, "")).intern() + releaseNumber;
      }


      /**
       * Retourner l'UDID après l'avoir formaté et obfusqué.
       */
      public String getUdid() {
        String deviceUDID = "";
        String udid = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_UDID, false);
        try {
          String androidId =
            Settings.Secure.getString(context.getContentResolver(), (decode(true, new int[]{}, null)).intern());
          // Settings.Secure.getString returns null when the setting is absent, so getBytes throws
          // and the catch leaves udid empty.
          byte[] hash = cec.hash(androidId.getBytes());
          udid = cec.encodeB64(hash, 0);
        } catch (Exception e) {
          monitorEvent.appendMessage(e.getMessage());
          monitorEvent.fail();
        }
        return (udid != null) ? udid : deviceUDID;
      }


      /**
       * Retourne l'identifiant de l'application après l'avoir haché.
       *
       * @param appName identifiant de l'application
       */
      public String getAppIdent(String appName) {
        String appIdent = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_APP_IDENT, false);
        try {
          // getBytes uses the platform default charset. A null appName throws here and is caught,
          // which gives an empty result.
          byte[] appNameBytes = appName.getBytes();
          // Unlike the no-argument getAppIdent, this encodes the whole digest with no truncation
          // to 16 bytes.
          byte[] appNameSHA256 = cec.hash(appNameBytes);
          appIdent = cec.encodeB64(appNameSHA256);
        } catch (Exception e) {
          monitorEvent.appendMessage(e.getMessage());
          monitorEvent.fail();
        }
        return ((appIdent != null) ? appIdent : "");
      }
}
