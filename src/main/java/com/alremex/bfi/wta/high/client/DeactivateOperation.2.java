package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.auth.core.errors.SeaException;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.SetProfileNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.SetTerminalNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SetProfileNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SetTerminalNameActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SetProfileNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SetTerminalNameActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Updates the terminal name and/or the profile name on the server. Every Exception is turned into
 * a return code in the response instead of being thrown.
 */
public final class DeactivateOperation extends BaseClient {
    private static int cursor;
    private static int seed = 1;
    private static char[] charTable;

    /**
     * Reads values by key from the SdkDataRequest entries. At least one value must be present,
     * otherwise INVALID_PARAM is returned. The terminal name is sent before the profile name, so a
     * failed terminal update stops the profile update.
     */
    public final SdkCommonResponse updateNames(List<? extends SdkRequest> sdkRequests) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.UPDATE_SSE_INFO);
        // Default label for the monitoring report. Only a protocol error replaces it.
        String sdkReturnLabel = decodeString(0, 6, '\udea8').intern();
        boolean handled = false;
        SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        SetProfileNameActionRequest setProfileNameActionRequest = new SetProfileNameActionRequest();
        SetProfileNameActionRequestObject setProfileNameActionRequestObject = new SetProfileNameActionRequestObject();
        SetTerminalNameActionRequest setTerminalNameActionRequest = new SetTerminalNameActionRequest();
        SetTerminalNameActionRequestObject setTerminalNameActionRequestObject = new SetTerminalNameActionRequestObject();
        // Starts as OK. Each catch block overwrites both the code and the label.
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
        try {
            try {
                business.setMonitorMethod(Monitor.Method.UPDATE_SSE_INFO);
                String pinIdentifier = business.getIdentifier();
                String identifier = null;
                String profileName = null;
                String terminalName = null;
                if (sdkRequests != null) {
                    Iterator<? extends SdkRequest> iterator = sdkRequests.iterator();
                    while (iterator.hasNext()) {
                        SdkRequest sdkRequest = iterator.next();
                        // Entries that are not SdkDataRequest, or that have a null key, are
                        // skipped. If a key appears more than once, the last value wins.
                        if (((sdkRequest instanceof SdkDataRequest) ? 'A' : '4') != '4' && sdkRequest.getKey() != null) {
                            SdkDataRequest sdkDataRequest = (SdkDataRequest) sdkRequest;
                            byte b = -1;
                            // The switch matches on the hash first, and equals confirms the key,
                            // so another key with the same hash is ignored.
                            switch (sdkDataRequest.getKey().hashCode()) {
                                case -1103319321:
                                    if (sdkDataRequest.getKey().equals(decodeString(313, 10, '\ub97e').intern())) {
                                        b = 1;
                                    }
                                    break;
                                case 109309386:
                                    if (sdkDataRequest.getKey().equals(decodeString(308, 5, '\u7cc2').intern())) {
                                        b = 0;
                                    }
                                    break;
                                case 645325607:
                                    if (sdkDataRequest.getKey().equals(decodeString(323, 12, '\ua323').intern())) {
                                        int i = seed + 29;
                                        cursor = i % 128;
                                        if (i % 2 != 0) {
                                            b = 3;
                                        } else {
                                            b = 2;
                                        }
                                    }
                                    break;
                            }
                            if (b == 0) {
                                // The value is cast to String. Any other type raises
                                // ClassCastException, which the final catch reports as
                                // ERROR_TECHNICAL.
                                identifier = (String) sdkDataRequest.getValue();
                                StringBuilder sb = new StringBuilder(decodeString(335, 7, '\ua9f4').intern());
                                sb.append(identifier);
                                monitorEvent.appendMessage(sb.toString());
                            } else if (b == 1) {
                                profileName = (String) sdkDataRequest.getValue();
                                StringBuilder sb2 = new StringBuilder(decodeString(342, 12, '\0').intern());
                                sb2.append(profileName);
                                monitorEvent.appendMessage(sb2.toString());
                            } else if (b == 2) {
                                terminalName = (String) sdkDataRequest.getValue();
                                StringBuilder sb3 = new StringBuilder(decodeString(354, 14, '\u3888').intern());
                                sb3.append(terminalName);
                                monitorEvent.appendMessage(sb3.toString());
                            }
                        }
                    }
                }
                // Any single value is enough to pass this check. For example, an identifier alone
                // passes, and the method then returns at the profile-name check below.
                if (identifier == null && profileName == null && terminalName == null) {
                    throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
                }
                // The identifier is applied even when it is null. The previous identifier is
                // restored only when the profile is missing; on any later failure the request's
                // identifier stays set.
                terminal.setIdentifier(identifier);
                if (business.getProfile() == null) {
                    terminal.setIdentifier(pinIdentifier);
                    throw new CodeErrorException(CodeErrorHighLevel.UNKNOWN_PROFILE);
                }
                // Read back from the terminal so that both requests carry the same identifier.
                String seaId = terminal.getIdentifier();
                if (terminalName == null) {
                    int i2 = seed + 111;
                    cursor = i2 % 128;
                    if (i2 % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                    // A request carrying only an identifier ends here with OK after changing the
                    // terminal identifier. The finally block still runs ResponseHelper.finish.
                    if (profileName == null) {
                        // Nothing to update: returned without a monitoring report
                        return sdkCommonResponse;
                    }
                }
                SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
                // Missing terminal information raises ValidationException, which is reported as
                // ERROR_TECHNICAL.
                if (seaTerminalInformation == null) {
                    decodeString(195, 25, '\uf25e').intern();
                    throw new ValidationException();
                }
                if (terminalName != null) {
                    int i3 = seed + 95;
                    cursor = i3 % 128;
                    int i4 = i3 % 2;
                    SetTerminalNameActionResponse body = null;
                    setTerminalNameActionRequestObject.setSeaId(seaId);
                    setTerminalNameActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                    setTerminalNameActionRequestObject.setTerminalName(terminalName);
                    setTerminalNameActionRequest.setSetTerminalNameAction(setTerminalNameActionRequestObject);
                    try {
                        // A null body is turned into an IOException so it maps to ERROR_NETWORK,
                        // the same as a transport failure.
                        body = network.getApi().setTerminalNameAction(setTerminalNameActionRequest).execute().a();
                        if (body == null) {
                            throw new IOException(decodeString(220, 16, '\0').intern());
                        }
                    } catch (IOException e) {
                        throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                    }
                    int i5 = seed + 101;
                    cursor = i5 % 128;
                    int i6 = i5 % 2;
                    CommonServerResponse response = body.getResponse();
                    // A body without a response object counts as success and no error is raised.
                    if (response != null) {
                        // The server code is normalised with uniformCode before it is compared to
                        // OK, so raw variants of the OK code also pass.
                        if (!errorGetter.uniformCode(response.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                            String returnCode = response.getReturnCode();
                            decodeString(368, 21, '\0').intern();
                            // Reported through the ProtocolException2 handler below, which maps
                            // the server code.
                            throw new ProtocolException2(returnCode, response.getReturnLabel());
                        }
                    }
                }
                if (profileName != null) {
                    setProfileNameActionRequestObject.setSeaId(seaId);
                    setProfileNameActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                    setProfileNameActionRequestObject.setProfileName(profileName);
                    setProfileNameActionRequest.setSetProfileNameAction(setProfileNameActionRequestObject);
                    SetProfileNameActionResponse profileResponse = null;
                    try {
                        profileResponse = network.getApi().setProfileNameAction(setProfileNameActionRequest).execute().a();
                        if (profileResponse == null) {
                            // Same handling as the terminal-name call: a null body is reported as
                            // a network error.
                            throw new IOException(decodeString(220, 16, '\0').intern());
                        }
                    } catch (IOException e2) {
                        throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                    }
                    CommonServerResponse response2 = profileResponse.getResponse();
                    if (response2 != null) {
                        // Same normalisation as for the terminal-name response.
                        if (!errorGetter.uniformCode(response2.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                            String returnCode = response2.getReturnCode();
                            decodeString(389, 20, '\u38e4').intern();
                            throw new ProtocolException2(returnCode, response2.getReturnLabel());
                        }
                    }
                }
                // Set only when every requested update completed. A caught error leaves it false
                // for monitorEvent.finish.
                handled = true;
            } catch (HighLevelException e3) {
                sdkCommonResponse.setSdkReturnCode(e3.getLevel().getValue());
                sdkCommonResponse.setSdkReturnLabel(e3.getUpperCaseName());
            } catch (DetailException e4) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
                sdkCommonResponse.setSdkReturnLabel(e4.getDetail());
            } catch (ValidationException e5) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            } catch (CodeErrorException e6) {
                sdkCommonResponse.setSdkReturnCode(e6.getErrorLevel().getValue());
                sdkCommonResponse.setSdkReturnLabel(e6.getErrorLevel().getTag());
            } catch (ProtocolException2 e7) {
                // Known server codes are translated to their high-level counterparts. Any other
                // code is passed through unchanged together with the exception detail.
                if (errorGetter.uniformCode(e7.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
                } else if ((errorGetter.uniformCode(e7.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue()) ? 21 : '\\') != '\\') {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
                } else if (errorGetter.uniformCode(e7.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                    int i7 = cursor + 19;
                    seed = i7 % 128;
                    if (i7 % 2 == 0) {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
                        ((DeactivateOperation) null).superHashCode();
                    } else {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
                    }
                } else if (errorGetter.uniformCode(e7.getCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                    int i8 = cursor + 1;
                    seed = i8 % 128;
                    if ((i8 % 2 != 0 ? 'A' : '0') == '0') {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
                        int i9 = 53 / 0;
                    } else {
                        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
                    }
                } else if (errorGetter.uniformCode(e7.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                } else if (errorGetter.uniformCode(e7.getCode()).equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
                } else {
                    sdkCommonResponse.setSdkReturnCode(e7.getCode());
                    sdkCommonResponse.setSdkReturnLabel(e7.getDetail());
                }
                // Only protocol errors replace the label sent as the last argument to
                // sendInformation. Every other path keeps the default set at the start.
                sdkReturnLabel = decodeString(167, 9, '\0').intern();
            } catch (SeaException e8) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
            } catch (Exception e9) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            }
        } finally {
            // Runs on every exit, including the early OK return and any exception. It runs before
            // the monitoring calls below.
            ResponseHelper.finish(sdkCommonResponse);
        }
        monitorEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.UPDATE_SSE_INFO.getName(), sdkReturnLabel);
        // The finish message joins the code and the label with a separator. It is reached only
        // when the method did not return early.
        monitorEvent.finish(handled, sdkCommonResponse.getSdkReturnCode() + decodeString(176, 1, '\0').intern() + sdkCommonResponse.getSdkReturnLabel());
        return sdkCommonResponse;
    }
}
