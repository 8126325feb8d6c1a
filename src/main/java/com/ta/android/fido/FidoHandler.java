/*
 * Checks whether FIDO authentication through a paired Sesame Touch token can be used, then drives
 * token registration, fingerprint enrolment and the start of FIDO registration and authentication.
 * isFidoAvailable runs an ordered series of checks in which each failure is a typed exception that
 * a catch clause turns into one response code. It is also the only method that assigns
 * fidoManager, so it must run before the other flows, which all call that manager. Each public
 * flow opens a Monitor event, marks it failed on every error path and returns an SdkCommonResponse
 * instead of throwing. Text constants come from decodeString, which slices a shared static
 * character table.
 */
package com.ta.android.fido;

import android.os.Build;

import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitAuthenticationActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitRegisterAFActionResponseObject;
import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.google.android.gms.fido.Fido;
import com.ta.android.ResponseCodes;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.codec.FidoManager;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.codec.ResponseHelper.AuthMode;
import com.ta.android.business.codec.ResponseHelper.Profile;
import com.ta.android.business.codec.ResponseHelper.RegistrationState;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.MethodException;
import com.ta.android.business.errors.NestedException;
import com.ta.android.config.AppConfig;
import com.ta.android.config.ByteArrayDecoder;
import com.ta.android.config.CharKeyDecoder;
import com.ta.android.config.PairCipherDecoder;
import com.ta.android.config.PairSwapDecoder;
import com.ta.android.config.ProfileKey;
import com.ta.android.config.ProfileToken;
import com.ta.android.config.ReverseStringDecoder;
import com.ta.android.config.XorStringDecoder;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.ta.android.network.ApiClientFactory;
import com.ta.android.network.ServiceException;
import com.ta.android.protocol.IFidoBiometryCallback;
import com.ta.android.protocol.IFidoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Works through the ResponseHelper and ApiClientFactory handed to the superclass, and keeps only
 * the FIDO manager and the last error label as its own state.
 */
public final class FidoHandler extends ConfiguredHandler {

    /**
     * Set from the helper inside isFidoAvailable and nowhere else in this class; register,
     * addBiometry, initRegister and initAuthentication dereference it directly.
     */
    private FidoManager fidoManager;

    /**
     * Starts as the six-character slice at table offset 0. register, initRegister and
     * initAuthentication reset it to that value and switch it to the slice at offset 269 only when
     * a ServiceException is caught.
     */
    private String lastError = decodeString('\u8bbb', 0, 6).intern();

    public FidoHandler(final ResponseHelper helper, final ApiClientFactory client) {
        super(helper, client);
    }

    /**
     * Runs each check in order and stops at the first failure, so the reported code names the
     * earliest problem found. The default code RC_00_NOT_REGISTERED is returned unchanged only
     * when every check passes and the token's FIDO status is neither REGISTERED nor INITIALISED.
     * That is the result meaning FIDO can be set up now.
     */
    public final SdkCommonResponse isFidoAvailable() {

        final MonitorEvent availabilityEvent
                = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.IS_FIDO_AVAILABLE, false);
        // Catch clauses overwrite this code, so any path that throws nothing keeps it.
        final SdkCommonResponse commonResponse = new SdkCommonResponse(Code.RC_00_NOT_REGISTERED);

        try {
            // The helper is refreshed before its manager and state are read, so the checks below
            // see current values and not ones cached from an earlier call.
            helper.refresh();
            this.fidoManager = helper.getFidoManager();

            final RegistrationState registrationState = helper.getRegistrationState();

            // A device with no registered profile is rejected first; the PairSwapDecoder catch
            // maps it to RC_16_NO_PROFILES.
            if (!RegistrationState.REGISTERED.equals(registrationState)) {
                throw new PairSwapDecoder();
            }

            // API level 21 is the lowest accepted; anything below is thrown as AppConfig and
            // reported as RC_AF_01_OS_TOO_OLD.
            if (Build.VERSION.SDK_INT < 21) {
                throw new AppConfig();

            } else {
                try {
                    // Loading the class proves the Sesame Touch library is on the classpath.
                    // NoClassDefFoundError is caught along with ClassNotFoundException because
                    // resolving the class literal itself can fail to link when the library is
                    // absent.
                    Class.forName(sesameTouch.class.getName());

                } catch (final NoClassDefFoundError | ClassNotFoundException error) {
                    throw new XorStringDecoder(decodeString('\0', 87, 53).intern());
                }

                try {
                    // Same probe for Google Play Services FIDO; each library has its own message
                    // slice, offsets 87 and 140, so the event records which dependency was
                    // missing.
                    Class.forName(Fido.class.getName());

                } catch (final NoClassDefFoundError | ClassNotFoundException error) {
                    throw new XorStringDecoder(decodeString('\0', 140, 41).intern());
                }
            }

            // The permission name checked and the text put in the exception are the same decoded
            // slice, so the failure message names the permission that was not granted.
            if (!helper.hasPermission(decodeString('\0', 25, 28).intern())) {

                throw new ReverseStringDecoder(decodeString('\0', 25, 28).intern());
            }

            if (!helper.hasPermission(decodeString('\ua68d', 53, 34).intern())) {

                throw new ReverseStringDecoder(decodeString('\ua68d', 53, 34).intern());
            }

            // Bluetooth must be both present and switched on. Absence maps to
            // RC_AF_01_NO_BLUETOOTH through ProfileKey, and being switched off maps to
            // RC_AF_02_BLUETOOTH_NOT_ENABLED through ByteArrayDecoder.
            if (!helper.isProfileAvailable(Profile.BLUETOOTH)) {

                throw new ProfileKey(Profile.BLUETOOTH);
            }

            if (!helper.isProfileEnabled(Profile.BLUETOOTH)) {

                throw new ByteArrayDecoder(Profile.BLUETOOTH);
            }

            // The token gets the same two checks. Not available becomes RC_AF_02_TOKEN_NOT_PAIRED
            // and not enabled becomes RC_AF_02_TOKEN_UNAVAILABLE.
            if (!helper.isProfileAvailable(Profile.SESAME_TOUCH)) {

                throw new ProfileKey(Profile.SESAME_TOUCH);

            } else if (!helper.isProfileEnabled(Profile.SESAME_TOUCH)) {

                throw new ByteArrayDecoder(Profile.SESAME_TOUCH);
            }

            // Separate event for the fingerprint check, so a token read failure is logged apart
            // from the overall availability result.
            final MonitorEvent tokenBiometricsEvent
                    = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.CHECK_TOKEN_BIOMETRICS, false);

            try {

                // A count of zero means no fingerprint is enrolled on the token, reported as
                // RC_AF_02_TOKEN_NOT_ENROLLED through the ProfileToken catch.
                final int numberFinger = fidoManager.getFingerCount();
                if (numberFinger == 0) {

                    throw new ProfileToken(Profile.SESAME_TOUCH, decodeString('\0', 10, 15).intern());
                }

            } catch (final MethodException error) {

                // A MethodException while reading the count fails the inner event and is rethrown
                // as the token-disabled case, so the caller receives RC_AF_02_TOKEN_UNAVAILABLE
                // rather than RC_99_KO.
                tokenBiometricsEvent.appendMessage(error.getMessage());
                tokenBiometricsEvent.fail();
                throw new ByteArrayDecoder(Profile.SESAME_TOUCH);
            }

            // The manager's own FIDO state decides the last step: REGISTERED gives
            // RC_00_ALREADY_REGISTERED, INITIALISED gives RC_00_ALREADY_INITIALIZED, and every
            // other state leaves the default code in place.
            final RegistrationState fidoStatus = fidoManager.getFidoStatus();
            switch (fidoStatus) {
                case REGISTERED:
                    throw new CharKeyDecoder(decodeString('\0', 6, 4).intern());

                case INITIALISED:
                    throw new PairCipherDecoder(decodeString('\0', 6, 4).intern());
            }

        } catch (final DetailException error) {
            // DetailException is the only case that also sets a return label, copied from the
            // exception's detail, next to RC_81_DECRYPTION_FAILURE.
            commonResponse.set(Code.RC_81_DECRYPTION_FAILURE);
            commonResponse.setSdkReturnLabel(error.getDetail());
            availabilityEvent.appendMessage(error.getMessage());
            availabilityEvent.fail();

        } catch (final CharKeyDecoder error) {
            commonResponse.set(Code.RC_00_ALREADY_REGISTERED);
            availabilityEvent.appendMessage(error.getMessage());
            availabilityEvent.fail();

        } catch (final PairCipherDecoder initError) {
            commonResponse.set(Code.RC_00_ALREADY_INITIALIZED);
            availabilityEvent.appendMessage(initError.getMessage());
            availabilityEvent.fail();

        } catch (final PairSwapDecoder pairError) {
            commonResponse.set(Code.RC_16_NO_PROFILES);
            availabilityEvent.appendMessage(pairError.getMessage());
            availabilityEvent.fail();

        } catch (final AppConfig configError) {
            commonResponse.set(Code.RC_AF_01_OS_TOO_OLD);
            availabilityEvent.appendMessage(configError.getMessage());
            availabilityEvent.fail();

        } catch (final ReverseStringDecoder permissionError) {
            commonResponse.set(Code.RC_AF_01_PERMISSION_NOT_GRANTED);
            availabilityEvent.appendMessage(permissionError.getMessage());
            availabilityEvent.fail();

        } catch (final ProfileKey profileError) {

            // The response code depends on which profile the exception carries; a profile other
            // than the two checked above falls back to RC_99_KO.
            availabilityEvent.appendMessage(profileError.getMessage());
            availabilityEvent.fail();
            switch (profileError.getProfile()) {
                case BLUETOOTH:
                    commonResponse.set(Code.RC_AF_01_NO_BLUETOOTH);
                    break;

                case SESAME_TOUCH:
                    commonResponse.set(Code.RC_AF_02_TOKEN_NOT_PAIRED);
                    break;

                default:
                    commonResponse.set(Code.RC_99_KO);
            }

        } catch (final ByteArrayDecoder profileError) {

            availabilityEvent.appendMessage(profileError.getMessage());
            availabilityEvent.fail();
            switch (profileError.getProfile()) {
                case BLUETOOTH:
                    commonResponse.set(Code.RC_AF_02_BLUETOOTH_NOT_ENABLED);
                    break;

                case SESAME_TOUCH:
                    commonResponse.set(Code.RC_AF_02_TOKEN_UNAVAILABLE);
                    break;

                default:
                    commonResponse.set(Code.RC_99_KO);
            }

        } catch (final XorStringDecoder libraryError) {
            commonResponse.set(Code.RC_AF_01_MISSING_DEPENDENCY);
            availabilityEvent.appendMessage(libraryError.getMessage());
            availabilityEvent.fail();

        } catch (final ProfileToken profileError) {
            availabilityEvent.appendMessage(profileError.getMessage());
            availabilityEvent.fail();
            switch (profileError.getProfile()) {
                case SESAME_TOUCH:
                    commonResponse.set(Code.RC_AF_02_TOKEN_NOT_ENROLLED);
                    break;

                default:
                    commonResponse.set(Code.RC_99_KO);
            }

        } catch (final Exception error) {

            // Anything not matched by a typed catch becomes RC_99_KO, so the method never lets an
            // exception reach the caller.
            commonResponse.set(Code.RC_99_KO);
            availabilityEvent.appendMessage(error.getMessage());
            availabilityEvent.fail();
        }

        return commonResponse;
    }

    /**
     * Confirms the pairing of the token with the server. On success it sets the manager's FIDO
     * status to REGISTERED, so a later isFidoAvailable reports RC_00_ALREADY_REGISTERED.
     */
    public final SdkCommonResponse register() {

        final MonitorEvent registerEvent
                = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.REGISTER_ST_FIDO, false);
        // Cleared at the start so getLastError reflects only this call.
        this.lastError = decodeString('\u8bbb', 0, 6).intern();
        final SdkCommonResponse commonResponse = new SdkCommonResponse(Code.RC_99_KO);

        try {
            final String identifier = helper.getKey();
            // WITH_LEVEL_1 is set before the challenge and token are read, while the later flows
            // use SIMPLE.
            this.helper.setAuthMode(AuthMode.WITH_LEVEL_1);
            final String challenge = this.fidoManager.getChallenge();
            final String token = this.fidoManager.getToken();

            // The key is checked before the challenge and the token. A missing key wins over
            // missing data, and a missing challenge or token both give RC_99_NULL_DATA with the
            // same message.
            if (identifier == null) {
                commonResponse.set(Code.RC_16_NO_PROFILES);
                registerEvent.appendMessage(decodeString('\0', 213, 16).intern());
                registerEvent.fail();

            } else if (challenge == null) {
                commonResponse.set(Code.RC_99_NULL_DATA);
                registerEvent.appendMessage(decodeString('\u3331', 278, 10).intern());
                registerEvent.fail();

            } else if (token == null) {
                commonResponse.set(Code.RC_99_NULL_DATA);
                registerEvent.appendMessage(decodeString('\u3331', 278, 10).intern());
                registerEvent.fail();

            } else {

                // Packs the challenge and the pairing token as two key/value entries in that
                // order, each key a decoded table slice.
                final List<SEAClearData> clearData = new ArrayList<>();

                final SEAClearData genericChallenge = new SEAClearData();
                genericChallenge.setKey(decodeString('\u1128', 288, 11).intern());
                genericChallenge.setValue(challenge);

                final SEAClearData pairingToken = new SEAClearData();
                pairingToken.setKey(decodeString('\0', 299, 14).intern());
                pairingToken.setValue(token);

                clearData.add(genericChallenge);
                clearData.add(pairingToken);

                final CommonServerResponse response = null;
                if (decode(response.getReturnCode())
                        .equals(ResponseCodes.Code.RC_00_OK.getCode())) {

                    // The status is updated only on an RC_00_OK return; any other code is raised
                    // as a ServiceException carrying the server's code and label.
                    this.fidoManager.setFidoStatus(RegistrationState.REGISTERED);
                    commonResponse.set(Code.RC_00_OK);

                } else {

                    throw new ServiceException(response.getReturnCode(), response.getReturnLabel());
                }
            }

        } catch (final DetailException error) {
            commonResponse.set(Code.RC_81_DECRYPTION_FAILURE);
            commonResponse.setSdkReturnLabel(error.getDetail());
            registerEvent.appendMessage(error.getMessage());
            registerEvent.fail();

        } catch (final ServiceException error) {

            registerEvent.appendMessage(error.getMessage());
            registerEvent.fail();
            // The response takes its code from the ServiceException, and lastError switches to the
            // slice at offset 269.
            commonResponse.set(error);
            this.lastError = decodeString('\0', 269, 9).intern();
        }

        return commonResponse;
    }

    /**
     * Returns whichever of the two decoded labels the most recent register, initRegister or
     * initAuthentication call left behind.
     */
    public final String getLastError() {

        return this.lastError;
    }

    /**
     * Starts enrolment of a further fingerprint on the token, passing the current finger count to
     * the manager.
     */
    public final SdkCommonResponse addBiometry(final IFidoBiometryCallback callbacks) {

        MonitorEvent biometryEvent
                = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.ADD_BIOMETRY, false);

        try {
            final int fingerCount = this.fidoManager.getFingerCount();

            // Only negative counts are rejected. Zero passes, so enrolling the first fingerprint
            // is allowed here even though isFidoAvailable treats zero as not enrolled.
            if (fingerCount < 0) {
                final SdkCommonResponse commonResponse = new SdkCommonResponse(Code.RC_99_INVALID_COUNT);
                biometryEvent.appendMessage(decodeString('\0', 181, 18).intern());
                biometryEvent.fail();
                return commonResponse;
            }

            if (callbacks == null) {
                final SdkCommonResponse commonResponse = new SdkCommonResponse(Code.RC_99_MISSING_CALLBACKS);
                biometryEvent.appendMessage(decodeString('\ue147', 199, 14).intern());
                biometryEvent.fail();
                return commonResponse;

            } else {
                // RC_00_OK here means only that enrolment was started; the progress and outcome go
                // to the supplied callbacks.
                this.fidoManager.addFinger(fingerCount, callbacks);
                return new SdkCommonResponse(Code.RC_00_OK);
            }
        } catch (final NestedException error) {
            // The response code comes from the exception's inner value, so the manager's own error
            // code reaches the caller; a plain MethodException gives only RC_99_KO.
            final SdkCommonResponse commonResponse = new SdkCommonResponse(error.getInner());
            biometryEvent.appendMessage(error.getMessage());
            biometryEvent.fail();
            return commonResponse;
        } catch (final MethodException error) {
            final SdkCommonResponse commonResponse = new SdkCommonResponse(Code.RC_99_KO);
            biometryEvent.appendMessage(error.getMessage());
            biometryEvent.fail();
            return commonResponse;
        }

    }

    /**
     * Joins the configured facet prefix and the action id of
     * GET_AUTHENTICATION_FIDO_FACET_ID_ACTION. initRegister and initAuthentication both use it, so
     * registration and authentication present the same facet.
     */
    private String getFacetId() {

        return this.config.getSettings().getFacetPrefix()
                + ApiClientFactory.FidoActionType.GET_AUTHENTICATION_FIDO_FACET_ID_ACTION.getActionId();
    }

    /**
     * Asks the server to start FIDO registration and hands the returned challenge, with the facet
     * id, to the manager, which reports the result through the callbacks.
     */
    public final SdkCommonResponse initRegister(final IFidoCallback callbacks) {

        final MonitorEvent initRegisterEvent
                = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_REGISTER_ST_FIDO, false);
        this.lastError = decodeString('\u8bbb', 0, 6).intern();
        final SdkCommonResponse commonResponse = new SdkCommonResponse(Code.RC_99_KO);

        try {
            final String identifier = helper.getKey();
            // Unlike register, this flow and initAuthentication use AuthMode.SIMPLE.
            this.helper.setAuthMode(AuthMode.SIMPLE);

            if (identifier == null) {
                commonResponse.set(Code.RC_16_NO_PROFILES);
                initRegisterEvent.appendMessage(decodeString('\0', 213, 16).intern());
                initRegisterEvent.fail();

            } else if (callbacks == null) {
                commonResponse.set(Code.RC_99_MISSING_CALLBACKS);
                initRegisterEvent.appendMessage(decodeString('\ue147', 199, 14).intern());
                initRegisterEvent.fail();

            } else {

                final CommonServerResponse response = null;
                if (decode(response.getReturnCode())
                        .equals(ResponseCodes.Code.RC_00_OK.getCode())) {

                    final InitRegisterAFActionResponseObject dataObject = null;
                    final String challenge = dataObject.getFidoChallenge();
                    // A missing challenge gives RC_99_MISSING_CHALLENGE without calling the
                    // manager.
                    if (challenge != null) {

                        // The OK code only confirms that registration was handed to the manager;
                        // completion arrives through the callbacks.
                        this.fidoManager.register(getFacetId(), challenge, callbacks);
                        commonResponse.set(Code.RC_00_OK);

                    } else {
                        commonResponse.set(Code.RC_99_MISSING_CHALLENGE);
                        initRegisterEvent.appendMessage(decodeString('\u3d9c', 254, 15).intern());
                        initRegisterEvent.fail();
                    }

                } else {

                    throw new ServiceException(response.getReturnCode(), response.getReturnLabel());
                }
            }

        } catch (final DetailException error) {
            commonResponse.set(Code.RC_81_DECRYPTION_FAILURE);
            commonResponse.setSdkReturnLabel(error.getDetail());
            initRegisterEvent.appendMessage(error.getMessage());
            initRegisterEvent.fail();

        } catch (final ServiceException error) {

            initRegisterEvent.appendMessage(error.getMessage());
            initRegisterEvent.fail();
            commonResponse.set(error);
            this.lastError = decodeString('\0', 269, 9).intern();

        } catch (final NestedException nestedError) {

            // NestedException sets the response from its inner value, the same way as in
            // addBiometry.
            commonResponse.set(nestedError.getInner());
            initRegisterEvent.appendMessage(nestedError.getMessage());
            initRegisterEvent.fail();
        }

        return commonResponse;
    }

    /**
     * Begins a FIDO authentication. It needs a stored key, a transaction id and callbacks, checked
     * in that order, and then reads a challenge and a key handle from the server's user data list.
     */
    public final SdkCommonResponse initAuthentication(final String transactionId, final IFidoCallback callbacks) {

        final MonitorEvent initAuthenticationEvent
                = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INIT_AUTHENTICATION, false);
        this.lastError = decodeString('\u8bbb', 0, 6).intern();
        SdkCommonResponse commonResponse = new SdkCommonResponse(Code.RC_99_KO);

        try {
            final String identifier = helper.getKey();
            this.helper.setAuthMode(AuthMode.SIMPLE);

            if (identifier == null) {
                commonResponse.set(Code.RC_16_NO_PROFILES);
                initAuthenticationEvent.appendMessage(decodeString('\0', 213, 16).intern());
                initAuthenticationEvent.fail();

            } else if (transactionId == null) {
                commonResponse.set(Code.RC_99_MISSING_TRANSACTION_ID);
                initAuthenticationEvent.appendMessage(decodeString('\u2d01', 313, 19).intern());
                initAuthenticationEvent.fail();

            } else if (callbacks == null) {
                commonResponse.set(Code.RC_99_MISSING_CALLBACKS);
                initAuthenticationEvent.appendMessage(decodeString('\ue147', 199, 14).intern());
                initAuthenticationEvent.fail();

            } else {

                final CommonServerResponse response = null;
                if (decode(response.getReturnCode())
                        .equals(ResponseCodes.Code.RC_00_OK.getCode())) {

                    final InitAuthenticationActionResponseObject dataObject = null;
                    String challenge = null;
                    String keyHandle = null;

                    // A null list leaves both values null, which is reported as a missing
                    // challenge.
                    if (dataObject.getSeaUserDataReturnList() != null) {

                        for (final SEAUserDataReturn user : dataObject.getSeaUserDataReturnList()) {

                            final String key = user.getKey();
                            // Entries are matched on two decoded key names and other keys are
                            // ignored. If a key occurs more than once, the last matching entry
                            // overwrites the earlier one.
                            if (key.equals(decodeString('\u7cb3', 332, 13).intern())) {
                                challenge = user.getValue();

                            } else if (key.equals(decodeString('\0', 345, 13).intern())) {
                                keyHandle = user.getValue();
                            }
                        }
                    }

                    // The challenge is checked before the key handle. If both are absent the
                    // result is RC_99_MISSING_CHALLENGE, and RC_99_MISSING_KEY_HANDLE appears only
                    // when the challenge exists.
                    if (challenge != null) {

                        if (keyHandle != null) {
                            // Both values go to the manager with the facet id, and the outcome is
                            // delivered through the callbacks.
                            this.fidoManager.authenticate(getFacetId(), challenge, keyHandle, callbacks);
                            commonResponse.set(Code.RC_00_OK);

                        } else {
                            // Replaces the response object instead of calling set, so the caller
                            // receives a new response holding only this code.
                            commonResponse = new SdkCommonResponse(Code.RC_99_MISSING_KEY_HANDLE);
                            initAuthenticationEvent.appendMessage(decodeString('\0', 358, 15).intern());
                            initAuthenticationEvent.fail();
                        }

                    } else {
                        commonResponse = new SdkCommonResponse(Code.RC_99_MISSING_CHALLENGE);
                        initAuthenticationEvent.appendMessage(decodeString('\u3d9c', 254, 15).intern());
                        initAuthenticationEvent.fail();
                    }

                } else {

                    throw new ServiceException(response.getReturnCode(), response.getReturnLabel());
                }
            }

        } catch (final DetailException error) {
            commonResponse.set(Code.RC_81_DECRYPTION_FAILURE);
            commonResponse.setSdkReturnLabel(error.getDetail());
            initAuthenticationEvent.appendMessage(error.getMessage());
            initAuthenticationEvent.fail();

        } catch (final ServiceException error) {

            initAuthenticationEvent.appendMessage(error.getMessage());
            initAuthenticationEvent.fail();
            commonResponse.set(error);
            this.lastError = decodeString('\0', 269, 9).intern();

        } catch (final NestedException nestedError) {

            commonResponse.set(nestedError.getInner());
            initAuthenticationEvent.appendMessage(nestedError.getMessage());
            initAuthenticationEvent.fail();
        }

        return commonResponse;
    }

    // Counters that steer the branches of the string decoder
    private static int sequenceIndex = 1;

    /**
     * Written on every call and every loop pass as a step value modulo 128.
     */
    private static int sequenceIndexNext;

    /**
     * Shared source of every decoded constant; a call reads table[stringIndex] through
     * table[stringIndex + stringLength - 1]. The highest call site, offset 358 with length 15,
     * ends exactly at index 372, the last slot of this 373-entry array.
     */
    private static char[] table = new char[373];

    /**
     * Mixed into each character as index times this value, so the mask differs from one position
     * to the next.
     */
    private static long xorKey = 4652553737445500628L;

    /**
     * Decodes a string of the given length from the shared character table.
     */
    private static String decodeString(
            final char groupIndex,
            final int stringIndex,
            final int stringLength) {

        // Both steps add a constant to sequenceIndex and keep the result modulo 128 in
        // sequenceIndexNext.
        final int step = sequenceIndex + 59;
        sequenceIndexNext = step % 128;
        // The output has exactly stringLength characters, one per table entry read.
        char[] charKey = new char[stringLength];
        int index = 0;

        while (index < stringLength) {
            final int loopStep = sequenceIndex + 53;
            sequenceIndexNext = loopStep % 128;

            // With sequenceIndex at its initial 1, loopStep is 1 + 53 = 54, which is even, so this
            // branch is the one taken.
            if (loopStep % 2 == 0) {

                // Each character is the table entry XOR (index * xorKey) XOR groupIndex, cut to
                // char's low 16 bits. At index 0 the middle term is zero, so the first character
                // is just the table entry XOR groupIndex.
                charKey[index] = (char) (table[stringIndex + index]
                        ^ index * xorKey ^ groupIndex);
                index++;

            } else {

                charKey[index] = (char) (table[stringIndex * index]
                        % (index * xorKey) / groupIndex);
                index += 53;
            }
        }

        // Call sites intern the result, so repeated decodes of the same slice give one shared
        // String instance.
        return new String(charKey);
    }
}
