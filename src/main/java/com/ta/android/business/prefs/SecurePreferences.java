package com.ta.android.business.prefs;

import android.util.Base64;
import android.content.Context;
import android.content.SharedPreferences;

import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

import app.data.serialization.ObjectSerializer;
import app.secure.session.SafeApiManager;
import app.text.cipher.CharKeyStream;

/**
 * Preferences store that keeps its values serialized and encrypted.
 */
public abstract class SecurePreferences {

    private final SharedPreferences prefs;
    private final ObjectSerializer serializer;
    private SafeApiManager cryptoProvider;
    private final String prefsName;
    private static int flipStateB = 1;
    private static int flipStateA;
    private static char keyChar = 38250;
    private static int keyInt = 0;
    private static long keyLong = 0L;

    public SecurePreferences(Context context, String prefsName, SafeApiManager cryptoProvider) {
        this.prefsName = prefsName;
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.serializer = new ObjectSerializer();
        this.cryptoProvider = cryptoProvider;
        new CryptoHelper();
    }

    private String encrypt(String value) {
        MonitorEvent monitorEvent;
        int i = flipStateA + 75;
        flipStateB = i % 128;
        int i2 = i % 2;
        boolean z = false;
        monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.ENCRYPT, false);
        if ((value != null ? (char) 3 : '2') != '2') {
            int i3 = flipStateB + 65;
            flipStateA = i3 % 128;
            z = i3 % 2 == 0;
            try {
                if ((!z ? '#' : '\'') != '#') {
                    byte[] encryptedBytes = this.cryptoProvider.getSafeApi().encrypt(value.getBytes());
                    return CryptoHelper.encodeBase64(encryptedBytes, 0);
                }
                byte[] encryptedBytes2 = this.cryptoProvider.getSafeApi().encrypt(value.getBytes());
                return CryptoHelper.encodeBase64(encryptedBytes2, 1);
            } catch (SafeBaseException e) {
                monitorEvent.appendMessage(e.getMessage());
                monitorEvent.fail();
                return null;
            }
        }
        monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 0, "", (char) 0).intern());
        monitorEvent.fail();
        return null;
    }

    public final boolean put(String key, Object value) throws EncodedException {
        MonitorEvent monitorEvent;
        String token;
        int i = flipStateB + 15;
        flipStateA = i % 128;
        int i2 = i % 2;
        boolean stored = false;
        monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.PUT, false);
        if ((key != null ? '\b' : 15) != 15) {
            if (value != null) {
                SharedPreferences.Editor editor = this.prefs.edit();
                String payloadString = this.serializer.serialize(value);
                // Stored form: serialized payload, separator, class name of the value
                String payloadWithSeparator = payloadString + unscramble("\u0000\u0000\u0000\u0000", "", 1679520226, "", (char) 18522).intern();
                token = payloadWithSeparator + value.getClass().getName();
                String encrypted = encrypt(token);
                if (encrypted == null) {
                    monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 661587113, "", (char) 0).intern());
                    monitorEvent.fail();
                    throw new EncodedException(unscramble("\u0000\u0000\u0000\u0000", "", -1422609556, "", (char) 0).intern(), key);
                }
                editor.putString(key, encrypted);
                editor.apply();
                stored = true;
            } else {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 661587113, "", (char) 0).intern());
                monitorEvent.fail();
            }
        } else {
            int i9 = flipStateA + 39;
            flipStateB = i9 % 128;
            if (i9 % 2 == 0) {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 1680488161, "", (char) 0).intern());
                monitorEvent.fail();
                try {
                    int length3 = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 1680488161, "", (char) 0).intern());
                monitorEvent.fail();
            }
        }
        int i10 = flipStateB + 13;
        flipStateA = i10 % 128;
        if ((i10 % 2 != 0 ? '9' : 'A') != 'A') {
            try {
                ((SecurePreferences) null).baseHashCode();
                return stored;
            } catch (Throwable th) {
                throw th;
            }
        }
        return stored;
    }

    public final boolean contains(String key) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.EXISTS, false);
        boolean z2 = false;
        if ((key == null ? '(' : 'J') != 'J') {
            int i = flipStateB + 65;
            flipStateA = i % 128;
            if (i % 2 == 0) {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 1680488161, "", (char) 0).intern());
                monitorEvent.fail();
            } else {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 1680488161, "", (char) 0).intern());
                monitorEvent.fail();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            }
        } else {
            z2 = this.prefs.contains(key);
        }
        int i2 = flipStateA + 59;
        flipStateB = i2 % 128;
        int i3 = i2 % 2;
        return z2;
    }

    protected final Object get(String key) throws EncodedException {
        MonitorEvent monitorEvent;
        Object fromString;
        int i = flipStateA + 13;
        flipStateB = i % 128;
        int i2 = i % 2;
        monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET, false);
        if ((key == null ? '}' : (char) 7) == 7) {
            String string = this.prefs.getString(key, null);
            if (string == null) {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 661587113, "", (char) 0).intern());
                monitorEvent.fail();
                return null;
            }
            try {
                String decrypted = decrypt(string);
                if (decrypted == null) {
                    monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 661587113, "", (char) 0).intern());
                    monitorEvent.fail();
                    throw new EncodedException(unscramble("\u0000\u0000\u0000\u0000", "", -1103470460, "", (char) 0).intern(), key);
                }
                int lastIndexOf = decrypted.lastIndexOf(unscramble("\u0000\u0000\u0000\u0000", "", 1679520226, "", (char) 18522).intern());
                String substring = decrypted.substring(0, lastIndexOf);
                fromString = this.serializer.deserialize(substring, Class.forName(decrypted.substring(lastIndexOf + 1)));
            } catch (EncodedException e) {
                throw e;
            } catch (Exception e2) {
                monitorEvent.appendMessage(e2.getMessage());
                monitorEvent.fail();
                return null;
            }
        } else {
            int i3 = flipStateB + 125;
            flipStateA = i3 % 128;
            if ((i3 % 2 != 0 ? '.' : ')') != ')') {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 1680488161, "", (char) 0).intern());
                monitorEvent.fail();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 1680488161, "", (char) 0).intern());
                monitorEvent.fail();
            }
            fromString = null;
        }
        return fromString;
    }

    protected final boolean remove(String key) {
        boolean z = false;
        SharedPreferences.Editor edit;
        MonitorEvent monitorEvent2 = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.REMOVE, false);
        if ((key == null ? 'D' : '9') == 'D') {
            monitorEvent2.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 1680488161, "", (char) 0).intern());
            monitorEvent2.fail();
            int i = flipStateB + 53;
            flipStateA = i % 128;
            int i1 = i % 2;
        } else {
            boolean contained = this.prefs.contains(key);
            if (contained) {
                int i2 = flipStateB + 39;
                flipStateA = i2 % 128;
                if (i2 % 2 != 0) {
                    edit = this.prefs.edit();
                    edit.remove(key);
                    edit.apply();
                    try {
                        ((SecurePreferences) null).baseHashCode();
                    } catch (Throwable th) {
                        throw th;
                    }
                } else {
                    edit = this.prefs.edit();
                    edit.remove(key);
                    edit.apply();
                }
            }
            z = contained;
        }
        return z;
    }

    protected String decrypt(String encryptedBase64) {
        MonitorEvent monitorEvent;
        int i = flipStateB + 31;
        flipStateA = i % 128;
        if ((i % 2 != 0 ? '\n' : (char) 29) != 29) {
            monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.DECRYPT, true);
        } else {
            monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.DECRYPT, false);
        }
        if (encryptedBase64 != null) {
            try {
                byte[] encrypted = CryptoHelper.decodeBase64(encryptedBase64, Base64.DEFAULT);
                byte[] decryptedBytes = this.cryptoProvider.getSafeApi().decrypt(encrypted);
                return new String(decryptedBytes);
            } catch (SafeBaseException e) {
                monitorEvent.appendMessage(e.getMessage());
                monitorEvent.fail();
                return null;
            }
        }
        monitorEvent.appendMessage(unscramble("\u0000\u0000\u0000\u0000", "", 0, "", (char) 0).intern());
        monitorEvent.fail();
        int i2 = flipStateA + 15;
        flipStateB = i2 % 128;
        int i3 = i2 % 2;
        return null;
    }

    public void clear() {
        MonitorEvent monitorEvent;
        int i = flipStateA + 11;
        flipStateB = i % 128;
        int i1 = i % 2;
        monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.CLEAR, false);
        this.prefs.edit().clear().apply();
        if (this.prefs.getAll() == null || this.prefs.getAll().keySet().isEmpty()) {
            monitorEvent.success();
            return;
        }
        int i3 = flipStateB + 73;
        flipStateA = i3 % 128;
        int i4 = i3 % 2;
        monitorEvent.fail();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String unscramble(String str, String str2, int i, String str3, char c) {
        if ("".equals(str2)) {
            return str2; // data emptied in the first commit: left as it is, undecoded
        }
        char[] keyChars = null;
        if ((str3 == null ? 1 : 0) != 1) {
            int i5 = flipStateA + 57;
            flipStateB = i5 % 128;
            if (i5 % 2 == 0) {
                keyChars = str3.toCharArray();
                try {
                    ((SecurePreferences) null).baseHashCode();
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                keyChars = str3.toCharArray();
            }
        }
        char[] dataChars = str2 != null ? str2.toCharArray() : null;
        char[] stateChars = null;
        if (str != null) {
            int i7 = flipStateB + 89;
            flipStateA = i7 % 128;
            if (i7 % 2 != 0) {
                stateChars = str.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                stateChars = str.toCharArray();
            }
        }
        char[] key = keyChars.clone();
        char[] state = stateChars.clone();
        key[0] = (char) (c ^ key[0]);
        state[2] += (char) i;
        int length3 = dataChars.length;
        char[] cArr = new char[length3];
        for (int i8 = 0; i8 < length3; i8++) {
            CharKeyStream.advance(key, state, i8);
            cArr[i8] = (char) (dataChars[i8] ^ key[(i8 + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
        }
        return new String(cArr);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
