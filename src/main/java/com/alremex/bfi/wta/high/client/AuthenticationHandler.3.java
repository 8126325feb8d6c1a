package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.auth.manager.errors.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEAContext;
import com.alremex.bfi.sea.protocol.common.SEAFingerprintAuthData;
import com.alremex.bfi.sea.protocol.common.SEAMetaContext;
import com.alremex.bfi.sea.protocol.common.SEAPlainAuthData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkMetaContext;
import com.alremex.bfi.wta.protocol.common.SdkProof;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.AuthenticationActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.FinalizeAuthenticationActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetDynamicKeyboardActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.AuthenticationActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.FinalizeAuthenticationRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetDynamicKeyboardActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.AuthenticationActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetContextListActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetDynamicKeyboardActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.AuthenticationActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.FinalizeAuthenticationActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetDynamicKeyboardActionResponse;
import com.ta.android.business.codec.FidoManager;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.device.DeviceInfo;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles encryption and networking for authentication
 */
public final class AuthenticationHandler extends BaseClient {

    private static int cycleA;
    private static int baseIndex = 1;
    /**
     * Read here for the SEA context list, the encrypted level-2 script and the seed. If it is
     * null, the method ends in the generic handler as ERROR_TECHNICAL.
     */
    private GetContextListActionResponseObject responseObject;
    private String authTransactionId;
    private FidoManager business2;
    private String transactionId;

    /**
     * Authenticates the user with the given requests.
     */
    public final SdkCommonResponse processAuthentication(List<? extends SdkRequest> requests) {
        // Flow: collect the request keys, run the level-2 script, post the authentication, run the
        // returned plaintext script, then finalize. Handled failures come back as a return code
        // and label, not as an exception.
        try {
            // The event is created first so that every outcome, including an early validation
            // failure, is reported on it.
            MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.ACCEPT);
            String str = decodeString(0, 6, '\0').intern();
            SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
            AuthenticationActionRequest authenticationActionRequest = new AuthenticationActionRequest();
            AuthenticationActionRequestObject postRequestObject = new AuthenticationActionRequestObject();
            GetDynamicKeyboardActionRequest postGetKeyboardRequest = new GetDynamicKeyboardActionRequest();
            GetDynamicKeyboardActionRequestObject postGetKeyboardRequestObject = new GetDynamicKeyboardActionRequestObject();
            FinalizeAuthenticationRequest postFinalizeAuthenticationRequest = new FinalizeAuthenticationRequest();
            FinalizeAuthenticationActionRequestObject postFinalizeAuthenticationRequestObject = new FinalizeAuthenticationActionRequestObject();
            String seaId = null;
            boolean hasPin = false;
            String contextId = null;
            String currentTransactionId = null;
            boolean success = false;
            try {
                try {
                    business.setMethod(Monitor.Method.ACCEPT);
                    seaId = business.getSeaId();
                    // The transaction id is read once at entry. The finalize call and the
                    // keyboard-path check both use this snapshot, not the field's current value.
                    currentTransactionId = transactionId;
                    ArrayList<SEAClearData> clearDataList = new ArrayList<>();

                    boolean hasChallenge = false;
                    String challenge = null;
                    String contextualData = null;
                    String pin = null;
                    String firstPairedValue = null;
                    String secondPairedValue = null;
                    String typeValue = null;
                    if (requests != null) {
                        Iterator<? extends SdkRequest> iterator = requests.iterator();
                        while (iterator.hasNext()) {
                            int counter = baseIndex + 109;
                            cycleA = counter % 128;
                            SdkRequest sdkRequest = iterator.next();
                            // Requests that are not data requests, or that have a null key, are
                            // skipped without error.
                            if (!(sdkRequest instanceof SdkDataRequest)) {
                                continue;
                            }
                            counter = baseIndex + 25;
                            cycleA = counter % 128;
                            if (sdkRequest.getKey() == null) {
                                continue;
                            }
                            SdkDataRequest sdkDataRequest = (SdkDataRequest) sdkRequest;
                            String key = sdkDataRequest.getKey();
                            // Keys are matched by hash first, so only the candidate key string is decoded
                            int keyIndex = -1;
                            // Equal hash codes do not prove a match, so each case still compares
                            // the full key. A key that fails the comparison keeps index -1 and is
                            // treated as unrecognised.
                            switch (key.hashCode()) {
                                case -1375934236:
                                    if (key.equals(decodeString(317, 11, '\u3cf3').intern())) {
                                        keyIndex = 5;
                                    }
                                    break;
                                case -406810838:
                                    if (key.equals(decodeString(269, 9, '\ueb20').intern())) {
                                        keyIndex = 0;
                                    }
                                    break;
                                case -197964888:
                                    if (key.equals(decodeString(300, 17, '\0').intern())) {
                                        keyIndex = 4;
                                    }
                                    break;
                                case 110997:
                                    if (key.equals(decodeString(231, 3, '\u02c0').intern())) {
                                        keyIndex = 1;
                                    }
                                    break;
                                case 3575610:
                                    if (key.equals(decodeString(31, 4, '\0').intern())) {
                                        keyIndex = 6;
                                    }
                                    break;
                                case 1433554587:
                                    if (key.equals(decodeString(278, 14, '\0').intern())) {
                                        keyIndex = 2;
                                    }
                                    break;
                                case 1613216496:
                                    if (key.equals(decodeString(292, 8, '\0').intern())) {
                                        counter = baseIndex + 37;
                                        cycleA = counter % 128;
                                        keyIndex = 3;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            switch (keyIndex) {
                                case 0:
                                    // Every value is cast to String. A non-String value throws
                                    // ClassCastException, which ends in the generic handler as
                                    // ERROR_TECHNICAL.
                                    contextId = (String) sdkDataRequest.getValue();
                                    event.appendMessage(decodeString(328, 11, '\0').intern() + contextId);
                                    break;
                                case 1:
                                    hasPin = true;
                                    pin = (String) sdkDataRequest.getValue();
                                    // The PIN value itself is kept out of the monitoring message
                                    event.appendMessage(decodeString(339, 5, '\ua100').intern());
                                    break;
                                case 2:
                                    contextualData = (String) sdkDataRequest.getValue();
                                    event.appendMessage(decodeString(344, 16, '\0').intern() + contextualData);
                                    break;
                                case 3:
                                    firstPairedValue = (String) sdkDataRequest.getValue();
                                    event.appendMessage(decodeString(360, 10, '\ua86b').intern() + firstPairedValue);
                                    break;
                                case 4:
                                    secondPairedValue = (String) sdkDataRequest.getValue();
                                    event.appendMessage(decodeString(370, 14, '\u3fe5').intern() + secondPairedValue);
                                    break;
                                case 5:
                                    challenge = (String) sdkDataRequest.getValue();
                                    event.appendMessage(decodeString(384, 11, '\0').intern() + challenge);
                                    hasChallenge = true;
                                    break;
                                case 6:
                                    typeValue = (String) sdkDataRequest.getValue();
                                    event.appendMessage(decodeString(35, 6, '\u23ff').intern() + typeValue);
                                    break;
                                // Unrecognised keys are forwarded as clear data. Only the key is
                                // logged, never the value. Unlike the named keys, where a later
                                // duplicate overwrites an earlier one, every duplicate unknown key
                                // adds its own entry.
                                default:
                                    SEAClearData seaClearData = new SEAClearData();
                                    seaClearData.setKey(sdkDataRequest.getKey());
                                    seaClearData.setValue((String) sdkDataRequest.getValue());
                                    clearDataList.add(seaClearData);
                                    event.appendMessage(decodeString(395, 11, '\0').intern() + seaClearData.getKey());
                                    break;
                            }
                        }
                    }

                    // The checks run in this order, so a missing context id is reported before a
                    // PIN and challenge clash.
                    if (contextId == null) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
                    }
                    if (hasPin && hasChallenge) {
                        throw new CodeErrorException(CodeErrorHighLevel.INCOMPATIBLE_AUTHENT);
                    }
                    // Catches a challenge key that was present but carried a null value.
                    // hasChallenge is set by the key, not by the value.
                    if (hasChallenge && challenge == null) {
                        throw new CodeErrorException(CodeErrorHighLevel.MISSING_CHALLENGE);
                    }

                    // When no contextual data was given, a missing PIN becomes an empty string.
                    // With contextual data present and no PIN key, the PIN stays null and is still
                    // set on the PIN auth data below.
                    if (contextualData == null) {
                        int counter = baseIndex + 85;
                        cycleA = counter % 128;
                        if (counter % 2 != 0) {
                            // Throws NullPointerException whenever the counter is odd
                            ((AuthenticationHandler) null).superHashCode();
                            if (pin == null) {
                                pin = "";
                            }
                        } else if (pin == null) {
                            pin = "";
                        }
                    }

                    SEAPlainAuthData authData;
                    // A challenge selects fingerprint auth data. Every other case, even with no
                    // PIN key at all, uses PIN auth data.
                    if (hasChallenge) {
                        SEAFingerprintAuthData fingerprintAuthData = new SEAFingerprintAuthData();
                        fingerprintAuthData.setChallenge(challenge);
                        authData = fingerprintAuthData;
                    } else {
                        SEAAuthData pinAuthData = new SEAAuthData();
                        authData = pinAuthData;
                        pinAuthData.setPin(pin);
                    }

                    SEATrustedData trustedData = null;
                    SEAAuthContext authContext = null;
                    // The loop does not stop at the first match, so if two contexts share the id,
                    // the last one supplies both the trusted data and the auth context. If no
                    // context matches, both stay null and the check below rejects the request.
                    for (SEAContext seaContext : responseObject.getSeaContextList()) {
                        if (seaContext.getContextId().equals(contextId)) {
                            authData.setAuthContext(seaContext.getSeaAuthContext());
                            trustedData = seaContext.getSeaTrustedAuthContext();
                            authContext = seaContext.getSeaAuthContext();
                        }
                    }
                    authData.setContextualData(contextualData);

                    if (trustedData != null) {
                        int counter = cycleA + 93;
                        baseIndex = counter % 128;
                    }
                    if (trustedData == null || authContext == null) {
                        // The decoded message is not attached to the exception
                        decodeString(406, 26, '\0').intern();
                        throw new ValidationException();
                    }

                    String encryptedScriptTRCLevel2 = responseObject.getEncryptedScriptTRCLevel2();
                    String seed = responseObject.getSeed();
                    // Both values are needed by the level-2 script. If either is missing, nothing
                    // is run or sent.
                    if (encryptedScriptTRCLevel2 == null || seed == null) {
                        decodeString(432, 15, '\ueca8').intern();
                        throw new ValidationException();
                    }
                    SEAResponse seaResponse = seaManager.runScriptLevel2(encryptedScriptTRCLevel2,
                            trustedData, authContext, authData, seed);
                    // The script's low-level code is normalised by uniformCode before it is
                    // compared with OK.
                    if (!errorGetter.uniformCode(seaResponse.getReturnCode())
                            .equals(CodeErrorLowLevel.OK.getValue())) {
                        decodeString(447, 14, '\uda66').intern();
                        throw new ValidationException();
                    }
                    // Read after the level-2 script has run, and placed in the authentication
                    // request.
                    SEATerminalInformation seaTerminalInformationWithLvl2Check = termInfos.getSeaTerminalInformationWithLvl2Check();
                    if (seaTerminalInformationWithLvl2Check == null) {
                        decodeString(461, 38, '\uc839').intern();
                        throw new ValidationException();
                    }

                    if (firstPairedValue == null) {
                        int counter = baseIndex + 71;
                        cycleA = counter % 128;
                    }
                    // With neither paired value present, clear data is added only when the type
                    // value matches the expected literal. Otherwise nothing is added and the
                    // request type stays unset.
                    if (firstPairedValue == null && secondPairedValue == null) {
                        if (decodeString(499, 6, '\0').intern().equals(typeValue)) {
                            // As a side effect, this stores the manager in the business2 field.
                            // Both values must be present, or the call fails before any network
                            // request.
                            String primaryValue = (business2 = business.getFidoManager()).getPrimaryValue();
                            String secondaryValue = business2.getSecondaryValue();
                            if (primaryValue == null || secondaryValue == null) {
                                throw new CodeErrorException(CodeErrorHighLevel.AF_03_NOT_INITIALIZED);
                            }
                            SEAClearData primaryData = new SEAClearData();
                            primaryData.setKey(decodeString(505, 11, '\ub786').intern());
                            primaryData.setValue(primaryValue);
                            SEAClearData secondaryData = new SEAClearData();
                            secondaryData.setKey(decodeString(516, 14, '\uf0d3').intern());
                            secondaryData.setValue(secondaryValue);
                            clearDataList.add(primaryData);
                            clearDataList.add(secondaryData);
                            postRequestObject.setType(decodeString(530, 4, '\0').intern());
                        }
                    } else {
                        // Paired values are all-or-nothing: one without the other is
                        // INVALID_PARAM. This check runs only after the level-2 script has already
                        // been run for this request.
                        if (secondPairedValue == null || firstPairedValue == null) {
                            throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
                        }
                        SEAClearData firstData = new SEAClearData();
                        // The clear-data keys reuse the same strings that matched the incoming
                        // paired keys, so the pair is forwarded under its original names.
                        firstData.setKey(decodeString(292, 8, '\0').intern());
                        firstData.setValue(firstPairedValue);
                        SEAClearData secondData = new SEAClearData();
                        secondData.setKey(decodeString(300, 17, '\0').intern());
                        secondData.setValue(secondPairedValue);
                        clearDataList.add(firstData);
                        clearDataList.add(secondData);
                    }

                    // An empty list is never attached, which leaves the list field unset rather
                    // than empty.
                    if (!clearDataList.isEmpty()) {
                        postRequestObject.setSeaClearDataList(clearDataList);
                    }
                    postRequestObject.setSeaId(seaId);
                    // contextId is already known to be non-null here, so this yields the same
                    // string.
                    postRequestObject.setContextId(String.valueOf(contextId));
                    // The single clear-data field is always cleared. Clear data travels only in
                    // the list.
                    postRequestObject.setSeaClearData(null);
                    postRequestObject.setSeaTerminalInformation(seaTerminalInformationWithLvl2Check);
                    postRequestObject.setSeaTrustedAuthData(seaResponse.getSeatrustedData());
                    authenticationActionRequest.setAuthenticationAction(postRequestObject);

                    AuthenticationActionResponse authenticationActionResponse;
                    try {
                        // A null response body is turned into an IOException, so it and a
                        // transport failure both map to ERROR_NETWORK. The IOException message is
                        // dropped.
                        authenticationActionResponse = network.getApi()
                                .authenticationAction(authenticationActionRequest).execute().a();
                        if (authenticationActionResponse == null) {
                            throw new IOException(decodeString(41, 16, '\u8e0e').intern());
                        }
                    } catch (IOException e) {
                        throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                    }

                    AuthenticationActionResponseObject authenticationResponseObject = authenticationActionResponse.getResponse();
                    // Return codes are normalised by uniformCode before comparison. A non-OK code
                    // is raised with the raw code and label, and the protocol handler below maps
                    // it.
                    if (!errorGetter.uniformCode(authenticationResponseObject.getReturnCode())
                            .equals(CodeErrorServer.OK.getValue())) {
                        String returnCode = authenticationResponseObject.getReturnCode();
                        decodeString(534, 20, '\0').intern();
                        String returnLabel = authenticationResponseObject.getReturnLabel();
                        throw new ProtocolException2(returnCode, returnLabel);
                    }
                    if (authenticationResponseObject.getPlaintextScriptTRCLevel2() == null) {
                        decodeString(554, 20, '\0').intern();
                        throw new ValidationException();
                    }
                    // The plaintext script is run only after the server accepted the
                    // authentication. The terminal information for finalizing is read after that
                    // script runs.
                    SEAResponse plaintextResponse = seaManager.runPlaintextScriptLevel2(
                            authenticationResponseObject.getPlaintextScriptTRCLevel2());
                    if (!errorGetter.uniformCode(plaintextResponse.getReturnCode())
                            .equals(CodeErrorLowLevel.OK.getValue())) {
                        decodeString(574, 22, '\ufd95').intern();
                        throw new ValidationException();
                    }
                    SEATerminalInformation seaTerminalInformationWithLvl2Result = termInfos.getSeaTerminalInformationWithLvl2Result();
                    if (seaTerminalInformationWithLvl2Result == null) {
                        decodeString(596, 39, '\0').intern();
                        throw new ValidationException();
                    }
                    // The transaction id is checked only here, after the authentication call has
                    // already gone to the server.
                    if (currentTransactionId == null) {
                        decodeString(635, 18, '\uec51').intern();
                        throw new ValidationException();
                    }
                    postFinalizeAuthenticationRequestObject.setSeaId(seaId);
                    postFinalizeAuthenticationRequestObject.setSeaTerminalInformation(seaTerminalInformationWithLvl2Result);
                    postFinalizeAuthenticationRequestObject.setTransactionId(currentTransactionId);
                    postFinalizeAuthenticationRequest.setFinalizeAuthenticationAction(postFinalizeAuthenticationRequestObject);

                    FinalizeAuthenticationActionResponse finalizeResponse;
                    try {
                        finalizeResponse = network.getApi()
                                .finalizeAuthenticationAction(postFinalizeAuthenticationRequest).execute().a();
                        if (finalizeResponse == null) {
                            throw new IOException(decodeString(41, 16, '\u8e0e').intern());
                        }
                    } catch (IOException e) {
                        throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                    }

                    CommonServerResponse finalizeServerResponse = finalizeResponse.getResponse();
                    if (!errorGetter.uniformCode(finalizeServerResponse.getReturnCode())
                            .equals(CodeErrorServer.OK.getValue())) {
                        String returnCode = finalizeServerResponse.getReturnCode();
                        decodeString(653, 28, '\u219c').intern();
                        String returnLabel = finalizeServerResponse.getReturnLabel();
                        throw new ProtocolException2(returnCode, returnLabel);
                    }

                    SdkProof proof = new SdkProof();
                    // Without a mobile proof, the proof value is null and no meta-context list is
                    // set. With one, the list is always set, empty when the server sent none.
                    if (authenticationResponseObject.getSeaProofMobile() == null) {
                        proof.setProof(null);
                    } else {
                        proof.setProof(authenticationResponseObject.getSeaProofMobile().getProof());
                        ArrayList<SdkMetaContext> metaContextList = new ArrayList<>();
                        if (authenticationResponseObject.getSeaProofMobile().getSeaMetaContextListProof() != null) {
                            for (SEAMetaContext seaMetaContext : authenticationResponseObject.getSeaProofMobile()
                                    .getSeaMetaContextListProof()) {
                                SdkMetaContext sdkMetaContext = new SdkMetaContext();
                                sdkMetaContext.setKey(seaMetaContext.getKey());
                                sdkMetaContext.setValue(seaMetaContext.getValue());
                                metaContextList.add(sdkMetaContext);
                            }
                        }
                        proof.setSdkMetaContextProofList(metaContextList);
                    }
                    sdkCommonResponse.setSdkProof(proof);
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                    // Set only at the end of the full path and read by event.finish. A response
                    // code of OK alone does not set it.
                    success = true;
                } catch (HighLevelException e) {
                    sdkCommonResponse.setSdkReturnCode(e.getLevel().getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getUpperCaseName());
                } catch (DetailException e) {
                    // The label here is the exception's detail text, not a code tag.
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getDetail());
                } catch (ValidationException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                } catch (CodeErrorException e) {
                    sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
                    // Only this handler and the generic one add the exception message to the
                    // monitoring event.
                    event.appendMessage(e.getMessage());
                } catch (ProtocolException2 e) {
                    // A SEA_P_AUT_01 server code is not passed through as a protocol error. It is
                    // turned into AUTHENT_FAILED, and when PIN entry is configured and the request
                    // carried a PIN key, it also returns a fresh keyboard position value. Any
                    // failure inside this recovery replaces AUTHENT_FAILED with its own code.
                    if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_AUT_01.getValue())) {
                        try {
                            // The SEA id is read again from the SEA manager, not from business,
                            // and this value is what the keyboard request carries.
                            seaId = seaManager.getSeaId();
                            if (seaId == null) {
                                decodeString(681, 20, '\u565d').intern();
                                throw new ValidationException();
                            }
                            SEATerminalInformation seaTerminalInformationWithLvl1 = termInfos.getSeaTerminalInformationWithLvl1();
                            if (seaTerminalInformationWithLvl1 == null) {
                                decodeString(461, 38, '\uc839').intern();
                                throw new ValidationException();
                            }
                            if (currentTransactionId == null) {
                                decodeString(635, 18, '\uec51').intern();
                                throw new ValidationException();
                            }
                            postGetKeyboardRequestObject.setSeaId(seaId);
                            postGetKeyboardRequestObject.setSeaTerminalInformation(seaTerminalInformationWithLvl1);
                            // The keyboard request carries authTransactionId, while the null check
                            // above is on the snapshot taken at entry.
                            postGetKeyboardRequestObject.setTransactionId(authTransactionId);
                            postGetKeyboardRequestObject.setContextId(contextId);
                            postGetKeyboardRequest.setGetDynamicKeyboardAction(postGetKeyboardRequestObject);
                            // The keyboard response list holds exactly one entry, the position
                            // value. A null response object throws here and ends as
                            // ERROR_TECHNICAL.
                            if (configuration.isSupportedPin() && hasPin) {
                                GetDynamicKeyboardActionResponse keyboardActionResponse;
                                try {
                                    keyboardActionResponse = network.getApi()
                                            .getDynamicKeyboard(postGetKeyboardRequest).execute().a();
                                    if (keyboardActionResponse == null) {
                                        throw new IOException(decodeString(41, 16, '\u8e0e').intern());
                                    }
                                } catch (IOException e2) {
                                    throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                                }
                                GetDynamicKeyboardActionResponseObject keyboardActionResponseObject = keyboardActionResponse.getResponse();
                                ArrayList<SdkDataResponse> sdkDataResponseList = new ArrayList<>();
                                SdkDataResponse sdkDataResponse = new SdkDataResponse();
                                sdkDataResponse.setKey(decodeString(258, 11, '\0').intern());
                                sdkDataResponse.setValue(keyboardActionResponseObject.getPositionCVD());
                                sdkDataResponseList.add(sdkDataResponse);
                                sdkCommonResponse.setSdkDataResponseList(sdkDataResponseList);
                            }
                            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.AUTHENT_FAILED.getValue());
                            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.AUTHENT_FAILED.getTag());
                        } catch (ValidationException e2) {
                            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                        } catch (CodeErrorException e2) {
                            sdkCommonResponse.setSdkReturnCode(e2.getErrorLevel().getValue());
                            sdkCommonResponse.setSdkReturnLabel(e2.getErrorLevel().getTag());
                        } catch (Exception e2) {
                            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                        }
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_AUT_02.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SECURITY_TRC.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SECURITY_TRC.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_AUT_03.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_INVALID_CONTEXT_DATA.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_INVALID_CONTEXT_DATA.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TRS_NOT_AVAILABLE.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                        int counter = baseIndex + 87;
                        cycleA = counter % 128;
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                        int counter = baseIndex + 59;
                        cycleA = counter % 128;
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                        int counter = cycleA + 25;
                        baseIndex = counter % 128;
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
                    } else {
                        // Server codes with no mapping are passed through with their raw code and
                        // detail.
                        sdkCommonResponse.setSdkReturnCode(e.getCode());
                        sdkCommonResponse.setSdkReturnLabel(e.getDetail());
                    }
                    // The monitoring tag sent below is replaced only on the protocol-error path.
                    // Every other outcome, success included, reports the tag decoded at the start.
                    str = decodeString(81, 9, '\0').intern();
                } catch (SeaException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
                } catch (Exception e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                    event.appendMessage(e.getMessage());
                }
            } finally {
                // Runs on every exit from the block, including an Error that no catch clause
                // takes, so the response is always handed to the helper before monitoring reads
                // it.
                ResponseHelper.handleResponse(sdkCommonResponse);
            }
            event.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(),
                    Monitor.Method.ACCEPT.getName(), str);
            event.finish(success, sdkCommonResponse.getSdkReturnCode() + decodeString(90, 1, '\u5439').intern()
                    + sdkCommonResponse.getSdkReturnLabel());
            // The aggregate record is sent only for OK. Its SEA id is the one read from business
            // at entry.
            if (CodeErrorHighLevel.OK.getValue().equals(sdkCommonResponse.getSdkReturnCode())) {
                event.aggregate(decodeString(701, 21, '\0').intern(),
                        decodeString(722, 6, '\0').intern() + getSdkDescription()
                                + decodeString(728, 11, '\ubed7').intern() + DeviceInfo.buildPrefixedKey()
                                + decodeString(739, 9, '\u7d99').intern() + seaId,
                        Monitor.Tags.TA.getTag(), false);
            }
            return sdkCommonResponse;
        } catch (Throwable throwable) {
            // Anything thrown, including from the monitoring calls after the finally block, leaves
            // through rethrow.
            throw rethrow(throwable);
        }
    }
}
