package com.alremex.bfi.wta.high.client;
import com.alremex.bfi.sea.core.client.exceptions.SeaException;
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
import com.alremex.bfi.wta.protocol.exceptions.ServerErrorException;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetContextListActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetDynamicKeyboardActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetContextListActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetDynamicKeyboardActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetContextListActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetDynamicKeyboardActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetContextListActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetDynamicKeyboardActionResponse;
import com.ta.android.business.codec.BusinessManager;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AuthenticationHandler extends BaseClient {
    // Path counters, updated as the code runs.
    private static int cycleA;
    private static int baseIndex = 1;
    private GetContextListActionResponseObject responseObject;
    private String authTransactionId;
    private String contextTransactionId;

    /**
     * Always returns a response rather than throwing for any Exception: success sets OK, and each
     * failure path maps to a code and label. Stored fields are overwritten on every call,
     * including failed ones.
     */
    public final SdkCommonResponse getContextList(List<? extends SdkRequest> list) {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_CONTEXTS);
        String methodName = decode(0, 6, '\0').intern();
        SdkCommonResponse response = new SdkCommonResponse();
        GetContextListActionRequest contextListRequest = new GetContextListActionRequest();
        GetContextListActionRequestObject contextListRequestObject = new GetContextListActionRequestObject();
        GetDynamicKeyboardActionRequest keyboardRequest = new GetDynamicKeyboardActionRequest();
        GetDynamicKeyboardActionRequestObject keyboardRequestObject = new GetDynamicKeyboardActionRequestObject();

        boolean success = false;
        try {
            business.startMethod(Monitor.Method.GET_CONTEXTS);
            String seaId = business.getSeaId();
            // The SEA authentication must start with an OK low-level code before any request is
            // built. Any other code ends as ERROR_TECHNICAL through ValidationException.
            SEAResponse seaResponse = seaManager.initAuthentication();
            if (!errorHelper.uniformCode(seaResponse.getReturnCode())
                    .equals(CodeErrorLowLevel.OK.getValue())) {
                decode(91, 18, '\ub694').intern();
                throw new ValidationException();
            }
            // Missing terminal information also ends as ERROR_TECHNICAL, since both requests need
            // it.
            SEATerminalInformation terminalInformation = terminalInfos.getSeaTerminalInformationWithLvl1();
            if (terminalInformation == null) {
                decode(109, 33, '\0').intern();
                throw new ValidationException();
            }

            // Transaction id comes from the data requests passed in
            String transactionId = null;
            // A null list, or one with no matching data entry, ends in INVALID_PARAM. Entries that
            // are not SdkDataRequest are skipped. With duplicate keys, the last match wins.
            if (list != null) {
                for (SdkRequest sdkRequest : list) {
                    if (!(sdkRequest instanceof SdkDataRequest)) {
                        continue;
                    }
                    int loopCounter = cycleA + 79;
                    baseIndex = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    SdkDataRequest dataRequest = (SdkDataRequest) sdkRequest;
                    if (decode(142, 13, '\u9aa7').intern().equals(dataRequest.getKey())) {
                        // A value that is not a String throws ClassCastException, which the final
                        // catch reports as ERROR_TECHNICAL.
                        transactionId = (String) dataRequest.getValue();
                        event.appendMessage(new StringBuilder()
                                .append(decode(155, 15, '\u66a1').intern())
                                .append(transactionId).toString());
                    }
                }
            }
            if (transactionId == null) {
                CodeErrorHighLevel level = CodeErrorHighLevel.INVALID_PARAM;
                throw new CodeErrorException(level);
            }

            contextListRequestObject.setSeaId(seaId);
            contextListRequestObject.setTransactionId(transactionId);
            contextListRequestObject.setSeaTerminalInformation(terminalInformation);
            contextListRequest.setGetContextListAction(contextListRequestObject);
            // Stored before the network call, so it keeps the caller's id even when the call
            // fails.
            contextTransactionId = transactionId;
            GetContextListActionResponse contextListResponse;
            try {
                // A null body is turned into an IOException, so it is reported like a transport
                // failure, as ERROR_NETWORK.
                contextListResponse = (GetContextListActionResponse) apiClient.getService()
                        .getContextListAction(contextListRequest).execute()
                        .a();
                if (contextListResponse == null) {
                    String message = decode(41, 16, '\u8e0e').intern();
                    throw new IOException(message);
                }
            } catch (IOException e) {
                CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_NETWORK;
                throw new CodeErrorException(level);
            }

            int responseCounter = cycleA + 31;
            baseIndex = responseCounter % 128;
            int responseParity = responseCounter % 2;

            // The field is assigned before the return code is checked, so a server error still
            // replaces the previously stored response object.
            GetContextListActionResponseObject contextListResponseObject = responseObject = contextListResponse.getResponse();
            if (!errorHelper.uniformCode(contextListResponseObject.getReturnCode())
                    .equals(CodeErrorServer.OK.getValue())) {
                String returnCode = responseObject.getReturnCode();
                decode(170, 20, '\uba36').intern();
                String returnLabel = responseObject.getReturnLabel();
                throw new ServerErrorException(returnCode, returnLabel);
            }

            ArrayList<SdkContext> contexts = new ArrayList<>();
            String metaKey = decode(190, 6, '\0').intern();
            // One context failing verification fails the whole call, and no partial list is
            // returned. metaValue stays "" when no context carries the key. When several do, the
            // last one read wins, across all contexts.
            Iterator<SEAContext> contextIterator = responseObject.getSeaContextList().iterator();
            String metaValue = "";
            String contextId = null;
            while (contextIterator.hasNext()) {
                SEAContext seaContext = contextIterator.next();
                SdkContext sdkContext = new SdkContext();
                SEATrustedData trustedAuthContext = seaContext.getSeaTrustedAuthContext();
                // Each context must match its trusted copy
                if (!seaManager.verifyContext(trustedAuthContext, seaContext.getSeaAuthContext())) {
                    decode(196, 14, '\0').intern();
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
                contextId = seaContext.getContextId();
                // The field is written on every iteration, so a later failure in this loop leaves
                // it holding an earlier context's id. After a full pass it holds the last
                // context's id.
                authTransactionId = seaContext.getSeaAuthContext().getTransactionId();
                sdkContext.setTransactionType(seaContext.getTransactionType());
                contexts.add(sdkContext);
            }

            // An empty context list from a server that answered OK is treated as a technical
            // error, not as a valid empty result.
            if (contexts.isEmpty()) {
                CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_TECHNICAL;
                throw new CodeErrorException(level);
            }
            // The transaction type comes from the first context, while contextId and
            // authTransactionId come from the last one. With a single context these agree.
            String transactionType = contexts.get(0).getTransactionType();
            // Only reachable when the last context has a null id, because an empty list was
            // already rejected above.
            if (contextId == null) {
                CodeErrorHighLevel level = CodeErrorHighLevel.INVALID_PARAM;
                throw new CodeErrorException(level);
            }

            // Without a factor list from the server, derive it from the transaction type
            if (responseObject.getAuthenticationFactorList() == null) {
                if ((transactionType.equals(decode(210, 4, '\0').intern())
                        || transactionType.equals(decode(214, 5, '\0').intern()))
                        && (decode(219, 12, '\0').intern().equals(metaValue)
                        || "".equals(metaValue))) {
                    List<String> factors = new ArrayList<>();
                    factors.add(decode(231, 3, '\u02c0').intern());
                    response.setSdkAuthenticationFactorList(factors);
                } else {
                    response.setSdkAuthenticationFactorList(new ArrayList<>());
                }
            } else {
                int factorCounter = cycleA + 59;
                baseIndex = factorCounter % 128;
                int factorParity = factorCounter % 2;
                response.setSdkAuthenticationFactorList(responseObject.getAuthenticationFactorList());
            }

            boolean keyboardNeeded = false;
            // Same type and metaValue condition as the derived factor list above, so the keyboard
            // request follows the same cases.
            if (transactionType.equals(decode(210, 4, '\0').intern())
                    || transactionType.equals(decode(214, 5, '\0').intern())) {
                if (decode(219, 12, '\0').intern().equals(metaValue)) {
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

            // Both conditions are needed. When either fails, the data response list is never set,
            // and only contexts and factors are returned.
            if (keyboardNeeded && configuration.isSupportedPin()) {
                keyboardRequestObject.setSeaId(seaId);
                keyboardRequestObject.setSeaTerminalInformation(terminalInformation);
                // Uses the transaction id from the last context's auth data, not the caller's
                // transactionId.
                keyboardRequestObject.setTransactionId(authTransactionId);
                keyboardRequestObject.setContextId(contextId);
                keyboardRequest.setGetDynamicKeyboardAction(keyboardRequestObject);
                GetDynamicKeyboardActionResponse keyboardResponse;
                try {
                    // Same null-body handling as the context list call, mapped to ERROR_NETWORK.
                    keyboardResponse = (GetDynamicKeyboardActionResponse) apiClient.getService()
                            .getDynamicKeyboard(keyboardRequest).execute()
                            .a();
                    if (keyboardResponse == null) {
                        String message = decode(41, 16, '\u8e0e').intern();
                        throw new IOException(message);
                    }
                } catch (IOException e) {
                    CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_NETWORK;
                    throw new CodeErrorException(level);
                }
                GetDynamicKeyboardActionResponseObject keyboardResponseObject = keyboardResponse.getResponse();
                // A server error here falls into the same ServerErrorException mapping as the
                // context list call.
                if (!errorHelper.uniformCode(keyboardResponseObject.getReturnCode())
                        .equals(CodeErrorServer.OK.getValue())) {
                    String returnCode = keyboardResponseObject.getReturnCode();
                    decode(234, 24, '\0').intern();
                    String returnLabel = keyboardResponseObject.getReturnLabel();
                    throw new ServerErrorException(returnCode, returnLabel);
                }
                ArrayList<SdkDataResponse> dataResponses = new ArrayList<>();
                SdkDataResponse dataResponse = new SdkDataResponse();
                // The keyboard position data is the only data response entry returned.
                dataResponse.setKey(decode(258, 11, '\0').intern());
                dataResponse.setValue(keyboardResponseObject.getPositionCVD());
                dataResponses.add(dataResponse);
                response.setSdkDataResponseList(dataResponses);
            }

            // Contexts are attached only on success, so failure responses carry no context list.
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
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getLevel().getTag());
            // Only this path adds the exception message to the monitoring event.
            event.appendMessage(e.getMessage());
        } catch (ServerErrorException e) {
            // Map server error codes to SDK error codes
            if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.SEA_P_GCL_01.getValue())) {
                // Each known server code is normalised with uniformCode and replaced by the
                // matching SDK code and tag.
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SECURITY_TRC.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SECURITY_TRC.getTag());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.WARN_AUTH_REQUIRED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.WARN_AUTH_REQUIRED.getValue());
                // Unlike the other mapped cases, this one keeps the server's own label.
                response.setSdkReturnLabel(e.getReturnLabel());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.ERROR_TRS_NOT_AVAILABLE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getTag());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                int versionCounter = baseIndex + 25;
                cycleA = versionCounter % 128;
                int versionParity = versionCounter % 2;
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
            } else if (errorHelper.uniformCode(e.getReturnCode())
                    .equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
            } else {
                // Unknown server codes are passed through raw, with the server's code and label.
                response.setSdkReturnCode(e.getReturnCode());
                response.setSdkReturnLabel(e.getReturnLabel());
            }
            // Only server errors change the method name reported to monitoring.
            methodName = decode(81, 9, '\0').intern();
        } catch (SeaException e) {
            // SEA failures ask the caller to check the SDK rather than reporting a technical
            // error.
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            // Runs on every path, success or failure, before the response is reported to
            // monitoring.
            BusinessManager.finalizeResponse(response);
        }

        // Reported after finalizeResponse, so monitoring sees the final code and label.
        event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.GET_CONTEXTS.getName(), methodName);
        // The event message is the return code and label joined by a one-character separator.
        event.finish(success,
                new StringBuilder().append(response.getSdkReturnCode()).append(decode(90, 1, '\u5439').intern())
                .append(response.getSdkReturnLabel()).toString());
        return response;
    }

}
