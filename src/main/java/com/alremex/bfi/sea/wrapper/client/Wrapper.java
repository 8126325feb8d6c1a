/*
 * Exposes the SDK's PIN, enrolment, authentication, key and fingerprint operations by coordinating
 * a ResponseHelper, whose safe holds profiles, identifiers, session keys and the public key, with
 * a CryptoEngineClient that produces and checks trusted data. Most operations open a MonitorEvent,
 * run their steps in a try block and return a SEAResponse. The response's return code starts as a
 * success value built by decode and is replaced by an error value on failure, with the exception's
 * simple class name as the label. Many crypto calls first read the current identifier, parse that
 * profile's stored session key with Gson and install it on the engine. initEnrolment and
 * initPinChange rebuild the engine from the stored public key with a fresh session key, and
 * setConfig creates a profile, selects it and hands the engine's session key to it. Fingerprint
 * key and prompt handling is forwarded unchanged to a Fingerprint instance.
 */
package com.alremex.bfi.sea.wrapper.client;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.alremex.bfi.sea.trust.CipherBase;
import com.alremex.bfi.sea.cryptoengine.client.CryptoEngineClient;
import com.alremex.bfi.sea.trust.StringDecoder;
import com.alremex.bfi.sea.trust.Platform;
import com.alremex.bfi.sea.cryptoengine.client.Serializer;
import com.alremex.bfi.sea.crypto.CryptoCheckedException;
import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAFingerprintAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAPlainAuthData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEAUserData;
import com.alremex.bfi.sea.wrapper.client.exception.ConfigurationException;
import com.alremex.bfi.sea.wrapper.client.manager.Fingerprint;
import com.alremex.bfi.sea.wrapper.client.manager.IAbstractListener;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.exceptions.WTALowException;
import com.ta.android.ResponseCodes;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.exceptions.IntegrityException;
import com.ta.android.business.safe.exception.SafeException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.List;

/**
 * Instances hold mutable engine and configuration state that several methods replace, so calls on
 * one instance are meant to run one at a time; nothing here synchronises them.
 */
public class Wrapper {

    /**
     * Subtracted from every character in decode after the caller's offset is added, so the net
     * shift per character is offset minus 15; an offset of 63 therefore moves each character up by
     * 48.
     */
    private static final int CHAR_SHIFT = 15;

    /**
     * Source of storage, of the safe (profiles, identifiers, session keys, public key) and of the
     * registration state, fingerprint state and TRC report used throughout.
     */
    private ResponseHelper business;
    /**
     * Stays null if the constructor could not build it; initEnrolment and initPinChange replace
     * it. Methods that catch Exception report a null engine as a NullPointerException label, while
     * writeAuthentKey tests for null explicitly.
     */
    private CryptoEngineClient cryptoEngineClient = null;
    /**
     * Built in the constructor without a certificate stream; initEnrolment and initPinChange
     * replace it with one that carries the decoded public key.
     */
    private StringDecoder clientConfig;
    /**
     * Built once over the same storage object that the engine receives.
     */
    private CipherBase cipherKey;
    /**
     * Each of these three Gson instances registers a serializer for exactly one protocol type;
     * disabling HTML escaping keeps characters such as < > & = and ' literal in the JSON handed to
     * the engine.
     */
    private Gson gsonAuthData = new GsonBuilder().registerTypeAdapter(SEAAuthData.class, new Serializer.AuthDataSerializer()).disableHtmlEscaping().create();
    private Gson gsonAuthContext = new GsonBuilder().registerTypeAdapter(SEAAuthContext.class, new Serializer.AuthContextSerializer()).disableHtmlEscaping().create();
    private Gson gsonFingerprintAuthData = new GsonBuilder().registerTypeAdapter(SEAFingerprintAuthData.class, new Serializer.FingerprintAuthDataSerializer()).disableHtmlEscaping().create();
    /**
     * Fingerprint keys and prompts go through this one instance, so its listening state persists
     * across the delegating methods below.
     */
    private Fingerprint fingerprint;
    /**
     * Kept for its application context, which is given to the string decoders, and for deleting
     * per-profile files in uninstallSecrets.
     */
    private Context mContext;
    /**
     * Replaced with a new list on each executeTRC_level_1 call; earlier reports are not kept.
     */
    private List<String> trcReport;

    /**
     * The constructor never throws on engine failure: a CryptoCheckedException is only recorded on
     * the monitor event, leaving cryptoEngineClient null until initEnrolment or initPinChange
     * rebuilds it.
     */
    public Wrapper(Context context) {
        // Unlike the SDK methods, this event uses the TABUS tag and the two-argument createEvent,
        // and it is closed with success or fail below.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TABUS.getTag(), Monitor.Method.WRAPPER);
        this.mContext = context;
        this.clientConfig = new StringDecoder();
        // The application context is stored instead of the caller's context, so the configuration
        // does not keep a possibly short-lived context alive.
        this.clientConfig.setContext(mContext.getApplicationContext());
        this.clientConfig.setPlatform(Platform.Android);

        this.business = new ResponseHelper(context);
        // The cipher base and the engine are given the same storage instance from business.
        this.cipherKey = new CipherBase(business.getStorage());
        this.fingerprint = new Fingerprint();

        try {
            // This is the only step that can throw here; everything before it always completes.
            this.cryptoEngineClient = new CryptoEngineClient(clientConfig, business.getStorage());
            monitorEvent.success();
        } catch (CryptoCheckedException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
        }
    }

    /**
     * Rebuilds an obfuscated string: shifts every character, rotates the result left and optionally reverses it.
     */
    private static String decode(int rotation, boolean reverse, int offset, int length, String encoded) {
        // A null input yields a null source, and the next check hands the null straight back.
        char[] source = encoded != null ? encoded.toCharArray() : null;
        // When the input is shorter than the requested length, no shift, rotation or reversal
        // happens and the input comes back unchanged.
        if (source == null || source.length < length) {
            return encoded; // hidden string emptied in the first commit: left as it is, undecoded
        }
        // Only the first length characters are used; any extra input characters are ignored.
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            // Char arithmetic wraps modulo 65536 because of the cast, so the shift and the later
            // subtraction of CHAR_SHIFT never fail, whatever the offset.
            result[index] = (char) (source[index] + offset);
            result[index] -= CHAR_SHIFT;
        }
        // Rotates left by rotation positions through a copy: with length 5 and rotation 2, tail is
        // 3, copy[0..1] lands at result[3..4] and copy[2..4] at result[0..2].
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int tail = length - rotation;
            System.arraycopy(copy, 0, result, tail, rotation);
            System.arraycopy(copy, rotation, result, 0, tail);
        }
        // Reversal runs after the rotation, so swapping these two blocks would give a different
        // result for the same arguments.
        if (reverse) {
            char[] reversed = new char[length];
            for (int index = 0; index < length; index++) {
                reversed[index] = result[length - index - 1];
            }
            result = reversed;
        }
        return new String(result);
    }

    /**
     * Any runtime exception from the business layer propagates; callers such as initAuthentication
     * and initRegisterAF turn it into an error return code.
     */
    private void executeTRC_level_1() {
        this.trcReport = business.getTRCLevel1Report();
    }

    /**
     * PIN trusting is delegated to cipherPin, which loads the current profile's session key first;
     * any exception from it, including IntegrityException, becomes an error code and label here
     * instead of propagating.
     */
    public SEAResponse registerPin(SEAPinData pinData) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.REGISTER_PIN, false);

        SEAResponse response = new SEAResponse();
        float maxVolume = AudioTrack.getMaxVolume();
        String returnLabel = "";
        float length = PointF.length(0.0F, 0.0F);
        // Each decode argument is assembled from framework calls compared against zero, every
        // comparison yielding -1, 0 or 1; intern returns the pooled instance of the resulting
        // text.
        String returnCode = decode(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1, true,
                63 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), -TextUtils.lastIndexOf("", '0'), "").intern();

        try {
            response.setSeatrustedData(this.cipherPin(pinData));
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            // Failure code built from a second set of decode arguments; it replaces the success
            // code only when cipherPin throws.
            returnCode = decode(Color.alpha(0) + 2, false, 120 - AndroidCharacter.getMirror('0'),
                    View.getDefaultSize(0, 0) + 2, "").intern();
            // The label carries only the exception's simple class name; the message goes to the
            // monitor event.
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Trusts a new PIN under the session key of the profile currently selected in the safe, read
     * fresh on this call.
     */
    public SEAResponse newPinChange(SEAPinData pinData, String identifier) {

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.NEW_PIN_CHANGE, false);

        SEAResponse response = new SEAResponse();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        String returnCode = decode(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1, true,
                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 62, 1 - Color.blue(0),
                "").intern();
        String returnLabel = "";

        try {

            // Session key lookup follows the current identifier stored in the safe, so the engine
            // is reconfigured with that profile's key before the PIN is trusted.
            String userId = getCurrentIdentifier();
            String sessionKeyStr = business.safe.getSessionKey(userId);
            // A plain Gson instance is enough here because SEASessionKeyData needs no custom
            // serializer.
            SEASessionKeyData sessionKey = new Gson().fromJson(sessionKeyStr, SEASessionKeyData.class);
            cryptoEngineClient.setSessionKey(sessionKey);
            response.setSeatrustedData(cryptoEngineClient.trustPinWithSessionKey(pinData, SEAPinData.class.getName()));
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            returnCode = decode(View.MeasureSpec.getMode(0) + 2, false,
                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 72,
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2, "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Validates the trusted context against the challenge key before trusting the current-PIN
     * authentication data, under the current profile's session key.
     */
    public SEAResponse currentPinChange(String identifier, String pinCode, SEATrustedData seaTrustedContext, SEAAuthContext authContext, SEAAuthData authData) {

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.CURRENT_PIN_CHANGE, false);

        SEAResponse response = new SEAResponse();
        String returnLabel = "";
        int rotation = -TextUtils.lastIndexOf("", '0');
        long uptimeMillis = SystemClock.uptimeMillis();
        String returnCode = decode(rotation, true, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 62,
                1 - TextUtils.indexOf("", "", 0), "").intern();

        try {

            // The session key is installed before the context check, so both the check and the
            // trust step run with this profile's key.
            String userId = getCurrentIdentifier();
            String sessionKeyStr = business.safe.getSessionKey(userId);
            SEASessionKeyData sessionKey = new Gson().fromJson(sessionKeyStr, SEASessionKeyData.class);
            cryptoEngineClient.setSessionKey(sessionKey);

            // The auth context is serialized with the registered AuthContextSerializer; the engine
            // compares that JSON with the trusted context using the stored challenge key for the
            // current identifier.
            boolean checkContext = cryptoEngineClient.checkContextWithChallengeKey(business.safe, this.getCurrentIdentifier(), seaTrustedContext, gsonAuthContext.toJson(authContext));

            // A failed check is not an exception: it sets a distinct failure code, leaves the
            // label empty and attaches no trusted data.
            if (!checkContext) {
                returnCode = decode(2 - KeyEvent.getDeadChar(0, 0), false, Color.blue(0) + 72,
                        2 - Color.argb(0, 0, 0, 0), "").intern();
            } else {
                // getCurrentIdentifier is read again from the safe for each call rather than
                // reusing userId.
                SEATrustedData seaTrustedData = cryptoEngineClient.trustAuthentData(this.getCurrentIdentifier(), gsonAuthData.toJson(authData));
                response.setSeatrustedData(seaTrustedData);
            }
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            // Exception path: a third decode argument set distinct from both the success code and
            // the context-mismatch code.
            int errorRotation = 2 - Drawable.resolveOpacity(0, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            returnCode = decode(errorRotation, false,
                    73 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    ExpandableListView.getPackedPositionType(0L) + 2, "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Unlike currentPinChange, this does not reload the session key from the safe; the engine is
     * used with whatever state earlier calls left on it.
     */
    public SEAResponse authentication(String subject, SEATrustedData seaTrustedContext, SEAAuthContext authContext, SEAPlainAuthData authData, String callRef) {

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.AUTHENTICATION, false);

        SEAResponse response = new SEAResponse();
        int rotation = ViewConfiguration.getEdgeSlop() >> 16;
        int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 63;
        String returnLabel = "";
        String returnCode = decode(rotation + 1, true, offset, -TextUtils.indexOf("", '0', 0, 0), "").intern();

        try {
            // A context check failure selects its own return code and skips trusting the auth
            // data.
            boolean checkContext = cryptoEngineClient.checkContextWithChallengeKey(business.safe, this.getCurrentIdentifier(), seaTrustedContext, gsonAuthContext.toJson(authContext));

            if (!checkContext) {
                returnCode = decode(1 - TextUtils.indexOf("", '0', 0, 0), false,
                        72 - (ViewConfiguration.getEdgeSlop() >> 16),
                        2 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), "").intern();
            } else {
                // Fingerprint data is serialized with the fingerprint serializer and tagged with
                // its own class name; any other auth data uses the generic serializer and the
                // SEAAuthData class name.
                if (authData instanceof SEAFingerprintAuthData) {
                    SEATrustedData seaTrustedData = cryptoEngineClient.trustAuthentData(this.getCurrentIdentifier(), gsonFingerprintAuthData.toJson(authData), SEAFingerprintAuthData.class.getName());
                    response.setSeatrustedData(seaTrustedData);
                } else {
                    SEATrustedData seaTrustedData = cryptoEngineClient.trustAuthentData(this.getCurrentIdentifier(), gsonAuthData.toJson(authData), SEAAuthData.class.getName());
                    response.setSeatrustedData(seaTrustedData);
                }
            }
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            // Exception path: sets the error return code and the exception's class name as label.
            float maxVolume = AudioTrack.getMaxVolume();
            returnCode = decode(3 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), false,
                    Drawable.resolveOpacity(0, 0) + 72, 2 - (ViewConfiguration.getWindowTouchSlop() >> 8), "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Same check-then-trust flow as authentication but without the fingerprint branch, using the
     * two-argument trustAuthentData.
     */
    public SEAResponse testAuthentication(SEATrustedData seaTrustedContext, SEAAuthContext authContext, SEAAuthData authData) {
        String returnLabel = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TEST_AUTHENTICATION, false);

        SEAResponse response = new SEAResponse();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        String returnCode = decode(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1, true,
                (ViewConfiguration.getTapTimeout() >> 16) + 63, 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                "").intern();

        try {
            boolean checkContext = cryptoEngineClient.checkContextWithChallengeKey(business.safe, this.getCurrentIdentifier(), seaTrustedContext, gsonAuthContext.toJson(authContext));
            if (!checkContext) {
                // Context mismatch path: a separate failure code, an empty label and no trusted
                // data.
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                returnCode = decode((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1, false,
                        (ViewConfiguration.getScrollBarSize() >> 8) + 72, 2 - TextUtils.getOffsetAfter("", 0),
                        "").intern();
            } else {
                SEATrustedData seaTrustedData = cryptoEngineClient.trustAuthentData(this.getCurrentIdentifier(), gsonAuthData.toJson(authData));
                response.setSeatrustedData(seaTrustedData);
            }
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            // Any exception, including from the context check or serialization, lands here.
            returnCode = decode(TextUtils.indexOf("", "", 0) + 2, false, 72 - (android.os.Process.myPid() >> 22),
                    AndroidCharacter.getMirror('0') - 46, "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Only refreshes the TRC report; the response never carries trusted data.
     */
    public SEAResponse initAuthentication() {
        String returnLabel = "";

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_AUTHENTICATION, false);
        SEAResponse response = new SEAResponse();
        String returnCode = decode((ViewConfiguration.getFadingEdgeLength() >> 16) + 1, true,
                (ViewConfiguration.getPressedStateDuration() >> 16) + 63,
                1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), "").intern();

        try {
            this.executeTRC_level_1();
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int rotation = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 2;
            int offset = 71 - TextUtils.indexOf("", '0');
            long elapsedRealtime = SystemClock.elapsedRealtime();
            returnCode = decode(rotation, false, offset,
                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1, "").intern();
            returnLabel = e.getClass().getSimpleName();
            response.setReturnCode(returnCode);
            response.setReturnLabel(returnLabel);
            return response;
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Writes the authentication key tables for the current profile; the stream is passed through
     * and not closed here, so the caller keeps ownership of it.
     */
    public SEAResponse writeAuthentKey(InputStream authentKeyData) {

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.WRITE_AUTHENT_KEY, false);

        SEAResponse response = new SEAResponse();

        String returnLabel = "";
        String returnCode = decode(-TextUtils.indexOf("", '0', 0), true, (ViewConfiguration.getWindowTouchSlop() >> 8) + 63,
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1, "").intern();

        try {

            // Read before the engine check, so an IntegrityException from the safe lands in the
            // catch even when the engine is null.
            String identifier = getCurrentIdentifier();

            // A missing engine and a missing identifier each produce a decoded code, label and
            // monitor message without throwing, and nothing is written.
            if (this.cryptoEngineClient == null) {
                monitorEvent.appendMessage(decode(8 - Color.alpha(0), false,
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 114,
                        24 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), "").intern());
                monitorEvent.fail();
                returnCode = decode(2 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), false,
                        TextUtils.indexOf("", '0', 0) + 73, 2 - (android.os.Process.myTid() >> 22), "").intern();
                returnLabel = decode(Color.rgb(0, 0, 0) + 16777227, true, 113 - Color.green(0),
                        65 - AndroidCharacter.getMirror('0'), "").intern();
            } else if (identifier == null) {
                monitorEvent.appendMessage(decode(6 - (ViewConfiguration.getScrollBarSize() >> 8), false,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 107, TextUtils.lastIndexOf("", '0', 0) + 12,
                        "").intern());
                monitorEvent.fail();
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                float scrollFriction = ViewConfiguration.getScrollFriction();
                returnCode = decode(3 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), false,
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 71,
                        2 - View.getDefaultSize(0, 0), "").intern();
                int labelRotation = 1 - View.getDefaultSize(0, 0);
                int labelOffset = 104 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                long labelThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                returnLabel = decode(labelRotation, true, labelOffset,
                        (labelThreadTimeMillis < -1L ? -1 : labelThreadTimeMillis == -1L ? 0 : 1) + 9,
                        "").intern();
            } else {
                // Reached only when both the engine and the identifier are present.
                cryptoEngineClient.writeTablesAndroid(identifier, authentKeyData);
            }
        } catch (Exception e) {
            // Exceptions thrown by writeTablesAndroid or getCurrentIdentifier end up here and
            // replace any code set above.
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            int rotation = TextUtils.lastIndexOf("", '0', 0) + 3;
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            returnCode = decode(rotation, false,
                    73 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                    TextUtils.indexOf("", "", 0, 0) + 2, "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Hands the trusted challenge key data, the safe and the current identifier to the engine
     * after installing that profile's session key.
     */
    public SEAResponse writeChallengeKey(SEATrustedData seaTrustedData) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.WRITE_CHALLENGE_KEY, false);

        SEAResponse response = new SEAResponse();

        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        String returnLabel = "";
        String returnCode = decode(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1, true,
                62 - TextUtils.lastIndexOf("", '0'), 1 - View.resolveSize(0, 0), "").intern();

        try {
            String userId = getCurrentIdentifier();
            String sessionKeyStr = business.safe.getSessionKey(userId);
            SEASessionKeyData sessionKey = new Gson().fromJson(sessionKeyStr, SEASessionKeyData.class);
            cryptoEngineClient.setSessionKey(sessionKey);

            // The safe is passed along with the identifier, so the engine's untrust step has
            // access to that profile's storage.
            cryptoEngineClient.untrustChallengeKeyWithSessionKey(business.safe, userId, seaTrustedData);
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            returnCode = decode((android.os.Process.myPid() >> 22) + 2, false,
                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 72, 2 - View.resolveSize(0, 0), "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * True only for REGISTERED; any other state, including a null state, gives false because
     * equals is called on the constant.
     */
    public Boolean getCurrentStatus() throws IntegrityException {
        Boolean result = false;

        ResponseHelper.RegistrationState currentStatus;
        try {
            currentStatus = business.getRegistrationState();
        } catch (DetailException e) {
            // Store failures surface as IntegrityException carrying the DetailException's detail
            // as label.
            throw integrityException(e, Monitor.Method.GET_STATUS_ACTIVATION);
        }
        if (ResponseHelper.RegistrationState.REGISTERED.equals(currentStatus)) {
            result = true;
        }

        return result;
    }

    /**
     * The safe switches the identifier first; if it refuses, false is returned and the engine's
     * session key is left untouched.
     */
    public Boolean setCurrentIdentifier(String identifier) throws IntegrityException {
        boolean result = business.safe.setCurrentIdentifier(identifier);
        if (!result) {
            return false;
        }

        SEASessionKeyData sessionKey;
        try {
            // The TRC report is refreshed after the switch succeeds but before the session key is
            // loaded.
            this.executeTRC_level_1();
            String sessionKeyStr = business.safe.getSessionKey(identifier);
            // A profile without a stored key, or one whose JSON parses to null, returns false, but
            // the safe's current identifier has already changed at this point.
            if (sessionKeyStr == null) {
                return false;
            }
            sessionKey = new Gson().fromJson(sessionKeyStr, SEASessionKeyData.class);
            if (sessionKey == null) {
                return false;
            }
            // After this the engine holds the new profile's key, which methods such as
            // authentication and trustUserData rely on because they do not reload it.
            cryptoEngineClient.setSessionKey(sessionKey);

        } catch (SafeException e) {
            // Only SafeException is converted; a Gson parse failure or a runtime exception from
            // the TRC refresh propagates unchanged.
            throw new IntegrityException(e.getMessage(), Monitor.Method.SET_CURRENT_IDENTIFIER, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel());
        }

        return true;
    }

    /**
     * Returns trusted PIN data under the current profile's session key; engine errors propagate as
     * CryptoCheckedException and safe errors become IntegrityException with the decryption-failure
     * label.
     */
    public SEATrustedData cipherPin(SEAPinData seaPinData) throws CryptoCheckedException, IntegrityException {

        try {
            String userId = getCurrentIdentifier();
            String sessionKeyStr = business.safe.getSessionKey(userId);
            SEASessionKeyData sessionKey = new Gson().fromJson(sessionKeyStr, SEASessionKeyData.class);
            cryptoEngineClient.setSessionKey(sessionKey);

            return cryptoEngineClient.trustPinWithSessionKey(seaPinData, SEAPinData.class.getName());
        } catch (SafeException e) {
            throw new IntegrityException(e.getMessage(), Monitor.Method.CIPHER_PIN, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel());
        }
    }

    /**
     * Mirror of cipherPin: installs the same profile's session key, then asks the engine to
     * recover the PIN from the trusted data.
     */
    public SEAPinData decipherPin(SEATrustedData seaTrustedData) throws CryptoCheckedException, IntegrityException {

        try {
            String userId = getCurrentIdentifier();
            String sessionKeyStr = business.safe.getSessionKey(userId);
            SEASessionKeyData sessionKey = new Gson().fromJson(sessionKeyStr, SEASessionKeyData.class);
            cryptoEngineClient.setSessionKey(sessionKey);

            return cryptoEngineClient.untrustPinWithSessionKey(this.getCurrentIdentifier(), seaTrustedData);
        } catch (SafeException e) {
            throw new IntegrityException(e.getMessage(), Monitor.Method.DECIPHER_PIN, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel());
        }
    }

    /**
     * initRegisterAF()
     * Initialisation for the registration process
     */
    public SEAResponse initRegisterAF() {
        // Like initAuthentication, this only refreshes the TRC report and reports success or
        // failure through the return code.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_REGISTER_AF, false);

        SEAResponse response = new SEAResponse();

        String returnCode = decode(View.getDefaultSize(0, 0) + 1, true,
                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 63,
                49 - AndroidCharacter.getMirror('0'), "").intern();
        String returnLabel = "";

        try {
            this.executeTRC_level_1();
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            returnCode = decode(KeyEvent.getDeadChar(0, 0) + 2, false, ExpandableListView.getPackedPositionType(0L) + 72,
                    Color.rgb(0, 0, 0) + 16777218, "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * trustUserData()
     * Allows to trust user data
     */
    public SEAResponse trustUserData(List<SEAUserData> listUserData) {

        // Trusts each user data item with whatever session key the engine already holds; no key is
        // loaded from the safe here.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRUST_USER_DATA, false);

        SEAResponse response = new SEAResponse();

        int rotation = 1 - (android.os.Process.myTid() >> 22);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        float length = PointF.length(0.0F, 0.0F);
        String returnCode = decode(rotation, true, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 62,
                1 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), "").intern();
        String returnLabel = "";

        try {
            // The engine result goes into the detail list of the response instead of the single
            // trusted data field.
            response.setSeaTrustedDataDetailList(cryptoEngineClient.trustEnrolmentDataWithSessionKey(listUserData));
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            int errorRotation = 2 - (android.os.Process.myPid() >> 22);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            returnCode = decode(errorRotation, false,
                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 72,
                    2 - TextUtils.indexOf("", "", 0, 0), "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Init enrolement for Android
     */
    public SEAResponse initEnrolment() {
        // Starts enrolment: rebuilds the engine from the stored public key, generates a new
        // session key and returns it trusted with that key.
        String returnLabel = "";
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_ENROLMENT, false);
        SEAResponse response = new SEAResponse();

        String returnCode = decode(View.MeasureSpec.getSize(0) + 1, true, 63 - ExpandableListView.getPackedPositionGroup(0L),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 1, "").intern();

        try {

            // The public key is stored as Base64 without line wraps; malformed input makes
            // Base64.decode throw IllegalArgumentException, which the catch below reports.
            String publicKey = business.safe.getPublicKey();
            InputStream certificate = new ByteArrayInputStream(Base64.decode(publicKey, android.util.Base64.NO_WRAP));

            // The configuration is rebuilt so the new engine receives the certificate stream along
            // with context and platform.
            clientConfig = new StringDecoder();
            clientConfig.setContext(mContext.getApplicationContext());
            clientConfig.setPlatform(Platform.Android);
            clientConfig.setInputStream(certificate);

            // The field is replaced before initCertificate runs, so if a later step throws, the
            // instance already holds this new engine.
            cryptoEngineClient = new CryptoEngineClient(clientConfig, this.business.getStorage());

            cryptoEngineClient.initCertificate();

            // The generated key lives only on the engine here; setConfig later passes the safe and
            // the new identifier to moveSessionKey.
            SEASessionKeyData sessionKey = cryptoEngineClient.genSessionKey();
            cryptoEngineClient.setSessionKey(sessionKey);

            // Clears the current profile so no existing identifier is associated with the
            // enrolment in progress.
            business.safe.resetCurrentIdentifier();

            response.setSeatrustedData(cryptoEngineClient.trustSessionKeyWithPublicKey());

            // The TRC refresh comes last, so a failure here replaces the success code even though
            // the response already carries trusted data.
            this.executeTRC_level_1();

        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            returnCode = decode(TextUtils.lastIndexOf("", '0') + 3, false, (KeyEvent.getMaxKeyCode() >> 16) + 72,
                    TextUtils.indexOf("", '0', 0, 0) + 3, "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Finishes the profile set-up after initEnrolment: creates the profile, selects it, marks
     * registration as INITIALISED and hands the engine's session key to the new profile.
     */
    public SEAResponse setConfig(String identifier, String profileName, String extra, String profileData) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.SET_CONFIG, false);
        SEAResponse response = new SEAResponse();
        String returnLabel = "";
        int rotation = TextUtils.indexOf("", "") + 1;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        String returnCode = decode(rotation, true, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 62,
                1 - Color.alpha(0), "").intern();

        try {
            // A missing identifier or profile name is reported as a NullPointerException
            if (identifier == null || profileName == null) {
                throw new NullPointerException();
            }
            // Steps are not rolled back: if a later one throws, earlier ones such as profile
            // creation remain in effect.
            business.safe.createProfile(identifier, profileName, profileData);
            business.safe.setCurrentIdentifier(identifier);
            business.setRegistrationState(ResponseHelper.RegistrationState.INITIALISED);
            // Needs the engine built by initEnrolment; with a null engine this throws
            // NullPointerException, which the catch reports.
            cryptoEngineClient.moveSessionKey(business.safe, identifier);
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            int errorRotation = 2 - View.getDefaultSize(0, 0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            float maxVolume = AudioTrack.getMaxVolume();
            returnCode = decode(errorRotation, false,
                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 71,
                    3 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Returns null when the business layer throws; the failure is only recorded on the monitor
     * event.
     */
    public SEATerminalInformation getSeaTerminalInformation() {
        SEATerminalInformation seaTerminalInformation = null;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_SEA_TERMINAL_INFORMATION, false);
        try {
            // SIMPLE mode, while getSeaTerminalInformationWithTRC below asks for WITH_LEVEL_1;
            // both log under the same monitor method.
            seaTerminalInformation = business.fetchTerminalInformation(ResponseHelper.AuthMode.SIMPLE);
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
        }

        return seaTerminalInformation;
    }

    public SEATerminalInformation getSeaTerminalInformationWithTRC() {
        SEATerminalInformation seaTerminalInformation = null;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_SEA_TERMINAL_INFORMATION, false);
        try {
            seaTerminalInformation = business.fetchTerminalInformation(ResponseHelper.AuthMode.WITH_LEVEL_1);
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
        }

        return seaTerminalInformation;
    }

    /**
     * May return null when no profile is selected; writeAuthentKey and uninstallSecrets check for
     * that case.
     */
    public String getCurrentIdentifier() throws IntegrityException {
        try {
            return business.safe.getCurrentIdentifier();
        } catch (SafeException e) {
            throw new IntegrityException(e.getMessage(), Monitor.Method.GET_CURRENT_IDENTIFIER, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel());
        }
    }

    public List<String> getIdentifiers() throws IntegrityException {
        try {
            // Uses the list variant with random ids, whereas uninstallSecrets reads the plain
            // identifier list.
            return business.safe.getIdentifierListWithRandomId();
        } catch (SafeException e) {
            throw new IntegrityException(e.getMessage(), Monitor.Method.GET_IDENTIFIER, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel());
        }
    }

    /**
     * Unlike initEnrolment, a safe failure reading the public key is thrown as IntegrityException
     * instead of being reported through the return code.
     */
    public SEAResponse initPinChange() throws IntegrityException {
        String returnLabel = "";

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_PIN_CHANGE, false);
        SEAResponse response = new SEAResponse();
        int rotation = 49 - AndroidCharacter.getMirror('0');
        int offset = View.MeasureSpec.getMode(0) + 63;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        String returnCode = decode(rotation, true, offset,
                currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1, "").intern();

        InputStream certificate;
        try {
            String publicKey = business.safe.getPublicKey();
            // This block converts only SafeException, so a Base64 decoding error propagates
            // unconverted.
            certificate = new ByteArrayInputStream(Base64.decode(publicKey, android.util.Base64.NO_WRAP));
        } catch (SafeException e) {
            throw new IntegrityException(e.getMessage(), Monitor.Method.INIT_PIN_CHANGE, ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel());
        }

        try {
            this.clientConfig = new StringDecoder();
            this.clientConfig.setInputStream(certificate);
            this.clientConfig.setContext(mContext.getApplicationContext());
            this.clientConfig.setPlatform(Platform.Android);

            // The engine and its configuration are replaced before the new session key exists.
            this.cryptoEngineClient = new CryptoEngineClient(clientConfig, business.getStorage());
            SEASessionKeyData sessionKey = this.cryptoEngineClient.genSessionKey();
            this.cryptoEngineClient.setSessionKey(sessionKey);
            // Here the session key is handed to the current profile before initCertificate, and
            // the current identifier is kept rather than reset as in initEnrolment.
            this.cryptoEngineClient.moveSessionKey(business.safe, this.getCurrentIdentifier());

            this.cryptoEngineClient.initCertificate();
            response.setSeatrustedData(this.cryptoEngineClient.trustSessionKeyWithPublicKey());

            // A TRC refresh failure turns the response into an error even though trusted data was
            // already set.
            this.executeTRC_level_1();

        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            returnCode = decode(1 - TextUtils.indexOf("", '0', 0, 0), false, 71 - ImageFormat.getBitsPerPixel(0),
                    ExpandableListView.getPackedPositionChild(0L) + 3, "").intern();
            returnLabel = e.getClass().getSimpleName();
        }

        response.setReturnCode(returnCode);
        response.setReturnLabel(returnLabel);
        return response;
    }

    /**
     * Removes the current profile with its two files, selects the first remaining identifier if
     * there is one, and resets the fingerprint state.
     */
    public Boolean uninstallSecrets() throws IntegrityException {

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TABUS.getTag(), Monitor.Method.UNINSTALL_SECRETS);

        String label;
        try {

            String currentIdentifier = getCurrentIdentifier();

            // Without a current profile nothing is removed; the failure message is built by decode
            // and false is returned.
            if (currentIdentifier == null) {
                label = decode(14 - TextUtils.indexOf("", "", 0), true,
                        AndroidCharacter.getEastAsianWidth('0') + 108,
                        16 - (ViewConfiguration.getFadingEdgeLength() >> 16), "").intern();
                monitorEvent.appendMessage(label);
                monitorEvent.fail();
                return false;
            }

            business.safe.removeProfile(currentIdentifier);
            // Each file name is the identifier, a decoded separator and the name supplied by
            // StringDecoder; deleteFile returns false for a missing file instead of throwing, and
            // the result is ignored.
            mContext.deleteFile(currentIdentifier
                    + decode((ViewConfiguration.getPressedStateDuration() >> 16) + 1, true,
                            60 - ExpandableListView.getPackedPositionChild(0L), 1 - TextUtils.indexOf("", ""), "").intern()
                    + StringDecoder.tablesFileName());
            mContext.deleteFile(currentIdentifier
                    + decode(49 - AndroidCharacter.getMirror('0'), true, Color.green(0) + 61,
                            1 - (ViewConfiguration.getScrollBarSize() >> 8), "").intern()
                    + StringDecoder.challengeKeyFileName());
            // The current identifier is reset before choosing a successor, so with an empty
            // remaining list no profile stays selected.
            business.safe.resetCurrentIdentifier();

            List<String> identifiers = business.safe.getIdentifierList();

            if (!identifiers.isEmpty()) {
                String newIdentifier = identifiers.get(0);
                business.safe.setCurrentIdentifier(newIdentifier);
            }

            // Fingerprint state is set to NOT_REGISTERED globally, not per profile.
            unregisterFingerprintStatus();

            monitorEvent.success();

        } catch (SafeException e) {
            label = ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getLabel();
            monitorEvent.fail();
            throw new IntegrityException(e.getMessage(), Monitor.Method.UNINSTALL_SECRETS, label);
        }

        return Boolean.TRUE;
    }

    public String getFingerprintStatus(String memberId) throws IntegrityException {
        try {
            // Returns the enum constant's name as the status text.
            return business.getFingerprintState().name();
        } catch (DetailException e) {
            throw integrityException(e, Monitor.Method.IS_FINGERPRINT_AVAILABLE);
        }
    }

    public void unregisterFingerprintStatus() throws IntegrityException {
        try {
            business.setFingerprintState(ResponseHelper.RegistrationState.NOT_REGISTERED);
        } catch (DetailException e) {
            throw integrityException(e, Monitor.Method.UNREGISTER_FINGERPRINT);
        }
    }

    /**
     * Unknown or null status text maps to UNKNOWN, because valueOf throws IllegalArgumentException
     * or NullPointerException, and that state is then stored.
     */
    public boolean setFingerprintStatus(String memberId, String entraId, String status) throws IntegrityException {
        ResponseHelper.RegistrationState state;

        try {
            state = ResponseHelper.RegistrationState.valueOf(status);
        } catch (IllegalArgumentException | NullPointerException e) {
            state = ResponseHelper.RegistrationState.UNKNOWN;
        }

        try {
            // The business layer's boolean result is returned directly.
            return business.setFingerprintState(state);
        } catch (DetailException e) {
            throw integrityException(e, Monitor.Method.REGISTER_FINGERPRINT);
        }
    }

    /**
     * Pure delegation: key generation, checking and deletion are handled by the Fingerprint
     * instance, and its exceptions pass through unchanged.
     */
    public PublicKey generateFingerprintKeys(String memberId) throws WTALowException {
        return fingerprint.generateFingerprintKeys(memberId);
    }

    public void checkFingerprintKeys(String memberId) throws WTALowException, ConfigurationException {
        fingerprint.checkFingerprintKeys(memberId);
    }

    public void deleteFingerprintKeys(String memberId) throws WTALowException {
        fingerprint.deleteFingerprintKeys(memberId);
    }

    /**
     * Prompt start, stop, cancel and finish below all act on the shared Fingerprint instance, so
     * they operate on the same listening session.
     */
    public boolean startListeningFingerprint(FragmentActivity fragmentActivity, String description, IAbstractListener fingerprintAuthenticationListener, BiometricPromptConfiguration biometricPromptConfiguration) throws WTALowException, ConfigurationException {
        return fingerprint.startListeningFingerprint(fragmentActivity, description, fingerprintAuthenticationListener, biometricPromptConfiguration);
    }

    public boolean stopListeningFingerprint() {
        return fingerprint.stopListeningFingerprint();
    }

    public boolean cancelAuthent() {
        return fingerprint.cancelAuthent();
    }

    public void finishFingerprintListening() {
        fingerprint.finishFingerprintListening();
    }

    /**
     * Returns false both for a context mismatch and for any exception, so callers cannot tell the
     * two apart from the result.
     */
    public Boolean verifyContext(SEATrustedData seaTrustedContext, SEAAuthContext authContext) {

        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.VERIFY_CONTEXT, false);

        Boolean result = false;
        try {
            result = cryptoEngineClient.checkContextWithChallengeKey(business.safe, this.getCurrentIdentifier(), seaTrustedContext, gsonAuthContext.toJson(authContext));
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
        }

        return result;
    }

    /**
     * Moves registration to REGISTERED, which makes getCurrentStatus return true; failures are
     * logged under the SET_CONFIG monitor method.
     */
    public boolean setEndEnrolmentDetails(String identifier, String entraId, String enrolID) throws IntegrityException {
        try {
            return business.setRegistrationState(ResponseHelper.RegistrationState.REGISTERED);
        } catch (DetailException e) {
            throw integrityException(e, Monitor.Method.SET_CONFIG);
        }
    }

    /**
     * Key derivation uses the safe and the currently selected profile; a null engine surfaces as
     * NullPointerException because nothing is caught here.
     */
    public byte[] deriveKey(byte[] receivedMessage) throws NoSuchAlgorithmException, IntegrityException {
        return cryptoEngineClient.deriveKey(business.safe, this.getCurrentIdentifier(), receivedMessage);

    }


    /** The business core reports a store failure as a DetailException; the Wrapper's callers take an IntegrityException. */
    private static IntegrityException integrityException(DetailException e, Monitor.Method method) {
        // The DetailException's detail becomes the IntegrityException's label, so callers see the
        // business layer's own code.
        return new IntegrityException(e.getMessage(), method, e.getDetail());
    }
}
