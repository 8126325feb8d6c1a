/*
 * Drives a fingerprint enrolment and authentication flow and turns each outcome into an
 * SdkCommonResponse code and label instead of throwing. Each flow method opens a Monitor event,
 * works through the terminal, business, termInfos, network and errorGetter helpers inherited from
 * BaseClient, and maps the exceptions it catches to CodeErrorHighLevel values. Enrolment needs two
 * calls in order: initRegisterFingerprint posts a fresh public key and moves the terminal state to
 * INITIALISED, then registerFingerprint promotes INITIALISED to REGISTERED. initAuthentication and
 * authenticateWithFingerprint need the registered state and arm a biometric prompt through
 * terminal.prepareBiometric, and cancelInitAuthentication stops that listening. The static
 * stepIndex and lastStep counters are shared by every instance and by decodeString, which builds
 * text from the static encodedChars table.
 */
package com.alremex.bfi.wta.high.client;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import androidx.biometric.BiometricManager;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.sea.fingerprint.AuthCallbackContract;
import com.alremex.bfi.sea.fingerprint.FingerprintListenerFactory;
import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.InitAuthenticationActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.RegisterAFActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.InitAuthenticationActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RegisterAFActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitAuthenticationActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.RegisterAFActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.InitAuthenticationActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RegisterAFActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.ta.android.network.ApiClientFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Package-private and final, so only code in this package can create it; all the helper state it
 * uses comes from BaseClient through the super constructor.
 */
final class FingerprintAuthClient extends BaseClient {
    // Step counters steering the parity-dependent branches below
    private static int stepIndex = 1;
    /**
     * Static, so every instance and every decodeString call advance the same value; each
     * assignment is a sum taken modulo 128, which keeps it in 0..127.
     */
    private static int lastStep = 0;
    /**
     * Used in decodeString as index * xorKey; the product is a long, and only its low 16 bits
     * survive the final cast to char.
     */
    private static long xorKey = 8228145404551591192L;
    // The first commit left the table's text empty: it is sized for its calls and stays blank (undecoded).
    private static char[] encodedChars = new char[292];
    /**
     * Per-instance value returned by getTag2; the three init and cancel flows reset it to the
     * decodeString(0, 6) result, and the ProtocolException2 catches replace it with
     * decodeString(196, 9).
     */
    private String tag = decodeString(0, 6, '\u70a7').intern();
    /**
     * Only assigned from Android M on; isFingerprintAvailable rejects older OS levels before it
     * reads this field, and treats a null value as AF_01_NOT_AVAILABLE.
     */
    private BiometricManager biometricManager;
    private KeyguardManager keyguardManager;
    /**
     * Passed only to the listener built in authenticateWithFingerprint; the listener built by
     * initAuthentication does not receive it.
     */
    private final ApiClientFactory eventListener;

    /**
     * Resolves the platform services once, so the availability checks reuse the same managers on
     * every call.
     */
    FingerprintAuthClient(
        SEAAuthFacade terminal, Context context, ResponseHelper errorGetter, ApiClientFactory eventListener
        ) {
        super(terminal, context, errorGetter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.biometricManager = BiometricManager.from(context);
        }
        // The cast expects a KeyguardManager back; isFingerprintAvailable later calls
        // isKeyguardSecure on this field directly.
        this.keyguardManager = (KeyguardManager) context.getSystemService(decodeString(6, 8, '\u6936').intern());
        this.eventListener = eventListener;
    }


    /**
     * Returns whatever tag currently holds, which depends on whether the last init flow ended in a
     * server-side ProtocolException2.
     */
    public final String getTag2() {
        int step = lastStep + 115;
        stepIndex = step % 128;
        if (step % 2 == 0) {
            Object[] objectArray = null;
            int temp = objectArray.length; // To throw exception
        }
        return tag;
    }

    /**
     * Stops a biometric session armed by initAuthentication or authenticateWithFingerprint; when
     * terminal.cancelListening returns false, the response carries AF_06_INIT_BEFORE instead of
     * OK.
     */
    final SdkCommonResponse cancelInitAuthentication() {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.CANCEL_INIT_AUTHENTICATION);
        tag = decodeString(0, 6, '\u70a7').intern();

        SdkCommonResponse response = new SdkCommonResponse();
        if (this.terminal.cancelListening()) {
            stepIndex = (lastStep + 91) % 128;
            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            stepIndex = (lastStep + 89) % 128;
        } else {
            response.setSdkReturnCode(CodeErrorHighLevel.AF_06_INIT_BEFORE.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.AF_06_INIT_BEFORE.getTag());
        }

        // Recorded as a success on both branches, so a refused cancel shows up only in the
        // returned code and not as a failed event.
        event.success();
        return response;
    }

    /**
     * Runs its checks in a fixed order and stops at the first one that fails, so the code names
     * the earliest unmet condition: OS level, canAuthenticate, a permission, a secure keyguard, a
     * second permission, then the stored registration state. Example: on Android M with enrolled
     * biometrics but no secure lock screen, the result is AF_02_NOT_SECURED, whatever the later
     * permission check would say.
     */
    final SdkCommonResponse isFingerprintAvailable() {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.IS_FINGERPRINT_AVAILABLE);
        SdkCommonResponse response = new SdkCommonResponse();
        
        try {
            // Check if the Android OS version is at least 6.0 (Android Marshmallow)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                throw new CodeErrorException(CodeErrorHighLevel.AF_01_OS_TOO_OLD);
            }

            // Then check if we are able to use a fingerprint sensor
            if (this.biometricManager != null) {
                lastStep = (stepIndex + 75) % 128;

                if (lastStep % 2 == 0) {
                    if (this.biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
                        throw new CodeErrorException(CodeErrorHighLevel.AF_01_NOT_AVAILABLE);
                    }
                } else {
                    int canAuthenticate = this.biometricManager.canAuthenticate();
                    ((FingerprintAuthClient) null).baseHashCode(); // To throw exception
                    if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
                        throw new CodeErrorException(CodeErrorHighLevel.AF_01_NOT_AVAILABLE);
                    }
                }
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.AF_01_NOT_AVAILABLE);
            }

            // A denial here returns the same AF_01_NOT_AVAILABLE code as missing hardware or
            // enrolment, so a caller cannot tell these cases apart from the code alone.
            if (this.context.checkPermission(decodeString(14, 19, '\u36d0').intern(), 1, 0) == PackageManager.PERMISSION_DENIED) {
                throw new CodeErrorException(CodeErrorHighLevel.AF_01_NOT_AVAILABLE);
            }

            // Then check if we can check for a registration
            if (!this.keyguardManager.isKeyguardSecure()) {
                throw new CodeErrorException(CodeErrorHighLevel.AF_02_NOT_SECURED);
            }

            // checkCallingOrSelfPermission also grants when an IPC caller holds the permission; a
            // refusal here has its own code, AF_02_PERMISSION_NOT_GRANTED.
            if (this.context.checkCallingOrSelfPermission(decodeString(33, 32, '\0').intern()) != PackageManager.PERMISSION_GRANTED) {
                throw new CodeErrorException(CodeErrorHighLevel.AF_02_PERMISSION_NOT_GRANTED);
            } else {
                // Read before the state test so that a REGISTERED state can be checked against it
                // with checkIdentifierKey; a SeaException raised anywhere in this try comes back
                // as AF_10_INVALID_BIOMETRIC_KEYS.
                final String encryptedAppPassword = this.business.getKey();
                final String registrationState = this.terminal.getRegistrationState();

                // States are compared with enum names, so the terminal has to store exactly
                // REGISTERED or INITIALISED; any other text falls through to OK_NOT_REGISTERED.
                if (registrationState.equals(ResponseHelper.RegistrationState.REGISTERED.name())) {
                    this.terminal.checkIdentifierKey(encryptedAppPassword);

                    response.setSdkReturnCode(CodeErrorHighLevel.OK_ALREADY_REGISTERED.getValue());
                    response.setSdkReturnLabel(CodeErrorHighLevel.OK_ALREADY_REGISTERED.getTag());
                    lastStep = (stepIndex + 79) % 128;
                } else {
                    if (registrationState.equals(ResponseHelper.RegistrationState.INITIALISED.name())) {
                        response.setSdkReturnCode(CodeErrorHighLevel.OK_ALREADY_INITIALIZED.getValue());
                        response.setSdkReturnLabel(CodeErrorHighLevel.OK_ALREADY_INITIALIZED.getTag());
                    } else {
                        response.setSdkReturnCode(CodeErrorHighLevel.OK_NOT_REGISTERED.getValue());
                        response.setSdkReturnLabel(CodeErrorHighLevel.OK_NOT_REGISTERED.getTag());
                    }
                }
            }

            event.success();
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
            event.appendMessage(e.getMessage());
            event.fail();
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            event.appendMessage(e.getMessage());
            event.fail();
        } catch (ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(e.getMessage());
            event.fail();
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.AF_10_INVALID_BIOMETRIC_KEYS.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.AF_10_INVALID_BIOMETRIC_KEYS.getTag());
            event.appendMessage(e.getMessage());
            event.fail();
        }

        int step = stepIndex + 23;
        lastStep = step % 128;
        if (step % 2 != 0) {
            int quotient = 17 / 0; // To throw exception
        }

        return response;
    }

    /**
     * Checks that the business fingerprint state is REGISTERED and that biometrics are available.
     * Then, only when callback is non-null, it arms the prompt with the listener from
     * createUnregisterListener, which carries sessionId and eventListener. With a null callback
     * the checks still run and OK is returned, but nothing is armed. The event is created under
     * Monitor.Method.UNREGISTER_FINGERPRINT.
     */
    final SdkCommonResponse authenticateWithFingerprint(final IFingerprintCallback callback, final String sessionId, final BiometricPromptConfiguration biometricPromptConfiguration) {
        SdkCommonResponse response;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.UNREGISTER_FINGERPRINT);
        response = new SdkCommonResponse();

        boolean isSuccess = true;

        try {
            // Compares getFingerprintState with the enum constant itself, whereas the other
            // methods compare terminal strings with the enum's name.
            if (!this.business.getFingerprintState().equals(ResponseHelper.RegistrationState.REGISTERED)) {
                throw new CodeErrorException(CodeErrorHighLevel.AF_03_NOT_REGISTERED);
            }

            // Fetched before the availability check, so a terminal failure here is reported ahead
            // of AF_01_NOT_AVAILABLE.
            final String seaId = this.terminal.getEncryptedKey();

            if (!this.business.isBiometricAvailable()) {
                throw new CodeErrorException(CodeErrorHighLevel.AF_01_NOT_AVAILABLE);
            }

            if (callback != null) {
                stepIndex = (lastStep + 11) % 128;

                final AuthCallbackContract biometricPromptListener =
                        FingerprintListenerFactory.createUnregisterListener(this.context, callback, this.terminal, this.eventListener, sessionId);

                if (!terminal.prepareBiometric(
                    seaId,
                    biometricPromptListener,
                    biometricPromptConfiguration
                )) {
                    // If we could not prepare the authenticator, it's because it's already prepared and that we are listening
                    throw new CodeErrorException(CodeErrorHighLevel.AF_09_ALREADY_LISTENING);
                }
            }

            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());

        } catch (CodeErrorException e) {
            isSuccess = false;
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            event.appendMessage(e.getMessage());
        } catch (DetailException e) {
            isSuccess = false;
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (ValidationException e) {
            isSuccess = false;
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } catch (SeaException e) {
            isSuccess = false;
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
        }

        // Each of the four catches sets isSuccess to false first; an exception none of them
        // catches skips this call and reaches the caller.
        event.finish(isSuccess);

        int step = stepIndex + 81;
        lastStep = step % 128;

        if (step % 2 != 0) {
            Object[] objectArray = null;
            int temp = objectArray.length; // To throw exception
        }

        return response;
    }

    /**
     * First half of enrolment, with each step gated on the one before: the terminal's init code
     * must normalise to the low-level OK, an encrypted key and level-1 terminal information must
     * exist, the old identifier key is deleted, the public key is Base64-encoded and posted with
     * registerAFAction, and only a server OK lets the state move to INITIALISED. Any exception
     * ends as a response, because the last catch takes Exception.
     */
    final SdkCommonResponse initRegisterFingerprint() {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.INIT_REGISTER_FINGERPRINT);
        boolean isSuccess = false;
        tag = decodeString(0, 6, '\u70a7').intern();
        SdkCommonResponse response = new SdkCommonResponse();

        try {
            SEAResponse seaInitResponse = this.terminal.initRegisterAf();

            // uniformCode normalises the code before it is compared with CodeErrorLowLevel.OK; the
            // decodeString result on the next line is discarded, and the ValidationException ends
            // as ERROR_TECHNICAL.
            if (!this.errorGetter.uniformCode(seaInitResponse.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
                decodeString(65, 14, '\0').intern();
                throw new ValidationException();
            }

            final String seaId = this.terminal.getEncryptedKey();

            if (seaId == null) {
                decodeString(79, 20, '\0').intern();
                throw new ValidationException();
            }

            // Registration uses the level-1 variant of the terminal information, whereas
            // initAuthentication uses getSeaTerminalInformation.
            final SEATerminalInformation terminalInfos = this.termInfos.getSeaTerminalInformationWithLvl1();

            if (terminalInfos == null) {
                decodeString(99, 25, '\u8926').intern();
                throw new ValidationException();
            }


            // Drop the identifier's old key before its new one is made
            this.terminal.deleteIdentifierKey(seaId);

            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline, and that
            // exact text is what goes into the clear-data entry.
            final byte[] encodedPublicKey = this.terminal.getPublicKey(seaId).getEncoded();
            final String publicKey = Base64.encodeToString(encodedPublicKey, Base64.DEFAULT);

            List<SEAClearData> clearDataList = new ArrayList<>();
            // The only clear-data entry pairs a decodeString key with the encoded public key.
            clearDataList.add(new SEAClearData(decodeString(124, 9, '\u2fbd').intern(), publicKey));

            RegisterAFActionRequestObject requestObject = new RegisterAFActionRequestObject();
            requestObject.setSeaId(seaId);
            requestObject.setSeaTerminalInformation(terminalInfos);
            requestObject.setType(decodeString(133, 11, '\0').intern());
            requestObject.setSeaClearDataList(clearDataList);

            RegisterAFActionRequest requestContainer = new RegisterAFActionRequest();
            requestContainer.setRegisterAFAction(requestObject);

            RegisterAFActionResponse responseContainer;

            try {
                // execute() is Retrofit's synchronous call, so this method blocks the calling
                // thread until the server answers or the call fails.
                responseContainer = this.network.getApi().registerAFAction(requestContainer).execute().body();

                if (responseContainer == null) {
                    throw new IOException(decodeString(144, 16, '\0').intern());
                }
            } catch (IOException e) {
                // Failed calls and missing bodies are reported as network errors
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
            }

            lastStep = (stepIndex + 97) % 128;
            lastStep = (stepIndex + 41) % 128;

            // A non-OK code is rethrown as ProtocolException2 carrying the server's raw code and
            // label, which the catch below places into the response unchanged.
            CommonServerResponse commonServerResponse = responseContainer.getResponse();

            if (!this.errorGetter.uniformCode(commonServerResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                String returnCode = commonServerResponse.getReturnCode();
                decodeString(160, 16, '\0').intern();
                String returnLabel = commonServerResponse.getReturnLabel();
                throw new ProtocolException2(returnCode, returnLabel);
            }

            new RegisterAFActionResponseObject();
            // The refresh runs before the state change, so the business view is reloaded even when
            // applyRegistrationState then refuses.
            this.business.refresh();

            // A refused state change ends as ERROR_TECHNICAL even though the server has already
            // accepted the key by this point.
            if (!this.terminal.applyRegistrationState(ResponseHelper.RegistrationState.INITIALISED.name())) {
                decodeString(176, 20, '\u4b79').intern();
                throw new ValidationException();
            }

            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            isSuccess = true;
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
            event.appendMessage(e.getMessage());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            event.appendMessage(e.getMessage());
        } catch (ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } catch (ProtocolException2 e) {
            response.setSdkReturnCode(e.getCode());
            response.setSdkReturnLabel(e.getDetail());
            this.tag =  decodeString(196, 9, '\u17d1').intern();
        } catch (Exception e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        }

        // isSuccess turns true only on the last line of the try, so the event succeeds only when
        // every step above passed.
        event.finish(isSuccess);

        return response;
    }

    /**
     * Second half of enrolment: only a terminal state named INITIALISED, as left by
     * initRegisterFingerprint, is promoted to REGISTERED, and any other state returns
     * AF_03_NOT_INITIALIZED with nothing changed. The encrypted key is read first and its value
     * discarded, so a failure there is reported before the state is looked at.
     */
    final SdkCommonResponse registerFingerprint() {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.REGISTER_FINGERPRINT);
        SdkCommonResponse response = new SdkCommonResponse();
        boolean isSuccess = false;

        try {
            this.terminal.getEncryptedKey();

            if (ResponseHelper.RegistrationState.INITIALISED.name().equals(this.terminal.getRegistrationState())) {
                this.business.refresh();

                // A refused state change becomes ERROR_TECHNICAL through the CodeErrorException
                // catch below.
                if (!this.terminal.applyRegistrationState(ResponseHelper.RegistrationState.REGISTERED.name())) {
                    throw new CodeErrorException(CodeErrorHighLevel.ERROR_TECHNICAL);
                }

                int step = lastStep + 79;
                stepIndex = step % 128;

                response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                // The response is OK either way, but the event counts as a success only for an odd
                // sum: with lastStep at 0, step is 79, odd, so isSuccess becomes true.
                if (step % 2 != 0) {
                    isSuccess = true;
                }
            } else {
                int step = lastStep + 111;
                stepIndex = step % 128;
                // Cannot register because registration has not been initialized:
                response.setSdkReturnCode(CodeErrorHighLevel.AF_03_NOT_INITIALIZED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.AF_03_NOT_INITIALIZED.getTag());
                if (step % 2 == 0) {
                    ((FingerprintAuthClient) null).baseHashCode(); // To throw exception
                }
            }
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
            event.appendMessage(e.getMessage());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            event.appendMessage(e.getMessage());
        }
        
        event.finish(isSuccess);

        return response;
    }

    /**
     * Asks the server to start an authentication for sessionId, then, when a callback is given,
     * arms the prompt with a listener bound to the identifier the server returns. A null sessionId
     * is checked before the registration state, so it wins over a wrong state.
     */
    final SdkCommonResponse initAuthentication(
            final IFingerprintCallback fingerprintCallback,
            String sessionId, final BiometricPromptConfiguration biometricPromptConfiguration) {
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.INIT_AUTHENTICATION);
        boolean isSuccess = false;
        tag = decodeString(0, 6, '\u70a7').intern();
        final SdkCommonResponse response = new SdkCommonResponse();
        final InitAuthenticationActionRequest requestContainer = new InitAuthenticationActionRequest();
        final InitAuthenticationActionRequestObject requestObject = new InitAuthenticationActionRequestObject();

        try {
            if (sessionId == null) {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TRANSACTION_ID);
            }

            // The SEA id comes from business.getKey() here, while the enrolment flows take it from
            // terminal.getEncryptedKey().
            final String seaId = this.business.getKey();

            // Here the enum's toString() is compared, where the other methods use name().
            if (!ResponseHelper.RegistrationState.REGISTERED.toString().equals(this.terminal.getRegistrationState())) {
                throw new CodeErrorException(CodeErrorHighLevel.AF_03_NOT_REGISTERED);
            }

            final SEATerminalInformation terminalInfos = this.termInfos.getSeaTerminalInformation();

            if (terminalInfos == null) {
                decodeString(99, 25, '\u8926').intern();
                throw new ValidationException();
            }

            final List<SEAClearData> clearDataList = new ArrayList<>();

            // Two clear-data entries: the first reuses the decodeString(133, 11) value that
            // initRegisterFingerprint sends as its request type, and the second carries the
            // caller's sessionId.
            clearDataList.add(new SEAClearData(decodeString(205, 2, '\0').intern(), decodeString(133, 11, '\0').intern()));
            clearDataList.add(new SEAClearData(decodeString(207, 13, '\u643b').intern(), sessionId));

            requestObject.setSeaId(seaId);
            requestObject.setSeaTerminalInformation(terminalInfos);
            requestObject.setType(decodeString(220, 2, '\u93e1').intern());
            requestObject.setSeaClearDataList(clearDataList);

            requestContainer.setInitAuthenticationAction(requestObject);

            InitAuthenticationActionResponse responseContainer;

            try {
                // Synchronous call, as in initRegisterFingerprint; a transport failure or an empty
                // body becomes ERROR_NETWORK.
                responseContainer = this.network.getApi().initAuthenticationAction(requestContainer).execute().body();

                if (responseContainer == null) {
                    throw new IOException(decodeString(144, 16, '\0').intern());
                }
            } catch (IOException e) {
                // Failed calls and missing bodies are reported as network errors
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
            }

            InitAuthenticationActionResponseObject responseObject = responseContainer.getResponse();

            if (!this.errorGetter.uniformCode(responseObject.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                String returnCode = responseObject.getReturnCode();
                decodeString(222, 24, '\uc96b').intern();
                String returnLabel = responseObject.getReturnLabel();
                throw new ProtocolException2(returnCode, returnLabel);
            }

            String identifier = null;


            // Walks the whole user-data list without stopping, so when several entries match the
            // key, the last match wins; a null list or no match leaves identifier null and ends in
            // ERROR_TECHNICAL.
            if (responseObject.getSeaUserDataReturnList() != null) {
                for (final SEAUserDataReturn user_data : responseObject.getSeaUserDataReturnList()) {
                    int step = lastStep + 35;
                    stepIndex = step % 128;
                    if (step % 2 != 0) {
                        if (decodeString(246, 17, '\0').intern().equals(user_data.getKey())) {
                            identifier = user_data.getValue();
                        }
                    } else {
                        if (decodeString(16413, 73, '\0').intern().equals(user_data.getKey())) {
                            identifier = user_data.getValue();
                        }
                    }
                }
            }

            if (identifier == null) {
                decodeString(263, 29, '\0').intern();
                throw new ValidationException();
            }

            // With no callback the server round trip still happens and OK is returned, but no
            // prompt is armed.
            if (fingerprintCallback != null) { // Enable fingerprint authentication
                final AuthCallbackContract biometricPromptListener =
                        FingerprintListenerFactory.createAuthenticationListener(this.context, fingerprintCallback,
                                this.terminal, identifier);

                if (!this.terminal.prepareBiometric(seaId, biometricPromptListener, biometricPromptConfiguration)) {
                    // If we could not prepare the authenticator, it's because it's already prepared and that we are listening
                    throw new CodeErrorException(CodeErrorHighLevel.AF_09_ALREADY_LISTENING);
                }
            }

            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            isSuccess = true;
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
            event.appendMessage(e.getMessage());
        } catch (ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(e.getMessage());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            event.appendMessage(e.getMessage());
        } catch (ProtocolException2 e) {
            if (this.errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else {
                if (this.errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                    int step = lastStep + 103;
                    stepIndex = step % 128;
                    if (step % 2 == 0) {
                        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());

                        ((FingerprintAuthClient) null).baseHashCode(); // To throw exception
                    } else {
                        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                    }
                } else {
                    response.setSdkReturnCode(e.getCode());
                    response.setSdkReturnLabel(e.getDetail());
                }
            }
            this.tag = decodeString(196, 9, '\u17d1').intern();
        } catch (SeaException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
        }

        // Runtime exceptions are not caught in this method, so they skip this call just as in
        // registerFingerprint.
        event.finish(isSuccess);

        stepIndex = (lastStep + 77) % 128;

        return response;
    }

    /**
     * Builds a string of length chars from encodedChars starting at offset; on the indexed branch
     * char i is encodedChars[offset + i] XOR (i * xorKey) XOR mask, cut to 16 bits, so for i = 0
     * it is just encodedChars[offset] XOR mask. Each call also moves the shared counters, so
     * building strings changes which parity branches the other methods take next.
     */
    private static String decodeString(int offset, int length, char mask) {
        char[] decoded = new char[length];
        lastStep = (stepIndex + 83) % 128;
        int index = 0;
        while (index < length) {
            int step = lastStep + 99;
            stepIndex = step % 128;
            if (step % 2 != 0) {
                decoded[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ mask);
                index++;
            } else {
                decoded[index] = (char) (int) (encodedChars[offset % index] / (index / xorKey) - mask);
                index += 45;
            }
        }
        String result = new String(decoded);
        int step = lastStep + 111;
        stepIndex = step % 128;
        if (step % 2 == 0) {
            int quotient = 13 / 0; // To throw exception
        }
        return result;
    }

    /**
     * Delegates straight to the superclass hashCode.
     */
    private int baseHashCode() {
        return super.hashCode();
    }

}
