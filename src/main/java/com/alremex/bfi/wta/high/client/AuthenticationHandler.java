/*
 * Wraps the server side of an authentication protocol for a client SDK. Each public method checks
 * the secured call, gathers terminal information from inherited helpers and sends one or more
 * synchronous requests. It then turns every outcome into an SdkCommonResponse that carries a
 * return code and a label. getContextList fetches and verifies the contexts of a transaction, and
 * caches the server reply, the last context's ids and the caller's transaction id in instance
 * fields. processAuthentication reads those fields, so it needs an earlier successful
 * getContextList on the same instance, while getTransactionList and trustUserData stand alone.
 * Each public method ends by completing the response and reporting it through a MonitorEvent.
 */
package com.alremex.bfi.wta.high.client;

import android.content.Context;
import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetContextListActionResponseObject;
import com.ta.android.business.codec.FidoManager;
import com.ta.android.business.codec.ResponseHelper;
import java.nio.ByteBuffer;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAContext;
import com.alremex.bfi.sea.protocol.common.SEAMetaContext;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkContext;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkMetaContext;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;

import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetContextListActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetDynamicKeyboardActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetContextListActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetDynamicKeyboardActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetDynamicKeyboardActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetContextListActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetDynamicKeyboardActionResponse;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEAFingerprintAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPlainAuthData;
import com.alremex.bfi.wta.protocol.common.SdkProof;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.AuthenticationActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.FinalizeAuthenticationActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.AuthenticationActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.FinalizeAuthenticationRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.AuthenticationActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.AuthenticationActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.FinalizeAuthenticationActionResponse;
import com.ta.android.business.device.DeviceInfo;
import com.alremex.bfi.sea.protocol.common.SEATransaction;
import com.alremex.bfi.wta.protocol.common.SdkTransaction;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetTransactionListActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetTransactionListActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetTransactionListActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetTransactionListActionResponse;
import java.util.concurrent.atomic.AtomicBoolean;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.RefusalActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RefusalActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.RefusalActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RefusalActionResponse;
import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * Uses fields inherited from BaseClient (business, terminal, termInfos, errorGetter, network,
 * configuration) that are not declared here. The instance fields below hold one context-list
 * session at a time: a new getContextList call replaces whatever an earlier call cached, and
 * processAuthentication works on the latest cache.
 */
public final class AuthenticationHandler extends BaseClient {

    /**
     * Static counters shared by every instance and every method. Each update stores a sum modulo
     * 128, so the stored values stay in 0..127. They feed only parity tests and each other; none
     * of them is copied into a returned response.
     */
    private static int baseIndex = 1;
    private static int cycleA;

    /**
     * Character table read by decodeString. It holds 803 entries, so any offset plus length passed
     * to decodeString must stay at or below 803.
     */
    private static char[] encodedChars;
    /**
     * Multiplied by the character position inside decodeString, so each position is XORed with a
     * different low 16-bit value.
     */
    private static long xorKey;

    // Loads the encoded character table used by decodeString.
    static {
        try {
            // ISO-8859-1 maps each char below 256 to one byte. asCharBuffer then reads those bytes
            // back two at a time in the buffer's default big-endian order, so each table entry is
            // built from one byte pair.
            byte[] raw = "".getBytes("ISO-8859-1");
            char[] dec = new char[803];
            // The first commit left the table's text empty: past it the table stays blank (undecoded).
            ByteBuffer.wrap(raw).asCharBuffer().get(dec, 0, Math.min(803, raw.length / 2));
            encodedChars = dec;
            xorKey = 2299723914607028561L;
        } catch (Throwable t) {
            // rethrow lets a checked exception such as UnsupportedEncodingException leave the
            // initializer without a declaration. The JVM then fails class initialization, and
            // later uses of the class fail as well.
            throw rethrow(t);
        }
    }

    /**
     * Server reply cached by getContextList right after its network call, before the return code
     * is checked. processAuthentication reads its context list, encrypted script and seed from
     * here. It stays null until the first getContextList receives a response body.
     */
    private GetContextListActionResponseObject responseObject;
    /**
     * Transaction id of the last context converted by getContextList. It is sent in the keyboard
     * request of getContextList and in the keyboard request of the SEA_P_AUT_01 path of
     * processAuthentication.
     */
    private String authTransactionId;
    /**
     * Filled in processAuthentication from business.getFidoManager() only when the type value
     * matches. The same object is then asked for the token and the challenge.
     */
    private FidoManager business2;
    private String name;


    /**
     * Passes all three collaborators straight to BaseClient; this class adds no setup of its own.
     */
    public AuthenticationHandler(SEAAuthFacade seaAuthFacade, Context mContext, ResponseHelper responseHelper) {
        super(seaAuthFacade, mContext, responseHelper);
    }

    // Decodes a string from the encoded character table by XOR with a position-dependent key.
    private static String decodeString(int offset, int length, char key) {
        // The counter updates here and inside the loop only change the static fields and unused
        // parity locals. The returned characters depend solely on the table, the offset, the
        // position and the key.
        int cycle = cycleA + 17;
        baseIndex = cycle % 128;
        int cycle2 = cycle % 2;
        char[] sb = new char[length];
        int i = 0;
        while (i < length) {
            cycle = cycleA + 51;
            baseIndex = cycle % 128;
            int cycle3 = cycle % 2;
            // The char is widened, XORed with the long product and the key, then cast back, so
            // only the low 16 bits survive. Long multiplication wraps silently on overflow. For i
            // = 0 the product is 0, so the first character is just encodedChars[offset] XOR key.
            // The largest call, offset 782 with length 21, ends exactly on index 802; anything
            // past 803 would throw ArrayIndexOutOfBoundsException.
            sb[i] = (char) (encodedChars[offset + i] ^ (xorKey * i) ^ key);
            i += 1;
        }
        // Callers intern the result, so equal decoded strings share one instance. Comparisons in
        // this class still use equals rather than ==.
        return new String(sb);
    }
    /**
     * Transaction id the caller passed to getContextList, stored before the context list request
     * is sent. processAuthentication copies it at the start and puts it into the finalize request.
     */
    private String contextTransactionId;

    /**
     * Loads the contexts for one transaction. It initializes the terminal, reads the transaction
     * id from the caller's data requests, fetches the context list, verifies each context against
     * its trusted copy and converts it to SdkContext. It then fills the factor list and, when the
     * type, the meta value and PIN support call for it, fetches a dynamic keyboard and returns its
     * position data. Every Exception raised inside the try becomes a return code and label.
     */
    public final SdkCommonResponse getContextList(List<? extends SdkRequest> list) {
        // Created before any work so that every outcome, including early validation failures, is
        // reported through sendInformation and finish at the end.
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_CONTEXTS);
        // Default label handed to sendInformation. Only the ProtocolException2 handler swaps it
        // for another decoded string.
        String methodName = decodeString(0, 6, '\0').intern();
        SdkCommonResponse response = new SdkCommonResponse();
        GetContextListActionRequest contextListRequest = new GetContextListActionRequest();
        GetContextListActionRequestObject contextListRequestObject = new GetContextListActionRequestObject();
        GetDynamicKeyboardActionRequest keyboardRequest = new GetDynamicKeyboardActionRequest();
        GetDynamicKeyboardActionRequestObject keyboardRequestObject = new GetDynamicKeyboardActionRequestObject();

        // Set only at the very end of the success path, so finish reports false for every caught
        // error, even when several steps already ran.
        boolean success = false;
        try {
            // Throws when the call is not allowed. Each exception type it can raise is converted
            // by the catch blocks at the end of the method.
            business.checkSecuredCall(Monitor.Method.GET_CONTEXTS);
            String seaId = business.getKey();
            // Terminal results carry low-level codes, compared only after uniformCode normalizes
            // them. Any non-OK code turns into ValidationException and thus ERROR_TECHNICAL, with
            // no terminal detail in the response.
            SEAResponse seaResponse = terminal.initAuthentication();
            if (!errorGetter.uniformCode(seaResponse.getReturnCode())
                    .equals(CodeErrorLowLevel.OK.getValue())) {
                // The decoded text is computed and thrown away; the ValidationException carries no
                // message.
                decodeString(91, 18, '\ub694').intern();
                throw new ValidationException();
            }
            // The level-1 terminal information is reused for both the context list request and the
            // keyboard request. A null value stops the call with ERROR_TECHNICAL before any
            // network traffic.
            SEATerminalInformation terminalInformation = termInfos.getSeaTerminalInformationWithLvl1();
            if (terminalInformation == null) {
                decodeString(109, 33, '\0').intern();
                throw new ValidationException();
            }

            // Transaction id comes from the data requests passed in
            String transactionId = null;
            // Only SdkDataRequest entries whose key equals the decoded transaction-id key count;
            // other request types are skipped. With duplicate keys the last one wins. A value that
            // is not a String throws ClassCastException, which the catch-all reports as
            // ERROR_TECHNICAL. A null list leaves transactionId null.
            if (list != null) {
                for (SdkRequest sdkRequest : list) {
                    if (!(sdkRequest instanceof SdkDataRequest)) {
                        continue;
                    }
                    int loopCounter = cycleA + 79;
                    baseIndex = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    SdkDataRequest dataRequest = (SdkDataRequest) sdkRequest;
                    if (decodeString(142, 13, '\u9aa7').intern().equals(dataRequest.getKey())) {
                        transactionId = (String) dataRequest.getValue();
                        // Each matching id is logged with a decoded prefix, so duplicate keys
                        // produce several log entries.
                        event.appendMessage(new StringBuilder()
                                .append(decodeString(155, 15, '\u66a1').intern())
                                .append(transactionId).toString());
                    }
                }
            }
            // A missing id, including one from a null or empty request list, gives INVALID_PARAM
            // before any network call.
            if (transactionId == null) {
                CodeErrorHighLevel level = CodeErrorHighLevel.INVALID_PARAM;
                throw new CodeErrorException(level);
            }

            contextListRequestObject.setSeaId(seaId);
            contextListRequestObject.setTransactionId(transactionId);
            contextListRequestObject.setSeaTerminalInformation(terminalInformation);
            contextListRequest.setGetContextListAction(contextListRequestObject);
            // Stored before the request is sent. Even a failed context list call therefore
            // replaces the id that processAuthentication will later send.
            contextTransactionId = transactionId;
            GetContextListActionResponse contextListResponse;
            try {
                // Synchronous call. A null body is turned into an IOException so that it shares
                // the ERROR_NETWORK path with transport failures; the exception's message is
                // dropped in the catch.
                contextListResponse = (GetContextListActionResponse) network.getApi()
                        .getContextListAction(contextListRequest).execute()
                        .body();
                if (contextListResponse == null) {
                    String message = decodeString(41, 16, '\u8e0e').intern();
                    throw new IOException(message);
                }
            } catch (IOException e) {
                CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_NETWORK;
                throw new CodeErrorException(level);
            }

            int responseCounter = cycleA + 31;
            baseIndex = responseCounter % 128;
            int responseParity = responseCounter % 2;

            // Cached in the field before the return code check. A server error therefore still
            // replaces the previous reply that processAuthentication would use.
            GetContextListActionResponseObject contextListResponseObject = responseObject = contextListResponse.getResponse();
            // Server codes are normalized by uniformCode before the comparison. Any non-OK code
            // becomes a ProtocolException2 carrying the raw code and label, which the handler
            // below maps to an SDK code.
            if (!errorGetter.uniformCode(contextListResponseObject.getReturnCode())
                    .equals(CodeErrorServer.OK.getValue())) {
                String returnCode = responseObject.getReturnCode();
                decodeString(170, 20, '\uba36').intern();
                String returnLabel = responseObject.getReturnLabel();
                throw new ProtocolException2(returnCode, returnLabel);
            }

            ArrayList<SdkContext> contexts = new ArrayList<>();
            // Meta key whose value steers the factor list and the keyboard. metaValue starts as
            // the empty string and is not reset per context, so the last matching meta entry
            // across all contexts wins, and no match leaves it empty.
            String metaKey = decodeString(190, 6, '\0').intern();
            Iterator<SEAContext> contextIterator = responseObject.getSeaContextList().iterator();
            String metaValue = "";
            String contextId = null;
            while (contextIterator.hasNext()) {
                SEAContext seaContext = contextIterator.next();
                SdkContext sdkContext = new SdkContext();
                SEATrustedData trustedAuthContext = seaContext.getSeaTrustedAuthContext();
                // Each context must match its trusted copy
                if (!terminal.verifyContext(trustedAuthContext, seaContext.getSeaAuthContext())) {
                    // One context failing verification aborts the whole list with ERROR_TECHNICAL;
                    // no partial list is returned.
                    decodeString(196, 14, '\0').intern();
                    throw new ValidationException();
                }
                sdkContext.setContext(seaContext.getSeaAuthContext().getAcceptanceHTML());
                sdkContext.setContextId(seaContext.getContextId());
                ArrayList<SdkMetaContext> metaContexts = new ArrayList<>();
                for (SEAMetaContext metaContext : seaContext.getSeaMetaContextList()) {
                    SdkMetaContext sdkMetaContext = new SdkMetaContext();
                    sdkMetaContext.setKey(metaContext.getKey());
                    sdkMetaContext.setValue(metaContext.getValue());
                    metaContexts.add(sdkMetaContext);
                    if (metaKey.equals(metaContext.getKey())) {
                        metaValue = metaContext.getValue();
                    }
                }
                sdkContext.setSdkMetaContextList(metaContexts);
                sdkContext.setTransactionDate(seaContext.getTransactionDate());
                sdkContext.setTransactionId(seaContext.getSeaAuthContext().getTransactionId());
                // contextId and authTransactionId are overwritten on every pass, so after the loop
                // they hold the last context's values. transactionType below comes from the first
                // context instead. Example: with contexts A then B, the keyboard request uses B's
                // ids but the type test uses A's type.
                contextId = seaContext.getContextId();
                authTransactionId = seaContext.getSeaAuthContext().getTransactionId();
                sdkContext.setTransactionType(seaContext.getTransactionType());
                contexts.add(sdkContext);
            }

            // An empty server list ends with ERROR_TECHNICAL. A null list throws
            // NullPointerException at the iterator call and ends the same way through the
            // catch-all.
            if (contexts.isEmpty()) {
                CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_TECHNICAL;
                throw new CodeErrorException(level);
            }
            String transactionType = contexts.get(0).getTransactionType();
            // Reachable only when the last context reported a null id.
            if (contextId == null) {
                CodeErrorHighLevel level = CodeErrorHighLevel.INVALID_PARAM;
                throw new CodeErrorException(level);
            }

            // Without a factor list from the server, derive it from the transaction type
            if (responseObject.getAuthenticationFactorList() == null) {
                // Both tests must hold: the first context's type equals one of two decoded values,
                // and metaValue equals a decoded value or is empty. Then the list holds one entry,
                // built from the same decode call that processAuthentication uses for the key it
                // stores into pin. In every other case an empty list is set rather than null.
                if ((transactionType.equals(decodeString(210, 4, '\0').intern())
                        || transactionType.equals(decodeString(214, 5, '\0').intern()))
                        && (decodeString(219, 12, '\0').intern().equals(metaValue)
                        || "".equals(metaValue))) {
                    List<String> factors = new ArrayList<>();
                    factors.add(decodeString(231, 3, '\u02c0').intern());
                    response.setSdkAuthenticationFactorList(factors);
                } else {
                    response.setSdkAuthenticationFactorList(new ArrayList<>());
                }
            } else {
                int factorCounter = cycleA + 59;
                baseIndex = factorCounter % 128;
                int factorParity = factorCounter % 2;
                // A server-supplied factor list is passed on unchanged, even when it is empty.
                response.setSdkAuthenticationFactorList(responseObject.getAuthenticationFactorList());
            }

            boolean keyboardNeeded = false;
            // The type test repeats the one used for the factor list. A metaValue equal to the
            // decoded value sets the flag directly.
            if (transactionType.equals(decodeString(210, 4, '\0').intern())
                    || transactionType.equals(decodeString(214, 5, '\0').intern())) {
                if (decodeString(219, 12, '\0').intern().equals(metaValue)) {
                    keyboardNeeded = true;
                } else {
                    int keyboardCounter = baseIndex + 95;
                    cycleA = keyboardCounter % 128;
                    if (keyboardCounter % 2 != 0) {
                        boolean equals = "".equals(metaValue);
                        int length = ((Object[]) null).length;
                        keyboardNeeded = equals;
                    } else {
                        keyboardNeeded = "".equals(metaValue);
                    }
                }
            }

            // The keyboard is fetched only when both the flag and configuration.isSupportedPin()
            // hold; otherwise no data response list is set at all.
            if (keyboardNeeded && configuration.isSupportedPin()) {
                keyboardRequestObject.setSeaId(seaId);
                keyboardRequestObject.setSeaTerminalInformation(terminalInformation);
                // Uses authTransactionId and contextId from the last context, not the
                // transactionId the caller passed in.
                keyboardRequestObject.setTransactionId(authTransactionId);
                keyboardRequestObject.setContextId(contextId);
                keyboardRequest.setGetDynamicKeyboardAction(keyboardRequestObject);
                GetDynamicKeyboardActionResponse keyboardResponse;
                try {
                    keyboardResponse = (GetDynamicKeyboardActionResponse) network.getApi()
                            .getDynamicKeyboard(keyboardRequest).execute()
                            .body();
                    if (keyboardResponse == null) {
                        String message = decodeString(41, 16, '\u8e0e').intern();
                        throw new IOException(message);
                    }
                } catch (IOException e) {
                    CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_NETWORK;
                    throw new CodeErrorException(level);
                }
                GetDynamicKeyboardActionResponseObject keyboardResponseObject = keyboardResponse.getResponse();
                // A server error here falls into the same ProtocolException2 mapping as the
                // context list call.
                if (!errorGetter.uniformCode(keyboardResponseObject.getReturnCode())
                        .equals(CodeErrorServer.OK.getValue())) {
                    String returnCode = keyboardResponseObject.getReturnCode();
                    decodeString(234, 24, '\0').intern();
                    String returnLabel = keyboardResponseObject.getReturnLabel();
                    throw new ProtocolException2(returnCode, returnLabel);
                }
                // The keyboard result is returned as a single SdkDataResponse under a decoded key,
                // holding getPositionCVD unchanged.
                ArrayList<SdkDataResponse> dataResponses = new ArrayList<>();
                SdkDataResponse dataResponse = new SdkDataResponse();
                dataResponse.setKey(decodeString(258, 11, '\0').intern());
                dataResponse.setValue(keyboardResponseObject.getPositionCVD());
                dataResponses.add(dataResponse);
                response.setSdkDataResponseList(dataResponses);
            }

            // Contexts are attached only on success. A factor list or keyboard data set earlier
            // stays on the response if a later step fails.
            response.setSdkContextList(contexts);
            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            success = true;
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            // Only this handler adds the exception message to the event; the other handlers leave
            // the event text unchanged.
            event.appendMessage(e.getMessage());
        } catch (ProtocolException2 e) {
            // Map server error codes to SDK error codes
            if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.SEA_P_GCL_01.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SECURITY_TRC.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SECURITY_TRC.getTag());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.WARN_AUTH_REQUIRED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.WARN_AUTH_REQUIRED.getValue());
                response.setSdkReturnLabel(e.getDetail());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.ERROR_TRS_NOT_AVAILABLE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getTag());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                int versionCounter = baseIndex + 25;
                cycleA = versionCounter % 128;
                int versionParity = versionCounter % 2;
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
            } else if (errorGetter.uniformCode(e.getCode())
                    .equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
            } else {
                response.setSdkReturnCode(e.getCode());
                response.setSdkReturnLabel(e.getDetail());
            }
            methodName = decodeString(81, 9, '\0').intern();
        } catch (SeaException e) {
            // SeaException, raised by the terminal-side calls, becomes CHECK_SDK_REQUIRED.
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            // Runs on every path, including when a catch clause itself throws, so the response is
            // always completed before it is reported or an exception leaves.
            ResponseHelper.completeResponse(response);
        }

        // Reporting happens after the finally block. The finish text joins the code, a
        // one-character decoded separator and the label.
        event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.GET_CONTEXTS.getName(), methodName);
        event.finish(success,
                new StringBuilder().append(response.getSdkReturnCode()).append(decodeString(90, 1, '\u5439').intern())
                .append(response.getSdkReturnLabel()).toString());
        return response;
    }

    /**
     * Handles encryption and networking for authentication
     */
    /**
     * Authenticates the user with the given requests.
     */
    public final SdkCommonResponse processAuthentication(List<? extends SdkRequest> requests) {
        // The outer try only rethrows: any Throwable leaves unchanged through rethrow, checked or
        // not. Failures inside the authentication steps are turned into return codes by the inner
        // handlers and do not get this far.
        try {
            MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.ACCEPT);
            // Default label for sendInformation; it is replaced only when the server rejects a
            // request.
            String monitoringTag = decodeString(0, 6, '\0').intern();
            SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
            AuthenticationActionRequest authenticationActionRequest = new AuthenticationActionRequest();
            AuthenticationActionRequestObject postRequestObject = new AuthenticationActionRequestObject();
            GetDynamicKeyboardActionRequest postGetKeyboardRequest = new GetDynamicKeyboardActionRequest();
            GetDynamicKeyboardActionRequestObject postGetKeyboardRequestObject = new GetDynamicKeyboardActionRequestObject();
            FinalizeAuthenticationRequest postFinalizeAuthenticationRequest = new FinalizeAuthenticationRequest();
            FinalizeAuthenticationActionRequestObject postFinalizeAuthenticationRequestObject = new FinalizeAuthenticationActionRequestObject();
            // seaId, hasPin, contextId and currentTransactionId live outside the inner try because
            // the SEA_P_AUT_01 recovery path, the success aggregation and the monitoring calls
            // read them after it.
            String seaId = null;
            boolean hasPin = false;
            String contextId = null;
            String currentTransactionId = null;
            boolean success = false;
            try {
                try {
                    business.checkSecuredCall(Monitor.Method.ACCEPT);
                    seaId = business.getKey();
                    // Copied once at the start; the finalize request uses this local copy, not the
                    // field.
                    currentTransactionId = contextTransactionId;
                    // Collects data sent in clear: every request with an unrecognized key, plus
                    // the paired values or the token and challenge added later.
                    ArrayList<SEAClearData> clearDataList = new ArrayList<>();

                    boolean hasChallenge = false;
                    String challenge = null;
                    String contextualData = null;
                    String pin = null;
                    String firstPairedValue = null;
                    String secondPairedValue = null;
                    String typeValue = null;
                    // Null keys and non-data requests are skipped. A repeated key overwrites the
                    // earlier value. Values are cast to String, so a non-String value ends in
                    // ERROR_TECHNICAL through the catch-all.
                    if (requests != null) {
                        Iterator<? extends SdkRequest> iterator = requests.iterator();
                        while (iterator.hasNext()) {
                            int counter = baseIndex + 109;
                            cycleA = counter % 128;
                            SdkRequest sdkRequest = iterator.next();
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
                            // A key with a matching hash but different text keeps keyIndex at -1.
                            // It is then treated like any unknown key and added to the clear data
                            // list.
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
                            // keyIndex only routes values: 0 context id, 1 PIN, 2 contextual data,
                            // 3 and 4 the paired values, 5 challenge, 6 type. Each recognized
                            // value is logged with its own decoded prefix.
                            switch (keyIndex) {
                                case 0:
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
                                default:
                                    // Unknown keys go to the server as clear key/value pairs; only
                                    // the key is written to the event.
                                    SEAClearData seaClearData = new SEAClearData();
                                    seaClearData.setKey(sdkDataRequest.getKey());
                                    seaClearData.setValue((String) sdkDataRequest.getValue());
                                    clearDataList.add(seaClearData);
                                    event.appendMessage(decodeString(395, 11, '\0').intern() + seaClearData.getKey());
                                    break;
                            }
                        }
                    }

                    // The context id is mandatory; without it nothing is sent to the terminal or
                    // the server.
                    if (contextId == null) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
                    }
                    // A PIN and a challenge together are rejected before any terminal work.
                    if (hasPin && hasChallenge) {
                        throw new CodeErrorException(CodeErrorHighLevel.INCOMPATIBLE_AUTHENT);
                    }
                    // hasChallenge is set whenever the challenge key appears, so this fires when
                    // that key carries a null value.
                    if (hasChallenge && challenge == null) {
                        throw new CodeErrorException(CodeErrorHighLevel.MISSING_CHALLENGE);
                    }

                    // With contextual data present this block is skipped, and a missing PIN stays
                    // null when it reaches setPin. The else branch here turns a missing PIN into
                    // the empty string.
                    if (contextualData == null) {
                        int counter = baseIndex + 85;
                        cycleA = counter % 128;
                        if (counter % 2 != 0) {
                            // Throws NullPointerException whenever the counter is odd
                            ((AuthenticationHandler) null).callSuperHashCode();
                            if (pin == null) {
                                pin = "";
                            }
                        } else if (pin == null) {
                            pin = "";
                        }
                    }

                    SEAPlainAuthData authData;
                    // A challenge selects SEAFingerprintAuthData; otherwise SEAAuthData carries
                    // the PIN. Both are handled afterwards through the SEAPlainAuthData type.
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
                    // Scans the cached contexts without stopping at the first hit, so with
                    // duplicate ids the last match supplies the auth context and trusted data. A
                    // null cached reply makes this line throw, which ends in ERROR_TECHNICAL.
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
                    // An id that matched no cached context ends here with ERROR_TECHNICAL.
                    if (trustedData == null || authContext == null) {
                        // The decoded message is not attached to the exception
                        decodeString(406, 26, '\0').intern();
                        throw new ValidationException();
                    }

                    // Both values come from the cached context-list reply, not from this call's
                    // input.
                    String encryptedScriptTRCLevel2 = responseObject.getEncryptedScriptTRCLevel2();
                    String seed = responseObject.getSeed();
                    if (encryptedScriptTRCLevel2 == null || seed == null) {
                        decodeString(432, 15, '\ueca8').intern();
                        throw new ValidationException();
                    }
                    // The terminal produces the trusted data that the authentication request
                    // carries below. A non-OK low-level code stops the flow with ERROR_TECHNICAL
                    // before any network call.
                    SEAResponse seaResponse = terminal.authenticate3(encryptedScriptTRCLevel2,
                            trustedData, authContext, authData, seed);
                    if (!errorGetter.uniformCode(seaResponse.getReturnCode())
                            .equals(CodeErrorLowLevel.OK.getValue())) {
                        decodeString(447, 14, '\uda66').intern();
                        throw new ValidationException();
                    }
                    // The level-2 check information goes into the authentication request. The
                    // level-2 result information fetched after finalizeAuthentication goes into
                    // the finalize request.
                    SEATerminalInformation seaTerminalInformationWithLvl2Check = termInfos.getSeaTerminalInformationWithLvl2Check();
                    if (seaTerminalInformationWithLvl2Check == null) {
                        decodeString(461, 38, '\uc839').intern();
                        throw new ValidationException();
                    }

                    if (firstPairedValue == null) {
                        int counter = baseIndex + 71;
                        cycleA = counter % 128;
                    }
                    // Paired values must come together: when both are present, two clear entries
                    // are added under the same keys they arrived with, and exactly one present
                    // gives INVALID_PARAM. Example: only firstPairedValue set leads to
                    // INVALID_PARAM. With neither, a type equal to the decoded value pulls a token
                    // and a challenge from FidoManager, adds them as two clear entries and sets
                    // the request type; any other type adds nothing.
                    if (firstPairedValue == null && secondPairedValue == null) {
                        if (decodeString(499, 6, '\0').intern().equals(typeValue)) {
                            String primaryValue = (business2 = business.getFidoManager()).getToken();
                            String secondaryValue = business2.getChallenge();
                            // A missing token or challenge gives AF_03_NOT_INITIALIZED, and no
                            // request is sent.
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
                        if (secondPairedValue == null || firstPairedValue == null) {
                            throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
                        }
                        SEAClearData firstData = new SEAClearData();
                        firstData.setKey(decodeString(292, 8, '\0').intern());
                        firstData.setValue(firstPairedValue);
                        SEAClearData secondData = new SEAClearData();
                        secondData.setKey(decodeString(300, 17, '\0').intern());
                        secondData.setValue(secondPairedValue);
                        clearDataList.add(firstData);
                        clearDataList.add(secondData);
                    }

                    // An empty list is left unset rather than sent empty, while the single clear
                    // data field is always cleared.
                    if (!clearDataList.isEmpty()) {
                        postRequestObject.setSeaClearDataList(clearDataList);
                    }
                    postRequestObject.setSeaId(seaId);
                    // contextId is known to be non-null here, so valueOf returns the same text.
                    postRequestObject.setContextId(String.valueOf(contextId));
                    postRequestObject.setSeaClearData(null);
                    postRequestObject.setSeaTerminalInformation(seaTerminalInformationWithLvl2Check);
                    postRequestObject.setSeaTrustedAuthData(seaResponse.getSeatrustedData());
                    authenticationActionRequest.setAuthenticationAction(postRequestObject);

                    AuthenticationActionResponse authenticationActionResponse;
                    try {
                        // A null body becomes an IOException and then ERROR_NETWORK, as in the
                        // other calls.
                        authenticationActionResponse = network.getApi()
                                .authenticationAction(authenticationActionRequest).execute().body();
                        if (authenticationActionResponse == null) {
                            throw new IOException(decodeString(41, 16, '\u8e0e').intern());
                        }
                    } catch (IOException e) {
                        throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                    }

                    AuthenticationActionResponseObject authenticationResponseObject = authenticationActionResponse.getResponse();
                    // A server rejection raises ProtocolException2, whose handler below can start
                    // the keyboard recovery.
                    if (!errorGetter.uniformCode(authenticationResponseObject.getReturnCode())
                            .equals(CodeErrorServer.OK.getValue())) {
                        String returnCode = authenticationResponseObject.getReturnCode();
                        decodeString(534, 20, '\0').intern();
                        String returnLabel = authenticationResponseObject.getReturnLabel();
                        throw new ProtocolException2(returnCode, returnLabel);
                    }
                    // Without the plaintext script the terminal cannot be finalized, so the flow
                    // stops with ERROR_TECHNICAL even though the server accepted the
                    // authentication.
                    if (authenticationResponseObject.getPlaintextScriptTRCLevel2() == null) {
                        decodeString(554, 20, '\0').intern();
                        throw new ValidationException();
                    }
                    // A non-OK low-level result from the terminal stops the flow before the
                    // finalize request with ERROR_TECHNICAL.
                    SEAResponse plaintextResponse = terminal.finalizeAuthentication(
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
                    // This check runs only after the authentication request has been sent, so a
                    // null id fails after the server has already processed the authentication.
                    if (currentTransactionId == null) {
                        decodeString(635, 18, '\uec51').intern();
                        throw new ValidationException();
                    }
                    // The finalize request carries only seaId, the level-2 result information and
                    // the transaction id; the context id is not sent again.
                    postFinalizeAuthenticationRequestObject.setSeaId(seaId);
                    postFinalizeAuthenticationRequestObject.setSeaTerminalInformation(seaTerminalInformationWithLvl2Result);
                    postFinalizeAuthenticationRequestObject.setTransactionId(currentTransactionId);
                    postFinalizeAuthenticationRequest.setFinalizeAuthenticationAction(postFinalizeAuthenticationRequestObject);

                    FinalizeAuthenticationActionResponse finalizeResponse;
                    try {
                        finalizeResponse = network.getApi()
                                .finalizeAuthenticationAction(postFinalizeAuthenticationRequest).execute().body();
                        if (finalizeResponse == null) {
                            throw new IOException(decodeString(41, 16, '\u8e0e').intern());
                        }
                    } catch (IOException e) {
                        throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                    }

                    CommonServerResponse finalizeServerResponse = finalizeResponse.getResponse();
                    // A finalize rejection goes through the same ProtocolException2 mapping as an
                    // authentication rejection, including the SEA_P_AUT_01 recovery.
                    if (!errorGetter.uniformCode(finalizeServerResponse.getReturnCode())
                            .equals(CodeErrorServer.OK.getValue())) {
                        String returnCode = finalizeServerResponse.getReturnCode();
                        decodeString(653, 28, '\u219c').intern();
                        String returnLabel = finalizeServerResponse.getReturnLabel();
                        throw new ProtocolException2(returnCode, returnLabel);
                    }

                    // A missing proof yields an SdkProof with a null proof and no meta list. A
                    // proof without meta entries yields an empty list rather than null.
                    SdkProof proof = new SdkProof();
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
                    // Only reached when every terminal step and both server calls returned OK.
                    success = true;
                } catch (HighLevelException e) {
                    sdkCommonResponse.setSdkReturnCode(e.getLevel().getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getUpperCaseName());
                } catch (DetailException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getDetail());
                } catch (ValidationException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                } catch (CodeErrorException e) {
                    sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
                    event.appendMessage(e.getMessage());
                } catch (ProtocolException2 e) {
                    // For SEA_P_AUT_01 the result becomes AUTHENT_FAILED after the encrypted key
                    // and level-1 information are re-read. A keyboard is fetched again only when
                    // PIN is supported and a PIN was sent, and its position value is returned as
                    // in getContextList. If any recovery step fails, its own catch sets
                    // ERROR_TECHNICAL or the error level instead.
                    if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_AUT_01.getValue())) {
                        try {
                            seaId = terminal.getEncryptedKey();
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
                            // The keyboard retry pairs authTransactionId from getContextList with
                            // the contextId from this call's input.
                            postGetKeyboardRequestObject.setTransactionId(authTransactionId);
                            postGetKeyboardRequestObject.setContextId(contextId);
                            postGetKeyboardRequest.setGetDynamicKeyboardAction(postGetKeyboardRequestObject);
                            if (configuration.isSupportedPin() && hasPin) {
                                GetDynamicKeyboardActionResponse keyboardActionResponse;
                                try {
                                    keyboardActionResponse = network.getApi()
                                            .getDynamicKeyboard(postGetKeyboardRequest).execute().body();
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
                        sdkCommonResponse.setSdkReturnCode(e.getCode());
                        sdkCommonResponse.setSdkReturnLabel(e.getDetail());
                    }
                    // Only server rejections change the label passed to sendInformation.
                    monitoringTag = decodeString(81, 9, '\0').intern();
                } catch (SeaException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
                } catch (Exception e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                    // Unlike getContextList, the catch-all here also appends the exception message
                    // to the event.
                    event.appendMessage(e.getMessage());
                }
            } finally {
                // Runs whatever the inner handlers did, so the response is completed before
                // monitoring reads it.
                ResponseHelper.completeResponse(sdkCommonResponse);
            }
            event.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(),
                    Monitor.Method.ACCEPT.getName(), monitoringTag);
            event.finish(success, sdkCommonResponse.getSdkReturnCode() + decodeString(90, 1, '\u5439').intern()
                    + sdkCommonResponse.getSdkReturnLabel());
            // Only a fully OK result is aggregated. The message joins decoded labels with the
            // current date text from initPinChange, DeviceInfo.buildPrefixedKey() and seaId, under
            // a decoded event name distinct from the one trustUserData uses.
            if (CodeErrorHighLevel.OK.getValue().equals(sdkCommonResponse.getSdkReturnCode())) {
                event.aggregate(decodeString(701, 21, '\0').intern(),
                        decodeString(722, 6, '\0').intern() + initPinChange()
                                + decodeString(728, 11, '\ubed7').intern() + DeviceInfo.buildPrefixedKey()
                                + decodeString(739, 9, '\u7d99').intern() + seaId,
                        Monitor.Tags.TA.getTag(), false);
            }
            return sdkCommonResponse;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

	/**
	 * Counter pair used only by getTransactionList; each update keeps the value in 0..127.
	 */
	private static int baseIndex4;

	private static int cycleA4 = 1;

	/**
	 * Lists the transactions of one type. It reads the type from the data requests, sends it with
	 * seaId and terminal information, and converts each SEATransaction and its meta entries to SDK
	 * objects. It does not read or write the cached context state, and unlike the other public
	 * methods it is not final.
	 */
	public SdkCommonResponse getTransactionList(List<? extends SdkRequest> values) {
		// Serves only as a success flag read after the try; nothing else shares it.
		final AtomicBoolean success = new AtomicBoolean(false);
		final MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_TRANSACTIONS);
		final SdkCommonResponse response = new SdkCommonResponse();

		// Label passed as the last argument to sendInformation; only the ProtocolException2
		// handler replaces it.
		String deviceId = decodeString(0, 6, '\0').intern();

		final GetTransactionListActionRequestObject requestObject = new GetTransactionListActionRequestObject();
		final com.alremex.bfi.wta.protocol.request.OOB.containers.GetTransactionListActionRequest getTransactionListActionRequest = new com.alremex.bfi.wta.protocol.request.OOB.containers.GetTransactionListActionRequest();

		try {
			business.checkSecuredCall(Monitor.Method.GET_TRANSACTIONS);
			final String seaId = business.getKey();
			// Plain terminal information rather than the level-1 or level-2 variants used by the
			// other methods. A null value gives ERROR_TECHNICAL.
			final SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();

			if (seaTerminalInformation == null) {
				decodeString(6, 25, '\0').intern();
				throw new ValidationException();
			}
			String type = null;
			if (values != null) {
				for (SdkRequest request : values) {
					if (request instanceof SdkDataRequest) {
						// updates the shared static counters
						cycleA4 = (baseIndex4 + 111) % 128;
						final SdkDataRequest contextRequest = (SdkDataRequest) request;
						// Same decoded key that processAuthentication routes to its type value.
						// The last match wins, and a non-String value ends in ERROR_TECHNICAL.
						if (decodeString(31, 4, '\0').intern().equals(contextRequest.getKey())) {
							type = (String) contextRequest.getValue();
							monitorEvent.appendMessage(decodeString(35, 6, '\u23ff').intern() + type);
						}
					}
				}
			}
			// A missing type gives INVALID_PARAM before any network call.
			if (type == null) {
				throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
			}
			requestObject.setSeaId(seaId);
			requestObject.setType(type);
			requestObject.setSeaTerminalInformation(seaTerminalInformation);

			getTransactionListActionRequest.setGetTransactionListAction(requestObject);

			GetTransactionListActionResponse getTransactionListActionResponseContainer;
			try {
				// A null body becomes an IOException and then ERROR_NETWORK.
				getTransactionListActionResponseContainer = network.getApi().getTransactionListAction(getTransactionListActionRequest).execute().body();
				if (getTransactionListActionResponseContainer == null) {
					throw new IOException(decodeString(41, 16, '\u8e0e').intern());
				}
			} catch (IOException e) {
				throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
			}

			final GetTransactionListActionResponseObject getTransactionListActionResponse = getTransactionListActionResponseContainer.getResponse();

			// A non-OK normalized code becomes ProtocolException2 with the raw code and label.
			if (!errorGetter.uniformCode(getTransactionListActionResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
				final String returnCode = getTransactionListActionResponse.getReturnCode();
				decodeString(57, 24, '\0').intern();
				throw new ProtocolException2(returnCode, getTransactionListActionResponse.getReturnLabel());
			}

			// A null or empty server list still ends with OK; the response then has no transaction
			// list set, rather than an empty one.
			if (getTransactionListActionResponse.getSeaTransactionList() != null) {
				baseIndex4 = (cycleA4 + 99) % 128;
				if (getTransactionListActionResponse.getSeaTransactionList().size() != 0) {
					getTransactionListActionResponse.getSeaTransactionList().size();

					final ArrayList<SdkTransaction> transactionInfos = new ArrayList<>();

					for (final SEATransaction serverTransaction : getTransactionListActionResponse.getSeaTransactionList()) {
						final SdkTransaction sdkTransaction = new SdkTransaction();
						sdkTransaction.setTransactionDate(serverTransaction.getTransactionDate());
						sdkTransaction.setTransactionId(serverTransaction.getTransactionId());
						sdkTransaction.setTransactionStatus(serverTransaction.getTransactionStatus());
						sdkTransaction.setTransactionTitle(serverTransaction.getTransactionTitle());
						sdkTransaction.setTransactionType(serverTransaction.getTransactionType());
						sdkTransaction.setLogo(serverTransaction.getLogo());
						ArrayList<SdkMetaContext> metaContext = new ArrayList<>();
						// Meta lists are iterated without a null check, so a transaction with a
						// null meta list makes this throw, and the catch-all reports
						// ERROR_TECHNICAL instead of OK.
						for (final SEAMetaContext serverMeta : serverTransaction.getSeaMetaContextList()) {
							final SdkMetaContext sdkMetaContext = new SdkMetaContext();
							sdkMetaContext.setKey(serverMeta.getKey());
							sdkMetaContext.setValue(serverMeta.getValue());
							metaContext.add(sdkMetaContext);
						}
						sdkTransaction.setSdkMetaContextList(metaContext);
						transactionInfos.add(sdkTransaction);
					}

					response.setSdkTransactionInfosList(transactionInfos);
				}
			}

			response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
			success.set(true);
		} catch (HighLevelException e) {
			response.setSdkReturnCode(e.getLevel().getValue());
			response.setSdkReturnLabel(e.getUpperCaseName());
		} catch (DetailException e) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
			response.setSdkReturnLabel(e.getDetail());
		} catch (ValidationException e) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		} catch (CodeErrorException e) {
			// This handler does not add the exception message to the event.
			response.setSdkReturnCode(e.getErrorLevel().getValue());
			response.setSdkReturnLabel(e.getErrorLevel().getTag());
		} catch (ProtocolException2 e) {
			// Only PIN expiry, forced version check, maintenance, locked and revoked are mapped. A
			// timeout or unavailable-transaction code passes through with the raw server code and
			// detail.
			if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
				response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
				response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
			} else {
				if (!errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
					if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
						response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
						response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
						cycleA4 = (baseIndex4 + 115) % 128;
					} else {
						if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
							cycleA4 = (baseIndex4 + 89) % 128;
							response.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
							response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
						} else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
							response.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
							response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
						} else {
							response.setSdkReturnCode(e.getCode());
							response.setSdkReturnLabel(e.getDetail());
						}
					}
				} else {
					baseIndex4 = (cycleA4 + 9) % 128;
					response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
					response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
				}
			}
			// Only server rejections change the label passed to sendInformation.
			deviceId = decodeString(81, 9, '\0').intern();
		} catch (SeaException e) {
			response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
		} catch (Exception e) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		} finally {
			ResponseHelper.completeResponse(response);
		}

		monitorEvent.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(), Monitor.Method.GET_TRANSACTIONS.getName(), deviceId);
		monitorEvent.finish(success.get(), response.getSdkReturnCode() + decodeString(90, 1, '\u5439').intern() + response.getSdkReturnLabel());
		return response;
	}
  // Counters shared by the class's methods to steer branch selection.
  private static int branchSeed;
  /**
   * Counter pair used only by trustUserData; each update keeps the value in 0..127.
   */
  private static int branchCounter = 1;

  /**
   * Sends a refusal for one context. It reads the context id from the data requests, posts it with
   * seaId and level-1 terminal information, and returns the server's proof and meta entries when
   * present. The checks are nested, so each failing condition throws from the else branch at the
   * end of its block.
   */
  public final SdkCommonResponse trustUserData(List<? extends SdkRequest> datas) {
    SdkCommonResponse response = new SdkCommonResponse();
    RefusalActionRequest request = new RefusalActionRequest();
    RefusalActionRequestObject object = new RefusalActionRequestObject();
    // Success flag passed to finish; it is set only after the OK code is written.
    boolean isLogged = false;
    String methodName = decodeString(0, 6, '\0').intern();
    MonitorEvent monitorEvent =
        Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.REFUSE);
    // Declared outside the try so that the success aggregation can read seaId after it.
    String seaId = null;
    String context = null;

    try {
      business.checkSecuredCall(Monitor.Method.REFUSE);
      seaId = business.getKey();

      SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformationWithLvl1();

      // A null value skips everything to the else branch at the end, giving ERROR_TECHNICAL with
      // no network call.
      if (seaTerminalInformation != null) {
        if (datas != null) {
          for (SdkRequest obj : datas) {
            if (obj instanceof SdkDataRequest) {
              int seed = branchSeed + 11;
              branchCounter = seed % 128;
              SdkDataRequest data = (SdkDataRequest) obj;
              // Same decoded key that processAuthentication treats as the context id. The last
              // match wins, and a non-String value ends in ERROR_TECHNICAL.
              if (decodeString(269, 9, '\ueb20').intern().equals(data.getKey())) {
                context = (String) data.getValue();
                monitorEvent.appendMessage(
                    decodeString(328, 11, '\0').intern() + context);
              }
            }
          }
        }

        if (context != null) {
          object.setSeaId(seaId);
          object.setContextId(context);

          object.setSeaTerminalInformation(seaTerminalInformation);
          request.setRefusalAction(object);

          RefusalActionResponse body;
          try {
            body = network.getApi().refusalAction(request).execute().body();
            // A non-null body falls through. A null body becomes an IOException and then
            // ERROR_NETWORK.
            if (body != null){

            } else {
              throw new IOException(decodeString(41, 16, '\u8e0e').intern());
            }
          } catch (IOException io) {
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
          }

          RefusalActionResponseObject response2 = body.getResponse();
          if (errorGetter.uniformCode(response2.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
            // The proof is optional: without one the response is still OK but carries no SdkProof.
            if (response2.getSeaProof() != null) {
              SdkProof proof = new SdkProof();
              proof.setProof(response2.getSeaProof().getProof());

              ArrayList<SdkMetaContext> sdkMetas = new ArrayList<>();
              List<SEAMetaContext> seaMetas = response2.getSeaProof().getSeaMetaContextListProof();
              // The proof's meta list is iterated without a null check. A throw here ends in
              // ERROR_TECHNICAL, because the OK code is only written afterwards.
              for (SEAMetaContext seaMeta : seaMetas) {
                SdkMetaContext sdkMeta = new SdkMetaContext();
                sdkMeta.setKey(seaMeta.getKey());
                sdkMeta.setValue(seaMeta.getValue());
                sdkMetas.add(sdkMeta);
              }
              proof.setSdkMetaContextProofList(sdkMetas);
              response.setSdkProof(proof);
            }
            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            isLogged = true;
          } else {
            // A non-OK normalized code becomes ProtocolException2 carrying the raw code and label.
            String returnCode = response2.getReturnCode();
            decodeString(748, 13, '\ued69').intern();
            throw new ProtocolException2(
                returnCode, response2.getReturnLabel());
          }
        } else {
          // A missing context id gives INVALID_PARAM after the terminal information check but
          // before any network call.
          throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
        }
      } else {
        decodeString(109, 33, '\0').intern();
        throw new ValidationException();
      }
    } catch (HighLevelException exception) {
      context = seaId;
      response.setSdkReturnCode(exception.getLevel().getValue());
      response.setSdkReturnLabel(exception.getUpperCaseName());
    } catch (DetailException e) {
      context = seaId;
      response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
      response.setSdkReturnLabel(e.getDetail());
    } catch (ValidationException e) {
      context = seaId ;
      response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
    } catch (CodeErrorException exception) {
      context = seaId;
      response.setSdkReturnCode(exception.getErrorLevel().getValue());
      response.setSdkReturnLabel(exception.getErrorLevel().getTag());
    } catch (ProtocolException2 exception) {
      context = seaId;
      // Maps PIN expiry, forced version check, maintenance, locked, revoked, timeout and
      // unavailable transaction. No SEA_P codes are handled, so those pass through with the
      // server's code and detail, like any unknown code.
      if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
        int seed = branchSeed + 7;
        branchCounter = seed % 128;
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_TRS_NOT_AVAILABLE.getValue())) {
          int seed = branchSeed + 37;
          branchCounter = seed % 128;
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getValue());
          response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getTag());
          if (seed % 2 == 0) {
            // Raises an ArithmeticException when the counter is even.
            int trap = 69 / 0;
          }
      } else {
        response.setSdkReturnCode(exception.getCode());
        response.setSdkReturnLabel(exception.getDetail());
      }
      // Only server rejections change the label passed to sendInformation.
      methodName = decodeString(81, 9, '\0').intern();
    } catch (SeaException e2) {
      context = seaId;
      response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
    } catch (Exception e) {
      context = seaId;
      response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
    } finally {
      ResponseHelper.completeResponse(response);
    }


    monitorEvent.sendInformation(
        response.getSdkReturnCode(),
        response.getSdkReturnLabel(),
        Monitor.Method.REFUSE.getName(),
        methodName
    );
    monitorEvent.finish(
        isLogged,
        response.getSdkReturnCode()
            + decodeString(90, 1, '\u5439').intern()
            + response.getSdkReturnLabel()
    );

    // Only OK results are aggregated. The message has the same parts as in processAuthentication,
    // but it is filed under a different decoded event name.
    if (CodeErrorHighLevel.OK.getValue().equals(response.getSdkReturnCode())) {
      String message = decodeString(722, 6, '\0').intern()
          + initPinChange()
          + decodeString(728, 11, '\ubed7').intern()
          + DeviceInfo.buildPrefixedKey()
          + decodeString(739, 9, '\u7d99').intern()
          + seaId;
      monitorEvent.aggregate(decodeString(761, 21, '\ueebe').intern(), message, Monitor.Tags.TA.getTag(), false);
    }

    return response;
  }
    /**
     * Counter pair used only by initPinChange; each update keeps the value in 0..127.
     */
    private static int obfuscationState;
    private static int obfuscationCounter = 1;

    /**
     * Returns the current date and time formatted with a decoded SimpleDateFormat pattern. Both
     * aggregation messages embed the result. A new formatter is built per call with the default
     * locale and time zone, so the text depends on device settings.
     */
    private static String initPinChange() {
        // Get the current date and time
        Date currentDate = new Date();
        
        // Create a SimpleDateFormat object with the desired format
        SimpleDateFormat dateFormat = new SimpleDateFormat(decodeString(0x30e, 21, (char) 41428).intern());
        
        // Format the current date and time
        String formattedDate = dateFormat.format(currentDate);

        int next = obfuscationCounter + 9;
        obfuscationState = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            try {
                int unused = 47 / 0;
                return formattedDate;
            } catch (Throwable e) {
                throw e;
            }
        }
        return formattedDate;
    }

    // Throws any throwable without it having to be declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased. At call sites T is inferred as a runtime
        // exception, so the compiler accepts any Throwable without a throws clause, while the
        // original object is what actually gets thrown. The RuntimeException return type lets
        // callers write throw rethrow(t), so the compiler treats the statement as ending the
        // block.
        throw (T) thrown;
    }

    /**
     * Returns the hash computed by the superclass chain. This final class declares no hashCode of
     * its own, so the result equals hashCode().
     */
    private int callSuperHashCode() {
        return super.hashCode();
    }
}
