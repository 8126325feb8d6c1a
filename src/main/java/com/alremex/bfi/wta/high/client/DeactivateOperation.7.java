package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.auth.core.errors.SeaException;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.common.SdkTerminalInformation;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetProfileNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetTerminalNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetProfileNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetTerminalNameActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetProfileNameActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetTerminalNameActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetProfileNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetTerminalNameActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeactivateOperation extends BaseClient {
    // Counters that drive the obfuscated branches; shared with the other parts of this class.
    private static int flowCounter;
    private static int flowIndex = 1;

    /**
     * Collects the items named by the request keys and returns them in a fixed order: terminal
     * name, profile name, then SEA id, with terminal information in its own field. Failures caught
     * by the handlers below come back as a return code and label instead of being thrown.
     */
    public final SdkCommonResponse retrieveSseInfo(List<? extends SdkRequest> list) {
        try {
            MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.RETRIEVE_SSE_INFO);
            // Default monitoring detail, sent with the event unless a protocol error replaces it.
            String detail = decodeString(0, 6, '\udea8').intern();
            SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
            GetProfileNameActionRequest getProfileNameActionRequest = new GetProfileNameActionRequest();
            GetProfileNameActionRequestObject getSSeNameActionRequestObject = new GetProfileNameActionRequestObject();
            GetTerminalNameActionRequest getTerminalNameRequest = new GetTerminalNameActionRequest();
            GetTerminalNameActionRequestObject getTerminalNameActionRequestObject = new GetTerminalNameActionRequestObject();
            // Starts as OK. Every error handler below overwrites both code and label, so OK
            // survives only a fully successful run.
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            ArrayList<SdkDataResponse> arrayList = new ArrayList<>();
            // Set to true only after the data list is attached, and reported to event.finish.
            boolean success = false;
            try {
                try {
                    // The validity check runs before the request list is read, so a failure here
                    // returns an error without touching the network.
                    business.validityOfObject(Monitor.Method.RETRIEVE_SSE_INFO);
                    boolean wantSeaId = false;
                    boolean wantProfileName = false;
                    boolean wantTerminalName = false;
                    boolean wantTerminalInformation = false;
                    if (list != null) {
                        flowIndex = (flowCounter + 29) % 128;
                        Iterator<? extends SdkRequest> iterator = list.iterator();
                        flowIndex = (flowCounter + 109) % 128;
                        while (iterator.hasNext()) {
                            flowCounter = (flowIndex + 69) % 128;
                            SdkRequest sdkRequest = iterator.next();
                            // Entries that are not SdkDataRequest, or that have a null key, are
                            // skipped silently.
                            if (!(sdkRequest instanceof SdkDataRequest) || sdkRequest.getKey() == null) {
                                continue;
                            }
                            String key = ((SdkDataRequest) sdkRequest).getKey();
                            int index = -1;
                            // The hash only narrows the candidates. The equals check confirms the
                            // key, so an unknown key or a hash collision leaves index at -1 and
                            // the entry is ignored.
                            switch (key.hashCode()) {
                                case -1969809343:
                                    if (key.equals(decodeString(409, 22, '\0').intern())) {
                                        index = 3;
                                    }
                                    break;
                                case -1103319321:
                                    if (key.equals(decodeString(313, 10, '\ub97e').intern())) {
                                        flowCounter = (flowIndex + 41) % 128;
                                        index = 1;
                                    }
                                    break;
                                case 109309386:
                                    if (key.equals(decodeString(308, 5, '\u7cc2').intern())) {
                                        index = 0;
                                    }
                                    break;
                                case 645325607:
                                    if (key.equals(decodeString(323, 12, '\ua323').intern())) {
                                        index = 2;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Duplicate keys only repeat the log line and set the flag again. Each
                            // item is still fetched at most once.
                            switch (index) {
                                case 0:
                                    event.appendMessage(decodeString(335, 7, '\ua9f4').intern() + true);
                                    wantSeaId = true;
                                    break;
                                case 1:
                                    event.appendMessage(decodeString(342, 12, '\0').intern() + true);
                                    wantProfileName = true;
                                    break;
                                case 2:
                                    event.appendMessage(decodeString(354, 14, '\u3888').intern() + true);
                                    wantTerminalName = true;
                                    break;
                                case 3:
                                    event.appendMessage(decodeString(431, 15, '\u24fb').intern() + true);
                                    wantTerminalInformation = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // A null list, an empty list, or a list with only unknown keys or non-data
                    // requests ends here with INVALID_PARAM, before any network call. The
                    // CodeErrorException handler turns it into the return code and label.
                    if (!wantSeaId && !wantProfileName && !wantTerminalName && !wantTerminalInformation) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
                    }
                    String seaId = terminal.getRandomId();
                    SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
                    // Checked whenever any item is requested, even for the SEA id alone. A missing
                    // value is reported as ERROR_TECHNICAL through the ValidationException
                    // handler.
                    if (seaTerminalInformation == null) {
                        decodeString(195, 25, '\uf25e').intern();
                        throw new ValidationException();
                    }
                    if (wantTerminalName) {
                        flowCounter = (flowIndex + 57) % 128;
                        seaId = business.getSeaId();
                        getTerminalNameActionRequestObject.setSeaId(seaId);
                        getTerminalNameActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                        getTerminalNameRequest.setGetTerminalNameAction(getTerminalNameActionRequestObject);
                        GetTerminalNameActionResponse getTerminalNameActionResponse;
                        // Both a transport IOException and a null response body are reported as
                        // ERROR_NETWORK. The IOException message is not kept.
                        try {
                            getTerminalNameActionResponse = (GetTerminalNameActionResponse) network.getService()
                                    .getTerminalNameAction(getTerminalNameRequest).execute().a();
                            if (getTerminalNameActionResponse == null) {
                                throw new IOException(decodeString(220, 16, '\0').intern());
                            }
                        } catch (IOException ioException) {
                            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                        }
                        GetTerminalNameActionResponseObject response = getTerminalNameActionResponse.getResponse();
                        // The server code is normalised with uniformCode before comparing with OK.
                        // Any other code is rethrown with the server's own code and label for the
                        // ProtocolException2 handler to map.
                        if (!errorGetter.uniformCode(response.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                            String returnCode = response.getReturnCode();
                            decodeString(446, 21, '\0').intern();
                            String returnLabel = response.getReturnLabel();
                            throw new ProtocolException2(returnCode, returnLabel);
                        }
                        // An OK reply without a name is treated as a server technical error.
                        // Unless its code matches one of the specific cases below, the handler
                        // passes it through as-is.
                        if (response.getTerminalName() == null) {
                            String value = CodeErrorServer.ERROR_TECHNICAL.getValue();
                            Monitor.Method.RETRIEVE_SSE_INFO.getUpperCaseName();
                            String message = decodeString(446, 21, '\0').intern();
                            throw new ProtocolException2(value, message);
                        }
                        SdkDataResponse sdkDataResponse = new SdkDataResponse();
                        // This key must match the request key tested in the terminal-name case
                        // above (same decodeString arguments); changing one without the other
                        // breaks the pairing.
                        sdkDataResponse.setKey(decodeString(323, 12, '\ua323').intern());
                        sdkDataResponse.setValue(response.getTerminalName());
                        arrayList.add(sdkDataResponse);
                    }
                    // The profile-name call runs only after the terminal-name step finished
                    // without throwing. A failure there stops the method before this request is
                    // sent.
                    if (wantProfileName) {
                        seaId = business.getSeaId();
                        getSSeNameActionRequestObject.setSeaId(seaId);
                        getSSeNameActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                        getProfileNameActionRequest.setGetSSeNameAction(getSSeNameActionRequestObject);
                        GetProfileNameActionResponse getProfileNameActionResponse;
                        try {
                            getProfileNameActionResponse = (GetProfileNameActionResponse) network.getService()
                                    .getProfileNameAction(getProfileNameActionRequest).execute().a();
                            if (getProfileNameActionResponse == null) {
                                throw new IOException(decodeString(220, 16, '\0').intern());
                            }
                        } catch (IOException ioException) {
                            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                        }
                        int next = flowCounter + 25;
                        flowIndex = next % 128;
                        GetProfileNameActionResponseObject getSSeNameActionResponseObject = getProfileNameActionResponse.getResponse();
                        boolean ok = errorGetter.uniformCode(getSSeNameActionResponseObject.getReturnCode())
                                .equals(CodeErrorServer.OK.getValue());
                        if (next % 2 == 0) {
                            // Opaque branch: the division by zero raises an ArithmeticException.
                            int trap = 76 / 0;
                        }
                        if (!ok) {
                            String returnCode = getSSeNameActionResponseObject.getReturnCode();
                            decodeString(467, 20, '\0').intern();
                            String returnLabel = getSSeNameActionResponseObject.getReturnLabel();
                            throw new ProtocolException2(returnCode, returnLabel);
                        }
                        if (getSSeNameActionResponseObject.getSseName() == null) {
                            String value = CodeErrorServer.ERROR_TECHNICAL.getValue();
                            Monitor.Method.RETRIEVE_SSE_INFO.getUpperCaseName();
                            String message = decodeString(446, 21, '\0').intern();
                            throw new ProtocolException2(value, message);
                        }
                        SdkDataResponse sdkDataResponse = new SdkDataResponse();
                        // This key must match the request key tested in the profile-name case
                        // above; both use the same decodeString arguments.
                        sdkDataResponse.setKey(decodeString(313, 10, '\ub97e').intern());
                        sdkDataResponse.setValue(getSSeNameActionResponseObject.getSseName());
                        arrayList.add(sdkDataResponse);
                    }
                    // The SEA id needs no server call. It is read locally after any network steps
                    // have succeeded.
                    if (wantSeaId) {
                        seaId = business.getSeaId();
                        SdkDataResponse sdkDataResponse = new SdkDataResponse();
                        // This key must match the request key tested in the SEA-id case above;
                        // both use the same decodeString arguments.
                        sdkDataResponse.setKey(decodeString(308, 5, '\u7cc2').intern());
                        sdkDataResponse.setValue(seaId);
                        arrayList.add(sdkDataResponse);
                        flowIndex = (flowCounter + 97) % 128;
                    }
                    // Terminal information goes into its own field on the response, not into the
                    // data list.
                    if (wantTerminalInformation) {
                        SdkTerminalInformation sdkTerminalInformation = new SdkTerminalInformation();
                        sdkTerminalInformation.setAppIdent(seaTerminalInformation.getAppIdent());
                        sdkTerminalInformation.setAppName(seaTerminalInformation.getAppName());
                        sdkTerminalInformation.setUdid(seaTerminalInformation.getUdid());
                        // Random id is copied only when seaId is non-null. seaId here holds the
                        // last value assigned: business.getSeaId() if another item was requested,
                        // otherwise terminal.getRandomId().
                        sdkTerminalInformation.setRandomId(seaId == null ? null : seaTerminalInformation.getRandomId());
                        sdkTerminalInformation.setConnection(seaTerminalInformation.getConnection());
                        sdkTerminalInformation.setOsName(seaTerminalInformation.getOsName());
                        sdkTerminalInformation.setOsVersion(seaTerminalInformation.getOsVersion());
                        sdkTerminalInformation.setAppVersion(seaTerminalInformation.getAppVersion());
                        sdkTerminalInformation.setLang(seaTerminalInformation.getLang());
                        sdkTerminalInformation.setVersionCryptoEngine(seaTerminalInformation.getVersionCryptoEngine());
                        sdkTerminalInformation.setVersionWhiteBox(seaTerminalInformation.getVersionWhiteBox());
                        sdkTerminalInformation.setAppIdent(seaTerminalInformation.getAppIdent());
                        sdkTerminalInformation.setIpAddress(seaTerminalInformation.getIpAdress());
                        sdkTerminalInformation.setSdkVersion(seaTerminalInformation.getSdkVersion());
                        sdkCommonResponse.setSeaTerminalInformation(sdkTerminalInformation);
                    }
                    // The list is attached only when every requested item succeeded. Any failure
                    // skips this, so no partial list is returned even if earlier calls already
                    // added entries.
                    sdkCommonResponse.setSdkDataResponseList(arrayList);
                    success = true;
                } catch (HighLevelException e) {
                    sdkCommonResponse.setSdkReturnCode(e.getLevel().getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getLabel());
                } catch (DetailException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getDetail());
                } catch (ValidationException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                } catch (CodeErrorException e) {
                    sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
                    sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
                } catch (ProtocolException2 e) {
                    if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                        flowCounter = (flowIndex + 57) % 128;
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                    } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
                    } else {
                        sdkCommonResponse.setSdkReturnCode(e.getCode());
                        sdkCommonResponse.setSdkReturnLabel(e.getDetail());
                    }
                    // Only protocol errors replace the monitoring detail. All other paths send the
                    // value set at the start.
                    detail = decodeString(167, 9, '\0').intern();
                } catch (SeaException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
                } catch (Exception e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                }
            } catch (Throwable e) {
                ResponseHelper.logResponse(sdkCommonResponse);
                throw e;
            }
            ResponseHelper.logResponse(sdkCommonResponse);
            // Code and label are sent as they stand after the handlers ran, whether the call
            // succeeded or failed.
            event.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(),
                    Monitor.Method.RETRIEVE_SSE_INFO.getName(), detail);
            // The finish message is the return code and label joined by a one-character separator.
            event.finish(success,
                    new StringBuilder().append(sdkCommonResponse.getSdkReturnCode())
                            .append(decodeString(176, 1, '\0').intern())
                            .append(sdkCommonResponse.getSdkReturnLabel()).toString());
            return sdkCommonResponse;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
