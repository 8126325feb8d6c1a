package com.ta.android.business.safe.migration;

import android.content.Context;
import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ExpandableListView;

import com.alremex.bfi.sea.trust.StringDecoder;
import com.alremex.bfi.sea.wb.client.WBIOException;
import com.alremex.ta.security.blackandwhite.BlackAndWhiteAPIManager;
import com.alremex.ta.security.blackandwhite.exception.BlackAndWhiteException;
import com.ta.android.business.safe.SafeTA;
import com.ta.android.business.safe.exception.SafeException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Will handle the migration of old safe into this new safe implementation
 */
public class SafeV1Migration {


    private static int callState;
    private static int offset = 70;
    private static int callCounter = 1;
    /**
     * Ref to old safe (deprecated) implementation
     */
    private SafeTAv1 oldSafe;
    /**
     * CryptoEngineClientConfiguration ref to fill
     */
    private StringDecoder config;

    private SafeTA safe;
    /**
     * Boolean to tell if oldSafe is cleared or not
     */
    private static boolean oldSafeCleared;

    /**
     * Default constructor to initialize variables
     *
     * @param safeInput                 new safe receiving the migrated data
     * @param changingCryptoEngineCofig crypto engine configuration
     * @param context                   application context
     */
    public SafeV1Migration(SafeTA safeInput, StringDecoder changingCryptoEngineCofig, Context context) {
        this.safe = safeInput;
        config = changingCryptoEngineCofig;
        this.oldSafe = new SafeTAv1(context, new BlackAndWhiteAPIManager());
    }

    /**
     * Decodes an obfuscated string.
     *
     * @param offset  rotation applied to the decoded chars
     * @param isRight whether the decoded chars are reversed
     * @param shift   shift added to each char
     * @param length  length of the decoded string
     * @param str     str
     * @return String descrambled
     */
    private static String unscramble(int offset, boolean isRight, int shift, int length, String str) {
        char[] array = (str != null ? 44 : 59) == 44 ? str.toCharArray() : null;
        char[] output = new char[length];
        int state = callState + 123;
        callCounter = state % 128;
        for (int i = 0; i < length; i++) {
            state = callState + 39;
            callCounter = state % 128;
            output[i] = (char) (array[i] + shift);

            output[i] -= SafeV1Migration.offset;
        }
        if (offset > 0) {
            state = callState + 125;
            callCounter = state % 128;
            char[] temp = new char[length];
            System.arraycopy(output, 0, temp, 0, length);
            int realLength = length - offset;
            System.arraycopy(temp, 0, output, realLength, offset);
            System.arraycopy(temp, offset, output, 0, realLength);
        }
        if (isRight) {
            char[] temp = new char[length];
            int i = 0;
            while (i < length) {
                state = callCounter + 21;
                callState = state % 128;
                if (state % 2 != 0) {
                    temp[i] = output[(length >>> i) / 0];
                    i += 46;
                    continue;
                }
                temp[i] = output[length - i - 1];
                i++;
            }

            output = temp;
        }
        return new String(output);
    }

    /**
     * Check if the old safe has been cleared or not
     *
     * @return true if Cleared, false if not
     */
    static public boolean isOldSafeCleared() {
        int state = callState + 71;
        callCounter = state % 128;
        boolean cleared = oldSafeCleared;
        state = callState + 17;
        callCounter = state % 128;
        return cleared;
    }

    /**
     * Migrate the encrypted isafe/White Box Crypto table accordingly to the new Vault implementation
     * In case of exception, we will clear the oldSafe
     *
     * @throws SafeException if an element could not be read or written
     */
    private void migrateSafe() throws SafeException {
        MonitorEvent utilizationEvent = Monitor.createEvent(Monitor.Tags.TASAF.getTag(), Monitor.Method.MIGRATE_SAFE);
        List<String> listKeys;
        try {
            listKeys = (List<String>) this.oldSafe.getElement(SafeTA.SafeElement.PROFILE_LIST.getName());
            if ((listKeys == null ? 1 : 0) != 0) {

                utilizationEvent.appendMessage(unscramble(TextUtils.indexOf("", '0') + 12, true, Color.green(0) + 168, TextUtils.getOffsetAfter("", 0) + 13, "").intern());
                utilizationEvent.fail();
                return;
            }
            String currentIdentifier = (String) this.oldSafe.getElement(SafeTA.SafeElement.CURRENT_IDENTIFIER.getName());
            safe.addElement(SafeTA.SafeElement.CURRENT_IDENTIFIER.getName(), currentIdentifier);
            int state = callState + 69;
            callCounter = state % 128;
            for (String profileId : listKeys) {
                String profileEntry = SafeTA.SafeElement.PROFILE.getName() + profileId;
                Map<String, String> profile = (Map) this.oldSafe.getElement(profileEntry);
                if (profile == null) {
                    continue;
                }
                String authentKey = profile.get((SafeTA.ProfileElement.AUTHENT_KEY.getName()));
                if ((authentKey != null ? 25 : 27) == 25) {

                    InputStream inputStreamTab = new ByteArrayInputStream(Base64.decode(authentKey.getBytes(), Base64.DEFAULT));
                    writeTablesAndroid(profileId, inputStreamTab);
                    profile.remove(SafeTA.ProfileElement.AUTHENT_KEY.getName());
                } else {
                    state = callCounter + 97;
                    callState = state % 128;

                    utilizationEvent.appendMessage(unscramble(16 - Color.red(0), false, (android.os.Process.myPid() >> 22) + 169, AndroidCharacter.getMirror('0') - 32, "").intern());
                }

                safe.addElement(profileEntry, profile);
                state = callState + 103;
                callCounter = state % 128;
            }
            safe.addElement(SafeTA.SafeElement.PROFILE_LIST.getName(), listKeys);
            removeOldSafeData(listKeys);
            utilizationEvent.success();
        } catch (SafeException e) {
            utilizationEvent.appendMessage(e.getMessage());
            utilizationEvent.fail();
            this.oldSafe.clear();
            oldSafeCleared = true;
            throw e;
        }
    }

    /**
     * Remove all old safe data
     *
     * @param listKeys all the profile keys in the safe
     */
    private void removeOldSafeData(List<String> listKeys) {
        int state = callCounter + 113;
        callState = state % 128;
        if (state % 2 != 0) {
            int unused = 93 / 0;
        }
        for (String profileId : listKeys) {
            String profileEntry = SafeTA.SafeElement.PROFILE.getName() + profileId;
            oldSafe.removeElement(profileEntry);
        }
        oldSafe.removeElement(SafeTA.SafeElement.CURRENT_IDENTIFIER.getName());
        oldSafe.removeElement(SafeTA.SafeElement.PROFILE_LIST.getName());
        oldSafe.removeElement(SafeTA.SafeElement.PUBLIC_KEY.getName());
        oldSafe.removeElement(SafeTA.SafeElement.APP_NAME.getName());
        state = callState + 125;
        callCounter = state % 128;
    }

    /**
     * Write tables into android device. Stream is closed in this method.
     *
     * @param keyName           key name of authentication file
     * @param decodedKeyContent decoded key content
     */
    private void writeTablesAndroid(String keyName, InputStream decodedKeyContent) {
        MonitorEvent utilizationEvent = Monitor.createEvent(Monitor.Tags.TASAF.getTag(), Monitor.Method.WRITE_TABLES_ANDROID);
        OutputStream tablesOutputStream;
        try {
            tablesOutputStream = config.getContext().openFileOutput(keyName +
                    unscramble(-16777215 - Color.rgb(0, 0, 0), true,
                            116 - TextUtils.getOffsetAfter("", 0), 1 - ExpandableListView.getPackedPositionType(0L), "").intern() +
                    StringDecoder.tablesFileName(), Context.MODE_PRIVATE);

            byte[] buf = new byte[256];
            int state = callCounter + 119;
            callState = state % 128;
            int len;
            do {
                len = decodedKeyContent.read(buf);
                if (len != -1) {
                    state = callCounter + 5;
                    callState = state % 128;
                    if (state % 2 != 0) {
                        tablesOutputStream.write(buf, 1, len);
                    } else {
                        tablesOutputStream.write(buf, 0, len);
                    }
                } else {
                    break;
                }
            } while (true);

            tablesOutputStream.close();
            decodedKeyContent.close();
            utilizationEvent.success();
        } catch (FileNotFoundException e) {
            utilizationEvent.appendMessage(e.getMessage());
            utilizationEvent.fail();
            throw new WBIOException(e);
        } catch (IOException e) {
            utilizationEvent.appendMessage(e.getMessage());
            utilizationEvent.fail();
            throw new WBIOException(e);
        }
    }

    /**
     * Method call to migrate, will :
     * <li> Test if migration is needed or not
     * <li> Copy old safe injt the new safe implementation
     * <li> Delete old one
     *
     * @return true if the old safe had to be cleared after an error, false if not
     */
    public boolean migrate() {
        int state = callCounter + 39;
        callState = state % 128;
        MonitorEvent utilizationEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.MIGRATE, false);

        try {
            oldSafe.getSafe();
            oldSafeCleared = false;
            int i;
            if (oldSafe.getElement(SafeTA.SafeElement.CURRENT_IDENTIFIER.getName()) != null) {
                state = callState + 111;
                callCounter = state % 128;
                i = state % 2 != 0 ? 1 : 0;
            } else {
                state = callCounter + 109;
                callState = state % 128;
                i = 0;
            }
            if (i != 1) {
                return false;
            }
            migrateSafe();
        } catch (SafeException e) {
            utilizationEvent.appendMessage(e.getMessage());
            utilizationEvent.fail();
            oldSafe.clear();
            oldSafeCleared = true;
            return true;
        } catch (BlackAndWhiteException e) {
            oldSafe.clear();
            oldSafeCleared = true;
            return true;
        }
        return false;
    }
}
