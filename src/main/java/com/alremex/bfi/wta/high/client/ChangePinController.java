/*
 * Runs a three-call pin change against a secure element (`terminal`) and a server (`network`):
 * `initChangePin`, then `checkPin` with the current pin, then `changePin` with the pin to set.
 * Each call checks the secured-call state, asks the secure element for trusted data, gathers
 * terminal information, posts one or two synchronous server requests, and turns every outcome into
 * the code and label of one `SdkCommonResponse` that a `MonitorEvent` also reports. State passes
 * between calls only through two instance fields: `initChangePin` stores the init response that
 * `checkPin` reads, and `checkPin` stores the response whose level-2 script `changePin` reads.
 * `decryptString` rebuilds the monitoring labels and request keys from a static char table.
 */
package com.alremex.bfi.wta.high.client;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.ChangePinActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.FinalizeChangePinActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetDynamicKeyboardActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.InitChangePinActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.ChangePinActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.FinalizeChangePinActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetDynamicKeyboardActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.InitChangePinActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.ChangePinActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetDynamicKeyboardActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitChangePinActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.ChangePinActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.FinalizeChangePinActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetDynamicKeyboardActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.InitChangePinActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends `BaseClient`, which supplies the `business`, `terminal`, `termInfos`, `network`,
 * `errorGetter` and `configuration` members used below, since none of them is declared in this
 * class.
 */
public final class ChangePinController extends BaseClient {

    /**
     * Base of both parity tests in `decryptString`; nothing in this class assigns it, so it stays
     * 0 and the tested values are always 25 and 111.
     */
    private static int cipherOffset = 0;

    private static int cipherCursor = 1;

    // The first commit left the table empty: it is sized for the strings read from it and stays blank (undecoded).
    private static char[] cipherKey = new char[369];

    /**
     * Multiplied by the character index and XORed into each decoded character; the result is cut
     * to a char, so only the low 16 bits of that product reach the output.
     */
    private static long cipherSalt = -5319410359411475247L;

    /**
     * Written by `initChangePin` from the server's init response and read by `checkPin` for the
     * auth context, trusted auth context, encrypted level-2 script and seed. It stays null until
     * `initChangePin` gets a response body, so a `checkPin` before that dereferences null and ends
     * as `ERROR_TECHNICAL`.
     */
    private InitChangePinActionResponseObject initResponseObject = null;

    /**
     * Written by `checkPin` from the server's change-pin response and read by `changePin` for the
     * plain-text level-2 script. While it is null, `changePin` throws on the dereference and its
     * generic handler reports `ERROR_TECHNICAL`.
     */
    private ChangePinActionResponseObject changePinResponseObject = null;

    /**
     * @param facadeSEAAuth  Facade SEA
     * @param context        Android context
     * @param responseHelper Helper to handle SDK datas outputs of all methods
     */
    public ChangePinController(SEAAuthFacade facadeSEAAuth, Context context,
                               ResponseHelper responseHelper) {
        // Hands the facade, context and response helper to `BaseClient`; no setup of its own
        // follows, so both response fields start null.
        super(facadeSEAAuth, context, responseHelper);
    }


    /**
     *
     * Method to change pin.
     *
     * @param requests List which contains input data to perform ChangePin command.
     *                 The pin is taken from the matching SdkDataRequest.
     * @return Object containing some information and result.
     * Especially SdkCommonResponse.getSdkReturnCode()
     * which is CodeErrorHighLevel.OK, if pin has been successfully changed.
     * <br/> Others code can be retrieved to potentially handle specific behaviours.
     * <br/> List of errors that can be received are :
     * ERROR_NETWORK, ERROR_HISTORIC_PIN, INVALID_PARAM, ERROR_INVALID_FORMAT_PIN,
     * ERROR_TECHNICAL, ERROR_TIMEOUT, ERROR_LOCKED_STATUS, ERROR_REVOKED_STATUS, ERROR_SERVER_MAINTENANCE,
     * ERROR_CHECKVERSION_FORCE, CHECK_SDK_REQUIRED, ERROR_SDK_INTEGRITY
     */
    public final SdkCommonResponse changePin(List<? extends SdkRequest> requests) {

        // The event is created before any check so that every outcome, a failed secured-call check
        // included, is reported after the try block.
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.CHANGE_PIN);
        // Default monitoring label passed as the last argument of `sendInformation`; only the
        // `ProtocolException2` handler replaces it with another decoded string.
        String sdkReturnLabel = decryptString(0, 6, (char) 1894).intern();
        SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        // The finalize request and its payload are built up front but filled only after the secure
        // element accepts the pin and terminal information is available.
        FinalizeChangePinActionRequest request = new FinalizeChangePinActionRequest();
        FinalizeChangePinActionRequestObject finalizeChangePinAction =
                new FinalizeChangePinActionRequestObject();
        // Set to true in exactly one place, after the server confirms the finalize call;
        // `event.finish` receives it, so every error path is recorded as a failure.
        boolean success = false;
        // Declared outside the try so the aggregate call after it can read it; it is non-null only
        // once `business.getKey` has run.
        String seaId = null;
        String pin = null;

        try {
            // Runs before any input is read; whatever it throws goes to the catch blocks below, so
            // no secure-element or server call happens when it fails.
            business.checkSecuredCall(Monitor.Method.CHANGE_PIN);


            seaId = business.getKey();
            String trcLevel2;
            SEAPinData seaPinData;
            SEAResponse seaResponse;
            SEATerminalInformation seaTerminalInformations;

            // A null list skips the scan, leaving `pin` null and ending in `INVALID_PARAM`.
            // Requests that are not `SdkDataRequest` instances are ignored.
            if (requests != null) {
                for (SdkRequest sdkRequest : requests) {
                    if ((sdkRequest instanceof SdkDataRequest)) {
                        SdkDataRequest sdkDataRequest = (SdkDataRequest) sdkRequest;
                        // The key is compared with the string decoded from table range 132 to 134,
                        // the same key `checkPin` matches. If two requests match, the later one
                        // wins because `pin` is overwritten. A value that is not a `String` throws
                        // `ClassCastException`, which ends as `ERROR_TECHNICAL`.
                        if (decryptString(132, 3, (char) 42072).intern().equals(sdkDataRequest.getKey())) {
                            pin = (String) sdkDataRequest.getValue();
                            // The pin itself never goes into the monitoring message
                            event.appendMessage(decryptString(270, 8, (char) 0).intern() + "****");
                        }

                    }
                }
            }
            // Only a found pin goes on; an empty list, or one without the matching key, reaches
            // the `INVALID_PARAM` branch at the bottom.
            if (pin != null) {
                seaPinData = new SEAPinData();
                seaPinData.setPin(pin);
                // Depends on a `checkPin` that received a server response earlier on this
                // instance; a null script is treated as a technical error, not as a parameter
                // error.
                trcLevel2 = changePinResponseObject.getPlainTextScriptTRCLevel2();
                if (trcLevel2 == null) {
                    decryptString(166, 15, (char) 36552).intern();
                    throw new ValidationException();
                }
                // The secure element gets the pin together with the level-2 script from
                // `checkPin`; its low-level return code decides whether the server is contacted at
                // all.
                seaResponse = terminal.changePin(seaPinData, trcLevel2);


                // Return codes pass through `errorGetter.uniformCode` before each comparison with
                // an OK value, here and in every later check of this class.
                if (errorGetter
                        .uniformCode(seaResponse.getReturnCode())
                        .equals(CodeErrorLowLevel.OK.getValue())) {

                    // Uses the level-2 result variant of terminal information, where `checkPin`
                    // uses the level-2 check variant and `initChangePin` the level-1 one; null
                    // becomes `ERROR_TECHNICAL`.
                    seaTerminalInformations = termInfos.getSeaTerminalInformationWithLvl2Result();
                    if (seaTerminalInformations != null) {

                        finalizeChangePinAction.setSeaId(seaId);
                        // The server receives the trusted data the secure element produced for the
                        // pin, not the pin itself.
                        finalizeChangePinAction.setSeaTrustedPin(seaResponse.getSeatrustedData());
                        finalizeChangePinAction.setSeaTerminalInformations(seaTerminalInformations);

                        request.setFinalizeChangePinAction(finalizeChangePinAction);

                        FinalizeChangePinActionResponse finalizeChangePinActionResponse;
                        try {
                            // The call is executed synchronously on the calling thread, and its
                            // body is read directly.
                            finalizeChangePinActionResponse =
                                    network.getApi()
                                            .finalizeChangePinAction(request)
                                            .execute()
                                            .body();
                            // A missing body is turned into an `IOException`, so it and a
                            // transport failure both leave as `ERROR_NETWORK` through the catch
                            // below.
                            if (finalizeChangePinActionResponse == null) {
                                String message = decryptString(52, 16, (char) 42231).intern();
                                throw new IOException(message);
                            }
                        } catch (IOException e) {
                            throw (new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK));
                        }

                        // A body that is present still carries a server return code; anything
                        // other than server OK becomes a `ProtocolException2` with the server's
                        // code and label, which the handler below maps.
                        CommonServerResponse commonResponse = finalizeChangePinActionResponse.getResponse();
                        if (!(errorGetter
                                .uniformCode(commonResponse.getReturnCode())
                                .equals(CodeErrorServer.OK.getValue()))) {
                            decryptString(329, 23, (char) 0).intern();
                            throw new ProtocolException2(commonResponse.getReturnCode(), commonResponse.getReturnLabel());
                        }

                        // Reached only when the secure element, the terminal information and the
                        // server all reported success, in that order.
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                        success = true;
                    } else {
                        decryptString(290, 39, (char) 0).intern();
                        throw new ValidationException();
                    }
                } else {
                    decryptString(278, 12, (char) 0).intern();
                    throw new ValidationException();
                }
            } else {
                // A missing pin is raised as a `CodeErrorException`, so the response carries the
                // `INVALID_PARAM` value and tag.
                throw (new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM));
            }


        } catch (HighLevelException highLevelException) {
            // `HighLevelException` carries its own level; that level's value and the exception's
            // upper-case name become the code and label.
            sdkCommonResponse.setSdkReturnCode(highLevelException.getLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(highLevelException.getUpperCaseName());
        } catch (DetailException failure) {
            // `DetailException` always maps to `ERROR_SDK_INTEGRITY`, but its detail text is kept
            // as the label instead of the level's tag.
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            sdkCommonResponse.setSdkReturnLabel(failure.getDetail());
        } catch (ValidationException validationException) {
            // Each missing script, non-OK secure-element code or missing terminal information
            // above arrives here and is reported only as `ERROR_TECHNICAL`.
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } catch (CodeErrorException codeError) {
            // The exception already names its high-level code, as with the `ERROR_NETWORK` and
            // `INVALID_PARAM` cases raised above, so that code and its tag are copied over.
            sdkCommonResponse.setSdkReturnCode(codeError.getErrorLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(codeError.getErrorLevel().getTag());
        } catch (ProtocolException2 protocolException) {
            // Server codes are tested in turn, and each known one is translated to its high-level
            // counterpart. For example, `SEA_P_RPI_01` becomes `ERROR_INVALID_FORMAT_PIN`, and
            // `SEA_P_FCP_01` becomes `ERROR_HISTORIC_PIN`.
            if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.SEA_P_RPI_01.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_INVALID_FORMAT_PIN.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_INVALID_FORMAT_PIN.getTag());
            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.SEA_P_FCP_01.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_HISTORIC_PIN.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_HISTORIC_PIN.getTag());
            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
            } else {
                // Any code not listed above is passed through unchanged with the exception's
                // detail as label, so callers may receive codes outside the documented list.
                sdkCommonResponse.setSdkReturnCode(protocolException.getCode());
                sdkCommonResponse.setSdkReturnLabel(protocolException.getDetail());
            }
            // Runs after every branch of the mapping, so each protocol failure, mapped or passed
            // through, is reported under this second monitoring label.
            sdkReturnLabel = decryptString(122, 9, (char) 0).intern();

        } catch (SeaException seaException) {
            // Exceptions from the secure-element layer become `CHECK_SDK_REQUIRED`.
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            // Catches everything not handled above, such as a null dereference when `changePin`
            // runs before `checkPin` has stored a response, and reports it as `ERROR_TECHNICAL`.
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {

            // Runs on the success path and after each handled failure, so the response is
            // completed before it is reported and returned.
            ResponseHelper.completeResponse(sdkCommonResponse);

        }

        // Monitoring happens after the finally block, so it sees the completed code and label
        // whichever path was taken.
        event.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.CHANGE_PIN.getName(), sdkReturnLabel);
        // The finish message joins the code and the label with the one-character string decoded
        // from position 131.
        event.finish(success, sdkCommonResponse.getSdkReturnCode() + decryptString(131, 1, (char) 0).intern() + sdkCommonResponse.getSdkReturnLabel());
        if (CodeErrorHighLevel.OK.getValue()
                .equals(sdkCommonResponse.getSdkReturnCode())) {
            // Only a successful change records this aggregate entry, built from a decoded name and
            // a decoded prefix followed by the SEA id, which is set on that path.
            event.aggregate(decryptString(352, 10, (char) 25127).intern(), decryptString(362, 7, (char) 23141).intern() + seaId, Monitor.Tags.TA.getTag(), false);
        }
        return sdkCommonResponse;
    }


    /**
     * Initializes the ChangePin process. Must be called before checkPin.
     *
     * @return Object containing some information and result.
     * Especially SdkCommonResponse.getSdkReturnCode()
     * which is CodeErrorHighLevel.OK, if changePin could be correctly initiate.
     * <br/> Others code can be retrieved to potentially handle specific behaviours.
     * <br/> List of errors that can be received are:
     * ERROR_NETWORK, CHECK_SDK_REQUIRED, ERROR_TIMEOUT,
     * ERROR_SECURITY_TRC, ERROR_CHECKVERSION_FORCE, ERROR_SERVER_MAINTENANCE,
     * ERROR_LOCKED_STATUS, ERROR_REVOKED_STATUS, ERROR_SDK_INTEGRITY, ERROR_TECHNICAL
     */
    public final SdkCommonResponse initChangePin() {

        // Same monitoring pattern as `changePin`, recorded under the `INIT_CHANGE_PIN` method.
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.INIT_CHANGE_PIN);
        String sdkReturnLabel = decryptString(0, 6, (char) 1894).intern();
        SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        boolean success = false;
        String seaId;

        // Both server requests are built before the try, but each is filled only once its
        // preceding step has succeeded.
        InitChangePinActionRequest initChangePinActionRequest = new InitChangePinActionRequest();
        InitChangePinActionRequestObject initChangePinActionRequestObject = new InitChangePinActionRequestObject();

        GetDynamicKeyboardActionRequest getDynamicKeyboardActionRequest = new GetDynamicKeyboardActionRequest();
        GetDynamicKeyboardActionRequestObject getDynamicKeyboardActionRequestObject = new GetDynamicKeyboardActionRequestObject();
        // Holds at most one entry, the keyboard positions, and is attached to the response only
        // when the keyboard call succeeds.
        ArrayList<SdkDataResponse> listSdkDataResponse = new ArrayList<>();

        SEATerminalInformation seaTerminalInformations;
        try {
            // Fails before the secure element is asked for anything; the thrown exception goes
            // through the same mapping as the other failures.
            business.checkSecuredCall(Monitor.Method.INIT_CHANGE_PIN);

            // Step 0. Get the SEA id
            seaId = business.getKey();

            // Step 1. Ask SEA for a trusted session key
            SEAResponse seaResponse = terminal.initPinChange();
            // The secure element must answer with low-level OK; otherwise the method ends as
            // `ERROR_TECHNICAL` without contacting the server.
            if (errorGetter.uniformCode(seaResponse.getReturnCode())
                    .equals(CodeErrorLowLevel.OK.getValue())) {

                // Level-1 terminal information, reused further down for the keyboard request; null
                // becomes `ERROR_TECHNICAL`.
                seaTerminalInformations = termInfos.getSeaTerminalInformationWithLvl1();
                if (seaTerminalInformations != null) {

                    // Fill initChangePinActionRequestObject
                    initChangePinActionRequestObject.setSeaId(seaId);
                    // The trusted data returned by `initPinChange` is sent to the server as the
                    // trusted session key.
                    initChangePinActionRequestObject.setSeaTrustedSessionKey(seaResponse.getSeatrustedData());
                    initChangePinActionRequestObject.setSeaTerminalInformations(seaTerminalInformations);

                    // Step 2. Call Server InitChangePin
                    initChangePinActionRequest.setInitChangePinAction(initChangePinActionRequestObject);

                    InitChangePinActionResponse initChangePinActionResponse;
                    try {
                        // Synchronous call; a transport failure or a missing body both become
                        // `ERROR_NETWORK`.
                        initChangePinActionResponse =
                                network
                                        .getApi()
                                        .initChangePinAction(initChangePinActionRequest)
                                        .execute()
                                        .body();

                        if (initChangePinActionResponse == null) {
                            String message = decryptString(52, 16, (char) 42231).intern();
                            throw new IOException(message);
                        }
                    } catch (IOException IOException) {
                        throw (new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK));
                    }

                    // Stored before its return code is checked, so even a rejected init replaces
                    // the response that a later `checkPin` on this instance reads.
                    initResponseObject = initChangePinActionResponse.getResponse();

                    // Only a server OK leads to the keyboard step; any other code is raised as a
                    // protocol failure with the server's own code and label.
                    if (errorGetter
                            .uniformCode(initResponseObject.getReturnCode())
                            .equals(CodeErrorServer.OK.getValue())) {

                        // Step 3. Ask the server for the dynamic keyboard
                        getDynamicKeyboardActionRequestObject.setSeaId(seaId);
                        // The keyboard request carries the same SEA id and level-1 terminal
                        // information as the init request.
                        getDynamicKeyboardActionRequestObject.setSeaTerminalInformation(seaTerminalInformations);
                        getDynamicKeyboardActionRequest.setGetDynamicKeyboardAction(getDynamicKeyboardActionRequestObject);

                        // When the configuration does not support pin, no keyboard is fetched and
                        // the method still returns OK, with no data list attached.
                        if (configuration.isSupportedPin()) {

                            GetDynamicKeyboardActionResponse getDynamicKeyboardActionResponse;
                            try {
                                getDynamicKeyboardActionResponse =
                                        network
                                                .getApi()
                                                .getDynamicKeyboard(getDynamicKeyboardActionRequest)
                                                .execute()
                                                .body();
                                if (getDynamicKeyboardActionResponse == null) {
                                    String message = decryptString(52, 16, (char) 42231).intern();
                                    throw new IOException(message);
                                }
                            } catch (IOException IOException) {
                                throw (new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK));
                            }

                            GetDynamicKeyboardActionResponseObject getDynamicKeyboardActionResponseObject = getDynamicKeyboardActionResponse.getResponse();

                            if (errorGetter
                                    .uniformCode(getDynamicKeyboardActionResponseObject.getReturnCode())
                                    .equals(CodeErrorHighLevel.OK.getValue())) {

                                // The positions are returned as one `SdkDataResponse` under the
                                // key decoded from range 111 to 121; `checkPin` uses the same key
                                // for its positions.
                                SdkDataResponse sdkDataResponse = new SdkDataResponse();
                                sdkDataResponse.setKey(decryptString(111, 11, (char) 38656).intern());
                                sdkDataResponse.setValue(getDynamicKeyboardActionResponseObject.getPositionCVD());
                                listSdkDataResponse.add(sdkDataResponse);

                                sdkCommonResponse.setSdkDataResponseList(listSdkDataResponse);

                            }
                            else {
                                decryptString(87, 24, (char) 24178).intern();
                                // A rejected keyboard request goes through the same protocol
                                // mapping as a rejected init request, so its code may also be
                                // passed through unchanged.
                                throw new ProtocolException2(getDynamicKeyboardActionResponseObject.getReturnCode(), getDynamicKeyboardActionResponseObject.getReturnLabel());
                            }

                        }

                        // Set after the init call and, when pin is supported, the keyboard call
                        // have both succeeded.
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                        success = true;
                    } else {
                        decryptString(68, 19, (char) 26149).intern();
                        // Raises the stored init response's own code and label, so the handler
                        // below sees the server's code.
                        throw new ProtocolException2(initResponseObject.getReturnCode(), initResponseObject.getReturnLabel());
                    }
                } else {
                    decryptString(19, 33, (char) 39504).intern();
                    // Missing level-1 terminal information is reported as `ERROR_TECHNICAL`.
                    throw new ValidationException();
                }
            } else {
                decryptString(6, 13, (char) 17268).intern();

                // A non-OK secure-element answer to `initPinChange` is also reported only as
                // `ERROR_TECHNICAL`.
                throw new ValidationException();

            }

        }  catch (HighLevelException highLevelException) {
            // The handlers up to the protocol case work the same way as in `changePin`.
            sdkCommonResponse.setSdkReturnCode(highLevelException.getLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(highLevelException.getUpperCaseName());
        } catch (DetailException failure) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            sdkCommonResponse.setSdkReturnLabel(failure.getDetail());
        } catch (ValidationException validationException) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } catch (CodeErrorException codeError) {
            sdkCommonResponse.setSdkReturnCode(codeError.getErrorLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(codeError.getErrorLevel().getTag());
        } catch (ProtocolException2 protocolException) {

            // Init maps fewer server codes than `changePin`: there are no pin-format or
            // historic-pin cases, but `SEA_P_IEN_01` and `SEA_P_ICP_01` both become
            // `ERROR_SECURITY_TRC`.
            if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.SEA_P_IEN_01.getValue()) || errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.SEA_P_ICP_01.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SECURITY_TRC.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SECURITY_TRC.getTag());

            } else {
                // Unlisted server codes pass through with the exception's detail as label.
                sdkCommonResponse.setSdkReturnCode(protocolException.getCode());
                sdkCommonResponse.setSdkReturnLabel(protocolException.getDetail());
            }
            // Every protocol failure switches the monitoring label, as in the other two methods.
            sdkReturnLabel = decryptString(122, 9, (char) 0).intern();

        } catch (SeaException seaException) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            // Completes the response on each handled path before monitoring reads it.
            ResponseHelper.completeResponse(sdkCommonResponse);
        }
        event.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.INIT_CHANGE_PIN.getName(), sdkReturnLabel);
        // Same code-separator-label finish message as `changePin`; no aggregate entry is recorded
        // for init.
        event.finish(success, sdkCommonResponse.getSdkReturnCode() + decryptString(131, 1, (char) 0).intern() + sdkCommonResponse.getSdkReturnLabel());

        return sdkCommonResponse;
    }


    /**
     * @param requests List which contains input data for ChangePin command.
     *                 The pin is taken from the matching SdkDataRequest.
     * @return Object containing some information and result.
     * Others code can be retrieved to potentially handle specific behaviours.
     * List of errors that can be received are : <br />
     * ERROR_NETWORK, ERROR_INVALID_PIN, ERROR_SERVER_MAINTENANCE, ERROR_LOCKED_STATUS,
     * ERROR_REVOKED_STATUS, ERROR_TIMEOUT, ERROR_CHECKVERSION_FORCE, CHECK_SDK_REQUIRED,
     * ERROR_SDK_INTEGRITY, ERROR_TECHNICAL, INVALID_PARAM
     */
    public final SdkCommonResponse checkPin(List<? extends SdkRequest> requests) {

        // Same monitoring pattern, recorded under the `CHECK_PIN` method.
        final MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.CHECK_PIN);
        String sdkReturnLabel = decryptString(0, 6, (char) 1894).intern();
        SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        boolean success = false;
        String seaId;
        // Stays null unless a request with the decoded pin key is found, which leads to
        // `INVALID_PARAM`.
        String pin = null;

        // The change-pin request and the keyboard request are prepared here; the keyboard request
        // is also reused by the recovery path in the protocol handler.
        ChangePinActionRequest changePinActionRequest = new ChangePinActionRequest();
        ChangePinActionRequestObject changePinActionRequestObject = new ChangePinActionRequestObject();

        GetDynamicKeyboardActionRequest getDynamicKeyboardActionRequest =
                new GetDynamicKeyboardActionRequest();
        GetDynamicKeyboardActionRequestObject getDynamicKeyboardActionRequestObject =
                new GetDynamicKeyboardActionRequestObject();
        ArrayList<SdkDataResponse> listSdkDataResponse = new ArrayList<>();

        try {
            // Fails before any pin is read or any secure-element call is made.
            business.checkSecuredCall(Monitor.Method.CHECK_PIN);

            // Step 0. Get the SEA id
            seaId = business.getKey();

            // Step 0. Retrieve Pin from requests list
            if (requests != null) {
                for (SdkRequest sdkRequest : requests) {
                    if ((sdkRequest instanceof SdkDataRequest)) {
                        SdkDataRequest sdkDataRequest = (SdkDataRequest) sdkRequest;
                        // Same key as in `changePin`, but the monitoring prefix written next comes
                        // from a different decoded range, starting at 135.
                        if (decryptString(132, 3, (char) 42072).intern().equals(sdkDataRequest.getKey())) {
                            pin = (String) sdkDataRequest.getValue();
                            // The pin itself never goes into the monitoring message
                            event.appendMessage(decryptString(135, 5, (char) 314).intern() + "****");
                        }

                    }
                }
            }

            SEAAuthData seaAuthData;
            SEATrustedData seaTrustedAuthContext;
            SEAAuthContext seaAuthContext;

            // Without a matching request, the method skips every secure-element and server step
            // and returns `INVALID_PARAM`.
            if (pin != null) {
                // Step 1 : Fill SEAAuthData former to call SEA ChangeCurrentPIN
                seaAuthData = new SEAAuthData();
                seaAuthData.setPin(pin);
                // `initResponseObject` must come from an earlier `initChangePin`; while it is null
                // this line throws and the generic handler reports `ERROR_TECHNICAL`.
                seaAuthData.setAuthContext(initResponseObject.getSeaAuthContext());

                // Step 2 : Fill SEATrustedData and SEAAuthContext from Server result
                seaTrustedAuthContext = initResponseObject.getSeaTrustedAuthContext();
                seaAuthContext = initResponseObject.getSeaAuthContext();
                // Both auth contexts from the init response are required; if either is null, the
                // check ends as `ERROR_TECHNICAL` before the secure element is called.
                if ((seaTrustedAuthContext == null) || (seaAuthContext == null)) {
                    decryptString(140, 26, (char) 33889).intern();
                    throw new ValidationException();
                }

                String seedValue;        // To retrieve Seed
                String encryptedData;
                // Step 2 : Call SEA ChangeCurrentPin
                encryptedData = initResponseObject.getEncryptedScriptTRCLevel2();
                seedValue = initResponseObject.getSeed();
                // The encrypted script and the seed must both be present; a null in either ends as
                // `ERROR_TECHNICAL`, before the secure element is called.
                if (encryptedData != null) {
                    if (seedValue != null) {

                        // The secure element works on the pin with the init response's script,
                        // seed and contexts; only the trusted data it returns is sent to the
                        // server, never the pin.
                        SEAResponse seaResponse = terminal.changeCurrentPin(encryptedData,
                                seedValue,
                                seaTrustedAuthContext,
                                seaAuthContext,
                                seaAuthData);
                        if (errorGetter.uniformCode(seaResponse.getReturnCode())
                                .equals(CodeErrorLowLevel.OK.getValue())) {

                            // Uses the level-2 check variant of terminal information; the same
                            // object is reused for the keyboard request below.
                            SEATerminalInformation seaTerminalInformations = termInfos.getSeaTerminalInformationWithLvl2Check();
                            if (seaTerminalInformations != null) {

                                changePinActionRequestObject.setSeaId(seaId);
                                changePinActionRequestObject.setSeaTrustedData(seaResponse.getSeatrustedData());
                                changePinActionRequestObject.setSeaTerminalInformations(seaTerminalInformations);

                                // Step 3. Call Server ChangePinAction
                                changePinActionRequest.setChangePinAction(changePinActionRequestObject);

                                ChangePinActionResponse changePinActionResponse;
                                try {
                                    // Synchronous; a transport failure or a missing body both
                                    // become `ERROR_NETWORK`.
                                    changePinActionResponse = network.getApi().changePinAction
                                            (changePinActionRequest).execute().body();
                                    if (changePinActionResponse == null) {
                                        String message = decryptString(52, 16, (char) 42231).intern();
                                        throw new IOException(message);
                                    }
                                } catch (IOException IOException) {
                                    throw (new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK));
                                }

                                // Saved for `changePin` before the return code is checked, so a
                                // rejected check still replaces the script a later `changePin`
                                // would read.
                                changePinResponseObject = changePinActionResponse.getResponse();
                                if (errorGetter
                                        .uniformCode(changePinResponseObject.getReturnCode())
                                        .equals(CodeErrorServer.OK.getValue())) {

                                    // Step 4. Ask the server for the dynamic keyboard
                                    getDynamicKeyboardActionRequestObject.setSeaId(seaId);
                                    getDynamicKeyboardActionRequestObject.setSeaTerminalInformation(seaTerminalInformations);
                                    getDynamicKeyboardActionRequest.setGetDynamicKeyboardAction(getDynamicKeyboardActionRequestObject);

                                    // As in `initChangePin`, keyboard positions are fetched and
                                    // returned only when the configuration supports pin.
                                    if (configuration.isSupportedPin()) {

                                        GetDynamicKeyboardActionResponse getDynamicKeyboardActionResponse;

                                        try {
                                            getDynamicKeyboardActionResponse =
                                                    network
                                                            .getApi()
                                                            .getDynamicKeyboard(getDynamicKeyboardActionRequest)
                                                            .execute()
                                                            .body();

                                            if (getDynamicKeyboardActionResponse == null) {
                                                String message = decryptString(52, 16, (char) 42231).intern();
                                                throw new IOException(message);
                                            }

                                        } catch (IOException IOException) {
                                            throw (new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK));
                                        }

                                        GetDynamicKeyboardActionResponseObject getDynamicKeyboardActionResponseObject = getDynamicKeyboardActionResponse.getResponse();

                                        if (errorGetter
                                                .uniformCode(getDynamicKeyboardActionResponseObject.getReturnCode())
                                                .equals(CodeErrorHighLevel.OK.getValue())) {

                                            // The positions are returned under the same decoded
                                            // key as in `initChangePin`.
                                            SdkDataResponse sdkDataResponse = new SdkDataResponse();
                                            sdkDataResponse.setKey(decryptString(111, 11, (char) 38656).intern());
                                            sdkDataResponse.setValue(getDynamicKeyboardActionResponseObject.getPositionCVD());
                                            listSdkDataResponse.add(sdkDataResponse);

                                            sdkCommonResponse.setSdkDataResponseList(listSdkDataResponse);

                                        } else {
                                            decryptString(87, 24, (char) 24178).intern();
                                            throw new ProtocolException2(getDynamicKeyboardActionResponseObject.getReturnCode(), getDynamicKeyboardActionResponseObject.getReturnLabel());
                                        }
                                    }


                                    // Reached only after the secure element and the change-pin
                                    // server call succeeded, and the keyboard call too when pin is
                                    // supported.
                                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                                    success = true;

                                } else {
                                    decryptString(235, 15, (char) 0).intern();
                                    // A rejected change-pin response is raised with its own code;
                                    // a wrong-pin code then triggers the recovery in the protocol
                                    // handler.
                                    throw new ProtocolException2(changePinResponseObject.getReturnCode(), changePinResponseObject.getReturnLabel());
                                }
                            } else {
                                decryptString(197, 38, (char) 61722).intern();
                                // Missing level-2 check terminal information is reported as
                                // `ERROR_TECHNICAL`.
                                throw new ValidationException();

                            }
                        } else {
                            decryptString(181, 16, (char) 12721).intern();
                            // A non-OK secure-element answer to `changeCurrentPin` ends as
                            // `ERROR_TECHNICAL`, not as `ERROR_INVALID_PIN`.
                            throw new ValidationException();
                        }
                    } else {
                        decryptString(166, 15, (char) 36552).intern();

                        throw new ValidationException();
                    }
                } else {
                    decryptString(166, 15, (char) 36552).intern();
                    throw new ValidationException();
                }

            } else {
                // Reached when no request supplied the pin.
                throw (new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM));
            }


        }  catch (HighLevelException highLevelException) {
            sdkCommonResponse.setSdkReturnCode(highLevelException.getLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(highLevelException.getUpperCaseName());
        } catch (DetailException failure) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            sdkCommonResponse.setSdkReturnLabel(failure.getDetail());
        } catch (ValidationException validationException) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } catch (CodeErrorException codeError) {
            sdkCommonResponse.setSdkReturnCode(codeError.getErrorLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(codeError.getErrorLevel().getTag());
        } catch (ProtocolException2 protocolException) {

            // The server codes `SEA_P_CPI_01` and `SEA_P_AUT_01` start a recovery. A fresh
            // encrypted key from the secure element and level-1 terminal information are used to
            // fetch a new keyboard, and the call reports `ERROR_INVALID_PIN` with the new
            // positions attached.
            if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.SEA_P_CPI_01.getValue()) || errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.SEA_P_AUT_01.getValue())) {

                // The recovery has its own try, so its failures are mapped here and never reach
                // the outer handlers. Anything other than `ValidationException` or
                // `CodeErrorException` ends as `ERROR_TECHNICAL`.
                try {
                    // Step 0. Get the SEA id from SEA
                    String freshSeaId = terminal.getEncryptedKey();

                    // A null key from the secure element ends the recovery as `ERROR_TECHNICAL`
                    // with no keyboard.
                    if (freshSeaId != null) {

                        // Step 1. Get the terminal information
                        SEATerminalInformation seaTerminalInformations = termInfos.getSeaTerminalInformationWithLvl1();
                        if (seaTerminalInformations != null) {

                            // The keyboard request is refilled with the fresh key in place of the
                            // SEA id read at the start of the call.
                            getDynamicKeyboardActionRequestObject.setSeaId(freshSeaId);
                            getDynamicKeyboardActionRequestObject.setSeaTerminalInformation(seaTerminalInformations);
                            getDynamicKeyboardActionRequest.setGetDynamicKeyboardAction(getDynamicKeyboardActionRequestObject);

                            // Step 2. Ask the server for a new dynamic keyboard
                            if (configuration.isSupportedPin()) {

                                // As on the main path, no keyboard is fetched when pin is
                                // unsupported; `ERROR_INVALID_PIN` is still returned in that case.
                                GetDynamicKeyboardActionResponse getDynamicKeyboardActionResponse;
                                try {
                                    getDynamicKeyboardActionResponse =
                                            network
                                                    .getApi()
                                                    .getDynamicKeyboard(getDynamicKeyboardActionRequest)
                                                    .execute()
                                                    .body();
                                    if (getDynamicKeyboardActionResponse == null) {
                                        String message = decryptString(52, 16, (char) 42231).intern();
                                        throw new IOException(message);
                                    }
                                } catch (IOException IOException) {
                                    throw (new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK));

                                }

                                GetDynamicKeyboardActionResponseObject getDynamicKeyboardActionResponseObject = getDynamicKeyboardActionResponse.getResponse();

                                // Step 3. Return the keyboard positions
                                SdkDataResponse sdkDataResponse = new SdkDataResponse();
                                // Same decoded key as the other keyboard results, so callers read
                                // the positions the same way on every path.
                                sdkDataResponse.setKey(decryptString(111, 11, (char) 38656).intern());
                                sdkDataResponse.setValue(getDynamicKeyboardActionResponseObject.getPositionCVD());
                                listSdkDataResponse.add(sdkDataResponse);

                                sdkCommonResponse.setSdkDataResponseList(listSdkDataResponse);

                            }
                            // Set after the keyboard step, so `ERROR_INVALID_PIN` is reported
                            // whether or not a keyboard was fetched; `success` stays false for
                            // monitoring.
                            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_INVALID_PIN.getValue());
                            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_INVALID_PIN.getTag());

                        } else {
                            decryptString(197, 38, (char) 61722).intern();

                            throw new ValidationException();
                        }
                    } else {
                        decryptString(250, 20, (char) 0).intern();

                        throw new ValidationException();
                    }
                } catch (ValidationException retryValidationException) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                } catch (CodeErrorException retryCodeError) {
                    // A network failure during the recovery keeps its own code, `ERROR_NETWORK`,
                    // in place of `ERROR_INVALID_PIN`.
                    sdkCommonResponse.setSdkReturnCode(retryCodeError.getErrorLevel().getValue());
                    sdkCommonResponse.setSdkReturnLabel(retryCodeError.getErrorLevel().getTag());
                } catch (Exception retryException) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                }

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                // The remaining server codes follow the same mapping as in `initChangePin`,
                // without the security-TRC case.
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());

            } else if (errorGetter
                    .uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());

            } else {
                // Unlisted server codes pass through unchanged with the exception's detail as
                // label.
                sdkCommonResponse.setSdkReturnCode(protocolException.getCode());
                sdkCommonResponse.setSdkReturnLabel(protocolException.getDetail());
            }
            // Also runs after the recovery branch, so an invalid-pin result is logged under the
            // protocol-failure label.
            sdkReturnLabel = decryptString(122, 9, (char) 0).intern();

        } catch (SeaException seaException) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            // Completes the response on each handled path before monitoring reads it.
            ResponseHelper.completeResponse(sdkCommonResponse);
        }

        event.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.CHECK_PIN.getName(), sdkReturnLabel);
        // Same finish message format as the other two methods.
        event.finish(success, sdkCommonResponse.getSdkReturnCode() + decryptString(131, 1, (char) 0).intern() + sdkCommonResponse.getSdkReturnLabel());

        return sdkCommonResponse;
    }


    /**
     * Builds a string of `length` chars from the static table, starting at `cipherKey[offset]`.
     * Call sites use back-to-back ranges from 0 up to 362 plus 7, which ends exactly at the table
     * size of 369.
     */
    private static String decryptString(int offset, int length, char key) {
        char[] carr = new char[length];
        int i = 0;
        // With `cipherOffset` at 0, `step` is 25 on every pass, which is odd, so each character
        // takes the first branch and `i` advances by one.
        while (i < length) {
            int step = cipherOffset + 25;
            cipherCursor = step % 128;
            if (step % 2 != 0) {
                // Each char is the table entry XOR `i` times `cipherSalt` XOR `key`, computed in
                // long and cut to 16 bits. For `i` = 0 the product is 0, so the first char depends
                // only on the entry and the key. Example: offset 132 with length 3 reads entries
                // 132, 133 and 134.
                carr[i] = (char) (int) (cipherKey[offset + i] ^ (long) i * cipherSalt ^ key);
                i++;
            } else {
                carr[i] = (char) (int) (cipherKey[offset / i] + (long) i / cipherSalt & key);
                i += 19;
            }
        }
        // The string holds exactly `length` chars, since every index is filled by the loop above.
        String str = new String(carr);
        // With `cipherOffset` at 0, `i2` is 111, which is odd, so the method returns the built
        // string from its last line.
        int i2 = cipherOffset + 111;
        cipherCursor = i2 % 128;
        if (i2 % 2 == 0) {
            int ignored = ((Object[]) null).length;
            return str;
        }
        return str;
    }
}
