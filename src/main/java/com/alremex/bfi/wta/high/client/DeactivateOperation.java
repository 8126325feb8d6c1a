package com.alremex.bfi.wta.high.client;

import android.content.Context;
import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.CheckVersionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.CheckVersionAction;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.CheckVersionResponse;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.SetProfileNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.SetTerminalNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SetProfileNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SetTerminalNameActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SetProfileNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SetTerminalNameActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import java.util.List;
import android.os.Build;
import com.alremex.bfi.wta.protocol.common.ConfigurationData;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.info.InfoCode;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.ta.android.network.ApiClientFactory;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UninstallSecretsActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UninstallSecretsActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UninstallSecretsActionResponse;
import com.alremex.bfi.sea.protocol.common.SEAMetaContext;
import com.alremex.bfi.sea.protocol.common.SEAProfil;
import com.alremex.bfi.wta.protocol.common.SdkMetaContext;
import com.alremex.bfi.wta.protocol.common.SdkProfile;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetProfilListRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.SendDataActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.VerifyMultiProfileSendDataRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetProfilListAction;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SendDataActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetProfilListResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.SendDataActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.VerifyMultiProfilesSendDataResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetProfilListResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SendDataActionResponse;
import com.alremex.bfi.wta.protocol.type.SendDataActionType;
import java.util.HashMap;
import java.util.Map;
import com.alremex.bfi.wta.protocol.common.SdkTerminalInformation;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetProfileNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetTerminalNameActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetProfileNameActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetTerminalNameActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetProfileNameActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetTerminalNameActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetProfileNameActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetTerminalNameActionResponse;
import android.os.Environment;
import android.os.StatFs;
import com.alremex.bfi.wta.protocol.common.SdkAppName;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.NotifyActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.NotifyActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.containers.NotifyActionResponse;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;


public final class DeactivateOperation extends BaseClient
{
    private static int cursor;
    private static int seed = 1;
    private static char[] encodedChars;
    private static long decodeKey;

    private String checkTag = decode(0, 6, '\udea8').intern();
    private ApiClientFactory callback;

    // Loads the character table read by decode().
    static {
        try {
            char[] chars = new char[621];
            java.nio.CharBuffer text = ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer();
            // The first commit left the table's text empty: past it the table stays blank (undecoded).
            text.get(chars, 0, Math.min(621, text.remaining()));
            DeactivateOperation.encodedChars = chars;
            DeactivateOperation.decodeKey = 4313317197696031047L;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public DeactivateOperation(SEAAuthFacade seaService, Context context, ResponseHelper businessManager,
            ApiClientFactory operationCallback) {
        super(seaService, context, businessManager);
        this.callback = operationCallback;
    }

    private SdkCommonResponse getDetail() throws Exception {
        final MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.CHECK_SDK);
        final SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        boolean b2 = false;
        try {
            // Checks the key of each application that has no stored value left.
            final Iterator<String> iterator = this.business.store.getIdentifiers().iterator();
            while (iterator.hasNext()) {
                final int step = DeactivateOperation.cursor + 11;
                DeactivateOperation.seed = step % 128;
                final String identifier = iterator.next();
                final String stored = this.business.store.getKeyFor(identifier);
                if (step % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                if (stored == null || stored.isEmpty()) {
                    this.terminal.checkIdentifierKey(identifier);
                    b2 = true;
                }
            }
            final CheckVersionAction checkVersionAction = new CheckVersionAction();
            final CheckVersionRequestObject checkVersionRequestObject = new CheckVersionRequestObject();
            final String encryptedKey = this.terminal.getEncryptedKey();
            if (encryptedKey != null) {
                DeactivateOperation.seed = (DeactivateOperation.cursor + 63) % 128;
            }
            if (encryptedKey == null || encryptedKey.isEmpty()) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED.getValue());
                sdkCommonResponse.setSdkReturnLabel((!b2 ? CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED : CodeErrorHighLevel.CODE_10_PROFILES_CLEARED).getTag());
            }
            else {
                final SEATerminalInformation seaTerminalInformation = this.termInfos.getSeaTerminalInformation();
                if (seaTerminalInformation == null) {
                    monitorEvent.appendMessage(decode(177, 18, '\uf636').intern());
                    decode(195, 25, '\uf25e').intern();
                    throw new ValidationException();
                }
                checkVersionRequestObject.setSeaId(encryptedKey);
                checkVersionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                checkVersionAction.setCheckVersionAction(checkVersionRequestObject);
                CheckVersionResponse checkVersionResponse;
                try {
                    checkVersionResponse = (CheckVersionResponse) this.network.getApi().checkVersionAction(checkVersionAction).execute().body();
                    if (checkVersionResponse == null) {
                        throw new IOException(decode(220, 16, '\0').intern());
                    }
                }
                catch (Exception ex) {
                    throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                }
                final int check = DeactivateOperation.seed + 65;
                DeactivateOperation.cursor = check % 128;
                final CommonServerResponse response = checkVersionResponse.getResponse();
                final boolean ok = this.errorGetter.uniformCode(response.getReturnCode())
                        .equals(CodeErrorServer.OK.getValue());
                if (check % 2 != 0) {
                    int unreachable = 15 / 0;
                }
                if (!ok) {
                    final String returnCode = response.getReturnCode();
                    decode(236, 18, '\0').intern();
                    final String returnLabel = response.getReturnLabel();
                    throw new ProtocolException2(returnCode, returnLabel);
                }
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                sdkCommonResponse.setSdkReturnLabel((!b2 ? CodeErrorHighLevel.OK : CodeErrorHighLevel.CODE_00_PROFILES_CLEARED).getTag());
            }
        }
        catch (Throwable t) {
            monitorEvent.finish(false);
            throw t;
        }
        monitorEvent.finish(true);
        return sdkCommonResponse;
    }

    /**
     * Updates the terminal name and/or the profile name on the server. Every Exception is turned into
     * a return code in the response instead of being thrown.
     */
    /**
     * Reads values by key from the SdkDataRequest entries. At least one value must be present,
     * otherwise INVALID_PARAM is returned. The terminal name is sent before the profile name, so a
     * failed terminal update stops the profile update.
     */
    public final SdkCommonResponse updateNames(List<? extends SdkRequest> sdkRequests) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.UPDATE_SSE_INFO);
        // Default label for the monitoring report. Only a protocol error replaces it.
        String sdkReturnLabel = decode(0, 6, '\udea8').intern();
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
                business.checkSecuredCall(Monitor.Method.UPDATE_SSE_INFO);
                String pinIdentifier = business.getKey();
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
                                    if (sdkDataRequest.getKey().equals(decode(313, 10, '\ub97e').intern())) {
                                        b = 1;
                                    }
                                    break;
                                case 109309386:
                                    if (sdkDataRequest.getKey().equals(decode(308, 5, '\u7cc2').intern())) {
                                        b = 0;
                                    }
                                    break;
                                case 645325607:
                                    if (sdkDataRequest.getKey().equals(decode(323, 12, '\ua323').intern())) {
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
                                StringBuilder sb = new StringBuilder(decode(335, 7, '\ua9f4').intern());
                                sb.append(identifier);
                                monitorEvent.appendMessage(sb.toString());
                            } else if (b == 1) {
                                profileName = (String) sdkDataRequest.getValue();
                                StringBuilder sb2 = new StringBuilder(decode(342, 12, '\0').intern());
                                sb2.append(profileName);
                                monitorEvent.appendMessage(sb2.toString());
                            } else if (b == 2) {
                                terminalName = (String) sdkDataRequest.getValue();
                                StringBuilder sb3 = new StringBuilder(decode(354, 14, '\u3888').intern());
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
                terminal.setCurrentIdentifier(identifier);
                if (business.getProfile() == null) {
                    terminal.setCurrentIdentifier(pinIdentifier);
                    throw new CodeErrorException(CodeErrorHighLevel.UNKNOWN_PROFILE);
                }
                // Read back from the terminal so that both requests carry the same identifier.
                String seaId = terminal.getEncryptedKey();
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
                    decode(195, 25, '\uf25e').intern();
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
                        body = network.getApi().setTerminalNameAction(setTerminalNameActionRequest).execute().body();
                        if (body == null) {
                            throw new IOException(decode(220, 16, '\0').intern());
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
                            decode(368, 21, '\0').intern();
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
                        profileResponse = network.getApi().setProfileNameAction(setProfileNameActionRequest).execute().body();
                        if (profileResponse == null) {
                            // Same handling as the terminal-name call: a null body is reported as
                            // a network error.
                            throw new IOException(decode(220, 16, '\0').intern());
                        }
                    } catch (IOException e2) {
                        throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                    }
                    CommonServerResponse response2 = profileResponse.getResponse();
                    if (response2 != null) {
                        // Same normalisation as for the terminal-name response.
                        if (!errorGetter.uniformCode(response2.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                            String returnCode = response2.getReturnCode();
                            decode(389, 20, '\u38e4').intern();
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
                sdkReturnLabel = decode(167, 9, '\0').intern();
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
            ResponseHelper.completeResponse(sdkCommonResponse);
        }
        monitorEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.UPDATE_SSE_INFO.getName(), sdkReturnLabel);
        // The finish message joins the code and the label with a separator. It is reached only
        // when the method did not return early.
        monitorEvent.finish(handled, sdkCommonResponse.getSdkReturnCode() + decode(176, 1, '\0').intern() + sdkCommonResponse.getSdkReturnLabel());
        return sdkCommonResponse;
    }

    private static int sequenceIndex;

    private static int sequenceState = 1;

    /**
     * Fourni au client réseau lors de sa création
     */

    /**
     * Contrôle les paramètres du SDK passés dans la liste, configure le client réseau
     * puis exécute la vérification du SDK
     *
     * @param list liste des paramètres
     * @return SdkCommonResponse
     */
    public final SdkCommonResponse checkSdk(List<? extends SdkRequest> list) {

        // Initialisation du monitoring
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.CHECK_SDK);
        String labelPossibleError = decode(0, 6, '\udea8').intern();
        SdkCommonResponse response = new SdkCommonResponse();

        // Version d'Android non supportée : information ajoutée à la réponse
        if (Build.VERSION.SDK_INT < 21) {
            // The check goes on after this, so this list stays on the returned response only when
            // the method ends before getDetail replaces the response object.
            ArrayList<SdkDataResponse> responseList = new ArrayList<>();
            SdkDataResponse responseData = new SdkDataResponse();
            responseData.setKey(InfoCode.TA_INF_01_OS_VERSION_NOT_SUPPORTED.getCode());
            responseData.setValue(InfoCode.TA_INF_01_OS_VERSION_NOT_SUPPORTED.getLabel());
            responseList.add(responseData);
            response.setSdkDataResponseList(responseList);
        }

        boolean success = false;
        try {
            business.checkCall(Monitor.Method.CHECK_SDK);

            // Contrôle d'espace libre sur le mobile
            if (!hasEnoughStorage()) {
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_NO_SPACE_ON_DEVICE);
            }

            if (list == null) {
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_MISSING_LIST);
            }

            String appName = null;
            String serverAddress = null;
            String certificatePath = null;
            boolean pinSupported = true;
            String pkHashList = null;

            // Lecture des paramètres de la liste
            for (SdkRequest request : list) {
                // Non-data requests and null keys are skipped silently. Unknown keys are ignored,
                // and a repeated key keeps its last value.
                if (!(request instanceof SdkDataRequest) || request.getKey() == null) {
                    continue;
                }
                SdkDataRequest dataRequest = (SdkDataRequest) request;
                // A value that is not a String fails here and ends as ERROR_TECHNICAL through the
                // generic handler.
                String value = (String) dataRequest.getValue();
                String key = dataRequest.getKey();

                if (key.equals(decode(6, 7, '\u2c77').intern())) {
                    // Nom de l'application
                    if (value == null || value.isEmpty()) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_APP_NAME_PARAM_IN_LIST);
                    }
                    event.appendMessage(decode(88, 9, '\0').intern() + value);
                    appName = value;
                } else if (key.equals(decode(13, 21, '\0').intern())) {
                    // Chemin du certificat dans les assets
                    if (value == null || value.isEmpty()
                            || context.getAssets().open(decode(97, 11, '\uf2ff').intern() + value) == null) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_CERTIFICATE_PATH_PARAM_IN_LIST);
                    }
                    certificatePath = value;
                } else if (key.equals(decode(34, 13, '\ud679').intern())) {
                    // Adresse du serveur
                    if (value == null || value.isEmpty() || !value.startsWith(decode(108, 4, '\0').intern())) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_SERVER_ADDRESS_PARAM_IN_LIST);
                    }
                    event.appendMessage(decode(112, 15, '\uf2a1').intern() + value);
                    serverAddress = value;
                } else if (key.equals(decode(47, 12, '\u7f05').intern())) {
                    // Support du code PIN
                    if (decode(127, 5, '\ub272').intern().equalsIgnoreCase(value)
                            || decode(132, 2, '\uffdd').intern().equalsIgnoreCase(value)
                            || decode(134, 1, '\0').intern().equals(value)) {
                        // Without this key, pinSupported stays true, and an empty value also
                        // leaves it true.
                        pinSupported = false;
                    } else if (!value.isEmpty()
                            && !decode(135, 3, '\0').intern().equalsIgnoreCase(value)
                            && !decode(138, 1, '\u4990').intern().equals(value)
                            && !decode(139, 4, '\u24e8').intern().equalsIgnoreCase(value)) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_SUPPORTED_PIN_PARAM_IN_LIST);
                    }
                    event.appendMessage(decode(143, 14, '\0').intern() + pinSupported);
                } else if (key.equals(decode(59, 29, '\u96ad').intern())) {
                    // Liste des empreintes de clés publiques des certificats
                    if (value == null || value.isEmpty()
                            && !decode(157, 3, '\0').intern().equals(decode(160, 7, '\u218f').intern())) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_CERTIFICATE_PK_HASH_LIST_PARAM_IN_LIST);
                    }
                    pkHashList = value;
                }
            }

            // Contrôle des paramètres obligatoires
            if (appName == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_APP_NAME_PARAM_IN_LIST);
            }
            if (serverAddress == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_SERVER_ADDRESS_PARAM_IN_LIST);
            }
            if (certificatePath == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_CERTIFICATE_PATH_PARAM_IN_LIST);
            }
            if (pkHashList == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_CERTIFICATE_PK_HASH_LIST_PARAM_IN_LIST);
            }

            // The configuration must be set before the certificate is read back through it below.
            setConfiguration(new ConfigurationData(appName, serverAddress, certificatePath, pinSupported, pkHashList));

            // Vérification de l'intégrité du SDK
            byte[] certificate = readAllBytes(context.getAssets()
                    .open(decode(97, 11, '\uf2ff').intern() + configuration.getCertificate()));
            if (!business.checkIntegrity(certificate, configuration.getAppName())) {
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_SDK_INTEGRITY);
            }

            // The network client is built only after the integrity check passes, so a failed check
            // never reaches the server.
            network = new NetworkClient(configuration.getUrlServer(),
                    configuration.getCertificatesPublicKeyHashList(),
                    callback);

            String activationId = business.store.readIdentifier();
            // The order matters. Activation is required only when neither cleared flag is set. A
            // cleared migration wins over a cleared storage when no activation id exists. A
            // cleared storage is reported even when an id exists.
            if (activationId == null && !business.storageCleared && !business.migratedProfilesCleared) {
                // Set before throwing because the CodeErrorException handler does not set success
                // for STORAGE_CLEARED. Without this, the monitoring event would record that case
                // as a failure.
                success = true;
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED);
            }
            if (activationId == null && business.migratedProfilesCleared) {
                success = true;
                // Reset before throwing so that code 10 is reported only once per flag being set.
                business.migratedProfilesCleared = false;
                throw new CodeErrorException(CodeErrorHighLevel.CODE_10_MIGRATED_PROFILES_CLEARED);
            }
            if (business.storageCleared) {
                success = true;
                throw new CodeErrorException(CodeErrorHighLevel.STORAGE_CLEARED);
            }

            response = getDetail();
            // Profils migrés supprimés : code retour spécifique si la vérification est OK
            if (business.migratedProfilesCleared
                    && response.getSdkReturnCode().equals(CodeErrorHighLevel.OK.getValue())) {
                business.migratedProfilesCleared = false;
                response.setSdkReturnCode(CodeErrorHighLevel.CODE_00_MIGRATED_PROFILES_CLEARED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.CODE_00_MIGRATED_PROFILES_CLEARED.getTag());
            }
            success = true;
        } catch (HighLevelException codeExceptionHigh) {
            response.setSdkReturnCode(codeExceptionHigh.getLevel().getValue());
            response.setSdkReturnLabel(codeExceptionHigh.getUpperCaseName());
        } catch (DetailException codeExceptionDetail) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(codeExceptionDetail.getDetail());
        } catch (ValidationException valException) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(valException.getMessage());
        } catch (CodeErrorException codeExceptionCode) {
            // These two outcomes count as successful in monitoring, even though they are returned
            // as error codes.
            if (CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED.equals(codeExceptionCode.getErrorLevel())
                    || CodeErrorHighLevel.CODE_10_MIGRATED_PROFILES_CLEARED.equals(codeExceptionCode.getErrorLevel())) {
                success = true;
            }
            response.setSdkReturnCode(codeExceptionCode.getErrorLevel().getValue());
            response.setSdkReturnLabel(codeExceptionCode.getErrorLevel().getTag());
            event.appendMessage(codeExceptionCode.getMessage());
        } catch (ProtocolException2 protocolException) {
            // Conversion du code d'erreur serveur en code d'erreur SDK
            if (errorGetter.uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
            } else if (errorGetter.uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.WARN_CHECKVERSION_RECOMMENDED.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED.getTag());
            } else if (errorGetter.uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            } else if (errorGetter.uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if (errorGetter.uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
            } else if (errorGetter.uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
            } else if (errorGetter.uniformCode(protocolException.getCode())
                    .equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
            } else {
                // Server codes that are not mapped are passed through as received, with their
                // label.
                response.setSdkReturnCode(protocolException.getCode());
                response.setSdkReturnLabel(protocolException.getDetail());
            }
            // Protocol errors replace the label given to the monitoring event.
            labelPossibleError = decode(167, 9, '\0').intern();
            event.appendMessage(protocolException.getMessage());
        } catch (FileNotFoundException fileException) {
            response.setSdkReturnCode(CodeErrorHighLevel.MISSING_CERTIFICATE_FILE_IN_LIST.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.MISSING_CERTIFICATE_FILE_IN_LIST.getTag());
        } catch (Exception confException) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(confException.getMessage());
        } finally {
            // Stockage de la réponse renvoyée
            ResponseHelper.completeResponse(response);
        }

        event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.CHECK_SDK.getName(), labelPossibleError);
        event.finish(success,
                response.getSdkReturnCode() + decode(176, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }
    // Rolling values shared across the class that select between code paths.
    private static int flowCounter;
    private static int flowSeed = 1;

    /**
     * Deactivates the local installation, optionally asking the server to uninstall secrets first.
     * Every exception is caught and turned into a return code in the returned response.
     */
    /**
     * Deactivate the local installation.
     * @param deleteLocal When false, the return code of the server is checked.
     * @param callServer Call server for uninstall in server.
     * @return Return code and describe return code.
     */
    public SdkCommonResponse deactivate(final boolean deleteLocal, final boolean callServer) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.DEACTIVATE);
        monitorEvent.appendMessage(decode(254, 7, '\0').intern().concat(String.valueOf(deleteLocal)));
        monitorEvent.appendMessage(decode(261, 9, '\0').intern().concat(String.valueOf(callServer)));
        String monitorMethod = decode(0, 6, '\udea8').intern();
        final SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        UninstallSecretsActionRequest uninstallSecretsActionRequest = new UninstallSecretsActionRequest();
        UninstallSecretsActionRequestObject uninstallSecretsActionRequestObject =
                new UninstallSecretsActionRequestObject();

        boolean needActivation = false;
        // The result starts as OK and is overwritten only by one of the catch branches below.
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());

        try {
            // A cancelled activation keeps its CANCEL_ACTIVATION state rather than being recorded
            // as a deactivation.
            if (business.getActivationState() != Monitor.Method.CANCEL_ACTIVATION) {
                business.checkSecuredCall(Monitor.Method.DEACTIVATE);
            }
            // get sea id
            String sea = business.getKey();
            // get sea terminal information
            SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
            // Without terminal information nothing is sent and nothing is deleted. The caller gets
            // ERROR_TECHNICAL through the ValidationException branch.
            if (seaTerminalInformation == null) {
                decode(195, 25, '\uf25e').intern();
                throw new ValidationException();
            }
            // prepare the request
            uninstallSecretsActionRequestObject.setSeaId(sea);
            uninstallSecretsActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
            uninstallSecretsActionRequest.setUninstallSecretsAction(uninstallSecretsActionRequestObject);

            if (callServer) {
                UninstallSecretsActionResponse uninstallSecretsActionResponse;

                try {
                    // call the web service to uninstall secrets and get the result back
                    uninstallSecretsActionResponse = (UninstallSecretsActionResponse) network.getApi()
                            .uninstallSecretsAction(uninstallSecretsActionRequest)
                            .execute().body();
                    // An empty body is treated like a transport failure, so both end as
                    // ERROR_NETWORK.
                    if (uninstallSecretsActionResponse == null) {
                        throw new IOException(decode(220, 16, '\0').intern());
                    }
                } catch (IOException ex) {
                    // A network failure stops the operation before any local secret is deleted.
                    throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
                }

                // With the initial flowSeed of 1, flowValue is 102 and flowCounter becomes 102.
                int flowValue = flowSeed + 101;
                flowCounter = flowValue % 128;
                CommonServerResponse serverResponse;
                if (flowValue % 2 != 0) {
                    serverResponse = uninstallSecretsActionResponse.getResponse();
                    ((DeactivateOperation) null).superHashCode();
                } else {
                    serverResponse = uninstallSecretsActionResponse.getResponse();
                }

                //Check the result to purge server if local purge is false
                if (!deleteLocal) {
                    // The server result only matters when deleteLocal is false. When deleteLocal
                    // is true, a failed server uninstall is ignored and the local purge still
                    // runs. Codes are normalised through uniformCode before they are compared.
                    if (!errorGetter.uniformCode(serverResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                        String returnCode = serverResponse.getReturnCode();
                        decode(270, 22, '\u50b6').intern();
                        throw new ProtocolException2(returnCode, serverResponse.getReturnLabel());
                    }
                }
            }

            // The terminal is reset only after its secrets were deleted. A failed deletion ends as
            // ERROR_TECHNICAL and leaves the terminal as it was.
            if (terminal.uninstallSecrets((String) null)) {
                terminal.markNotRegistered();
            } else {
                decode(292, 16, '\0').intern();
                throw new ValidationException();
            }

        } catch (final HighLevelException e) {
            sdkCommonResponse.setSdkReturnCode(e.getLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(e.getUpperCaseName());
        } catch (final DetailException e) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            sdkCommonResponse.setSdkReturnLabel(e.getDetail());
        } catch (final ValidationException e) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } catch (final CodeErrorException e) {
            // ERROR_ACTIVATION_REQUIRED counts as success for deactivation. It is reported to the
            // monitor through needActivation.
            if (CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED.equals(e.getErrorLevel())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                needActivation = true;
            } else {
                sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
                sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
            }
        } catch (final ProtocolException2 e) {
            // Known server codes are mapped to their high-level equivalents. Any other code is
            // passed through raw, together with the exception detail.
            if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
            } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                // With flowCounter at 102, flowValue is 135 and flowSeed becomes 7.
                int flowValue = flowCounter + 33;
                flowSeed = flowValue % 128;
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.WARN_AUTH_REQUIRED.getValue())) {
                sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.WARN_AUTH_REQUIRED.getValue());
                sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.WARN_AUTH_REQUIRED.getTag());
            } else {
                sdkCommonResponse.setSdkReturnCode(e.getCode());
                sdkCommonResponse.setSdkReturnLabel(e.getDetail());
            }
            // Protocol errors are the only path that changes the monitor method name.
            monitorMethod = decode(167, 9, '\0').intern();
            int flowValue = flowCounter + 9;
            flowSeed = flowValue % 128;
        } catch (final SeaException e) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (final Exception e) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            // The response is applied on every path, success or failure, before monitoring reads
            // it.
            ResponseHelper.completeResponse(sdkCommonResponse);
        }
        monitorEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(),
                sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.DEACTIVATE.getName(), monitorMethod);
        // The closing monitor message joins the return code and the label.
        monitorEvent.finish(needActivation,
                sdkCommonResponse.getSdkReturnCode() + decode(176, 1, '\0').intern()
                + sdkCommonResponse.getSdkReturnLabel());
        return sdkCommonResponse;
    }
   // Opaque branch counters.
   private static int branchState;
   private static int branchSeed = 1;

   public final SdkCommonResponse fetchProfiles(List<? extends SdkRequest> dataRequests) {
      MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_PROFILES);
      String env = decode(0, 6, '\udea8').intern();
      SdkCommonResponse response = new SdkCommonResponse();
      GetProfilListAction request = new GetProfilListAction();
      GetProfilListRequestObject data = new GetProfilListRequestObject();
      response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
      boolean success = true;

      try {
         business.checkSecuredCall(Monitor.Method.GET_PROFILES);
         String seaId = business.getKey();
         List seaIdList = terminal.getIdentifiers();
         SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
         if(seaTerminalInformation == null) {
            decode(195, '\u0019', '\uf25e').intern();
            throw new ValidationException();
         }

         boolean action = false;
         String token = null;
         String sign = null;
         if(dataRequests != null) {
            Iterator iterator = dataRequests.iterator();

            while(iterator.hasNext()) {
               int seed = branchSeed + 43;
               branchState = seed % 128;
               SdkRequest dataRequest = (SdkRequest)iterator.next();
               boolean isDataRequest = dataRequest instanceof SdkDataRequest;
               if(seed % 2 != 0) {
                  int trap = 34 / 0;
               }
               if(isDataRequest) {
                  if(dataRequest.getKey() != null) {
                     SdkDataRequest keyedRequest = (SdkDataRequest)dataRequest;
                     String key = keyedRequest.getKey();
                     byte keyIndex = -1;
                     switch(key.hashCode()) {
                     case -1210939279:
                        if(key.equals(decode(487, 13, '\u0c99').intern())) {
                           keyIndex = 0;
                        }
                        break;
                     case 884450507:
                        if(key.equals(decode(500, 18, '\uf47b').intern())) {
                           int keySeed = branchSeed + 51;
                           branchState = keySeed % 128;
                           keyIndex = 1;
                        }
                     }

                     switch(keyIndex) {
                     case 0:
                        token = (String)keyedRequest.getValue();
                        event.appendMessage(decode(518, 14, '\u70a1').intern() + token);
                        action = true;
                        break;
                     case 1:
                        sign = (String)keyedRequest.getValue();
                        event.appendMessage(decode(532, 18, '\0').intern() + sign);
                        action = true;
                     }
                  }
               }
            }
         }

         if(action) {
            int seed = branchSeed + 85;
            branchState = seed % 128;
            if(token == null || sign == null) {
               CodeErrorHighLevel invalidParam = CodeErrorHighLevel.INVALID_PARAM;
               throw new CodeErrorException(invalidParam);
            }

            SendDataActionRequest sendDataRequest = new SendDataActionRequest();
            SendDataActionRequestObject sendDataObject = new SendDataActionRequestObject<>();
            VerifyMultiProfileSendDataRequestObject parameters = new VerifyMultiProfileSendDataRequestObject();
            parameters.setTrustedToken(token);
            parameters.setTrustedTokenSign(sign);
            Map<Integer, String> enrolledSeaIds = new HashMap<>();
            Iterator enrolledIterator = seaIdList.iterator();

            while(enrolledIterator.hasNext()) {
               String[] parts = ((String)enrolledIterator.next()).split(decode(550, 1, '\0').intern());
               enrolledSeaIds.put(Integer.parseInt(parts[0]), parts[1]);
            }

            parameters.setSeaIdsEnrolledOnDevice(enrolledSeaIds);
            sendDataObject.setActionType(SendDataActionType.VERIFY_MULTI_PROFILES.toString());
            sendDataObject.setSeaTerminalInformation(seaTerminalInformation);
            sendDataObject.setParameters(parameters);
            sendDataRequest.setSendDataAction(sendDataObject);
            SendDataActionResponse<VerifyMultiProfilesSendDataResponseObject> sendDataResponse;
            try {
               sendDataResponse = (SendDataActionResponse)network.getApi()
                       .sendDataActionVerifyMultiProfiles(sendDataRequest)
                       .execute().body();
               if(sendDataResponse == null) {
                  String message = decode(220, 16, '\0').intern();
                  throw new IOException(message);
               }
            } catch (IOException e) {
               CodeErrorHighLevel networkError = CodeErrorHighLevel.ERROR_NETWORK;
               throw new CodeErrorException(networkError);
            }

            SendDataActionResponseObject sendDataResult = sendDataResponse.getResponse();
            if(!errorGetter.uniformCode(sendDataResult.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
               String returnCode = sendDataResult.getReturnCode();
               decode(551, 14, '\ufee2').intern();
               String returnLabel = sendDataResult.getReturnLabel();
               throw new ProtocolException2(returnCode, returnLabel);
            }

            if(sendDataResult.getParameters() == null) {
               CodeErrorHighLevel noProfiles = CodeErrorHighLevel.NO_PROFILES;
               throw new CodeErrorException(noProfiles);
            }

            int verifySeed = branchState + 13;
            branchSeed = verifySeed % 128;
            VerifyMultiProfilesSendDataResponseObject verifyResult = (VerifyMultiProfilesSendDataResponseObject)sendDataResult.getParameters();
            if(verifyResult.getSeaId() == null || verifyResult.getSeaId().isEmpty()) {
               CodeErrorHighLevel noProfiles = CodeErrorHighLevel.NO_PROFILES;
               throw new CodeErrorException(noProfiles);
            }

            // Keep only the enrolled ids that belong to the verified profile.
            String verifiedSeaId = verifyResult.getSeaId();
            ArrayList filteredSeaIds = new ArrayList();
            Iterator seaIdIterator = seaIdList.iterator();

            while(seaIdIterator.hasNext()) {
               String enrolledSeaId = (String)seaIdIterator.next();
               if(enrolledSeaId.startsWith(verifiedSeaId)) {
                  filteredSeaIds.add(enrolledSeaId);
               }
            }

            seaIdList = filteredSeaIds;
         }

         if(seaIdList.isEmpty()) {
            CodeErrorHighLevel noProfiles = CodeErrorHighLevel.NO_PROFILES;
            throw new CodeErrorException(noProfiles);
         }

         data.setSeaId(seaId);
         data.setSeaTerminalInformation(seaTerminalInformation);
         data.setSeaIdList(seaIdList);
         request.setGetProfilListAction(data);
         GetProfilListResponse profilListResponse;
         try {
            profilListResponse = (GetProfilListResponse)network.getApi()
                    .getProfileListAction(request).execute().body();
            if(profilListResponse == null) {
               String message = decode(220, 16, '\0').intern();
               throw new IOException(message);
            }
         } catch (IOException e) {
            CodeErrorHighLevel networkError = CodeErrorHighLevel.ERROR_NETWORK;
            throw new CodeErrorException(networkError);
         }

         int listSeed = branchState + 123;
         branchSeed = listSeed % 128;
         GetProfilListResponseObject profilList = profilListResponse.getResponse();
         boolean isOk = errorGetter.uniformCode(profilList.getReturnCode()).equals(CodeErrorServer.OK.getValue());
         if(listSeed % 2 == 0) {
            int length = ((Object[])null).length;
         }

         // A locked status still goes on to list the profiles.
         if(!isOk && !errorGetter.uniformCode(profilList.getReturnCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
            String returnCode = profilList.getReturnCode();
            decode(446, 21, '\0').intern();
            String returnLabel = profilList.getReturnLabel();
            throw new ProtocolException2(returnCode, returnLabel);
         }

         if(profilList.getSeaProfilList() == null) {
            String technicalCode = CodeErrorServer.ERROR_TECHNICAL.getValue();
            Monitor.Method.GET_PROFILES.getUpperCaseName();
            String label = decode(446, 21, '\0').intern();
            throw new ProtocolException2(technicalCode, label);
         }

         ArrayList<SdkProfile> sdkProfiles = new ArrayList<>();
         Iterator<SEAProfil> profilIterator = profilList.getSeaProfilList().iterator();

         while(profilIterator.hasNext()) {
            SEAProfil seaProfil = profilIterator.next();
            SdkProfile sdkProfile = new SdkProfile();
            sdkProfile.setSeaId(seaProfil.getSeaId());
            sdkProfile.setAlias(seaProfil.getAlias());
            sdkProfile.setNbPendingTrs(seaProfil.getNbPendingTrs());
            sdkProfile.setDeviceName(seaProfil.getDeviceName());
            sdkProfile.setProfileName(seaProfil.getProfilName());
            sdkProfile.setStatus(seaProfil.getStatus());
            if(seaProfil.getSeaMetaContextList() != null) {
               ArrayList<SdkMetaContext> metaContexts = new ArrayList<>();
               Iterator<SEAMetaContext> contextIterator = seaProfil.getSeaMetaContextList().iterator();

               while(contextIterator.hasNext()) {
                  SEAMetaContext seaMetaContext = contextIterator.next();
                  SdkMetaContext metaContext = new SdkMetaContext();
                  metaContext.setKey(seaMetaContext.getKey());
                  metaContext.setValue(seaMetaContext.getValue());
                  metaContexts.add(metaContext);
                  int contextSeed = branchState + 73;
                  branchSeed = contextSeed % 128;
               }

               sdkProfile.setSdkMetaContextList(metaContexts);
            }

            sdkProfiles.add(sdkProfile);
         }

         response.setSdkProfileList(sdkProfiles);
      } catch (HighLevelException e) {
         success = false;
         response.setSdkReturnCode(e.getLevel().getValue());
         response.setSdkReturnLabel(e.getUpperCaseName());
      } catch (DetailException e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
         response.setSdkReturnLabel(e.getDetail());
      } catch (ValidationException e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      } catch (CodeErrorException e) {
         success = false;
         response.setSdkReturnCode(e.getErrorLevel().getValue());
         response.setSdkReturnLabel(e.getErrorLevel().getTag());
      } catch (ProtocolException2 e) {
         success = false;
         if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.WARN_AUTH_REQUIRED.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.WARN_AUTH_REQUIRED.getValue());
            response.setSdkReturnLabel(e.getDetail());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
            int pinSeed = branchSeed + 65;
            branchState = pinSeed % 128;
            if(pinSeed % 2 != 0) {
               response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
               response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
               int length = ((Object[])null).length;
            } else {
               response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
               response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
            }
         } else {
            response.setSdkReturnCode(e.getCode());
            response.setSdkReturnLabel(e.getDetail());
         }
         env = decode(167, 9, '\0').intern();
      } catch (SeaException e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
         response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
      } catch (Exception e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      } finally {
         ResponseHelper.completeResponse(response);
      }

      event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(), Monitor.Method.GET_PROFILES.getName(), env);
      event.finish(success, response.getSdkReturnCode() + decode(176, '\u0001', '\u0000').intern() + response.getSdkReturnLabel());
      return response;
   }

    /**
     * Reads two keyed values from the list, requires only the first, and reports every failure
     * through the response's return code and label instead of throwing.
     */
    public final SdkCommonResponse notifyRequests(List<? extends SdkRequest> requests) {
        MonitorEvent createEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.NOTIFY);
        SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        boolean flag = false;
        try {
            business.checkCall(Monitor.Method.NOTIFY);
            business.checkState();
            String sessionId = null;
            String requestId = null;
            if (requests != null) {
                Iterator<? extends SdkRequest> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    SdkRequest request = iterator.next();
                    // Entries that are not data requests, or that have no key, are skipped. A null
                    // list leaves both values unset and ends in INVALID_PARAM.
                    if (!(request instanceof SdkDataRequest) || request.getKey() == null) {
                        continue;
                    }
                    SdkDataRequest dataRequest = (SdkDataRequest) request;
                    String key = dataRequest.getKey();
                    // If a key repeats, the later entry overwrites the earlier one. A value that
                    // is not a String throws ClassCastException, which ends in ERROR_TECHNICAL.
                    if (key.equals(decode(565, 4, '\udedf').intern())) {
                        sessionId = (String) dataRequest.getValue();
                        createEvent.appendMessage(new StringBuilder().append(decode(575, 6, '\0').intern()).append(sessionId).toString());
                    } else if (key.equals(decode(569, 6, '\0').intern())) {
                        requestId = (String) dataRequest.getValue();
                        createEvent.appendMessage(new StringBuilder().append(decode(581, 8, '\u2f3c').intern()).append(requestId).toString());
                    }
                }
            }
            // Only the first value is mandatory; the second may stay null.
            if (sessionId == null) {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
            }
            sdkCommonResponse = notifyAction2(sessionId, requestId, sdkCommonResponse);
            // Set only when notifyAction2 returns normally, so the monitor event reports success
            // only for that path.
            flag = true;
        } catch (HighLevelException highLevelError) {
            sdkCommonResponse.setSdkReturnCode(highLevelError.getLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(highLevelError.getUpperCaseName());
        } catch (CodeErrorException codeError) {
            sdkCommonResponse.setSdkReturnCode(codeError.getErrorLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(codeError.getErrorLevel().getTag());
        } catch (DetailException detailError) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            sdkCommonResponse.setSdkReturnLabel(detailError.getDetail());
        } catch (SeaException seaError) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception error) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            // Runs on every path, before the code and label are read for monitoring below.
            ResponseHelper.completeResponse(sdkCommonResponse);
        }
        createEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.NOTIFY.getName(), this.checkTag);
        createEvent.finish(flag, new StringBuilder().append(sdkCommonResponse.getSdkReturnCode()).append(decode(176, 1, '\0').intern()).append(sdkCommonResponse.getSdkReturnLabel()).toString());
        return sdkCommonResponse;
    }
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
            String detail = decode(0, 6, '\udea8').intern();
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
                    business.checkSecuredCall(Monitor.Method.RETRIEVE_SSE_INFO);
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
                                    if (key.equals(decode(409, 22, '\0').intern())) {
                                        index = 3;
                                    }
                                    break;
                                case -1103319321:
                                    if (key.equals(decode(313, 10, '\ub97e').intern())) {
                                        flowCounter = (flowIndex + 41) % 128;
                                        index = 1;
                                    }
                                    break;
                                case 109309386:
                                    if (key.equals(decode(308, 5, '\u7cc2').intern())) {
                                        index = 0;
                                    }
                                    break;
                                case 645325607:
                                    if (key.equals(decode(323, 12, '\ua323').intern())) {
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
                                    event.appendMessage(decode(335, 7, '\ua9f4').intern() + true);
                                    wantSeaId = true;
                                    break;
                                case 1:
                                    event.appendMessage(decode(342, 12, '\0').intern() + true);
                                    wantProfileName = true;
                                    break;
                                case 2:
                                    event.appendMessage(decode(354, 14, '\u3888').intern() + true);
                                    wantTerminalName = true;
                                    break;
                                case 3:
                                    event.appendMessage(decode(431, 15, '\u24fb').intern() + true);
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
                    String seaId = terminal.getEncryptedKey();
                    SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
                    // Checked whenever any item is requested, even for the SEA id alone. A missing
                    // value is reported as ERROR_TECHNICAL through the ValidationException
                    // handler.
                    if (seaTerminalInformation == null) {
                        decode(195, 25, '\uf25e').intern();
                        throw new ValidationException();
                    }
                    if (wantTerminalName) {
                        flowCounter = (flowIndex + 57) % 128;
                        seaId = business.getKey();
                        getTerminalNameActionRequestObject.setSeaId(seaId);
                        getTerminalNameActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                        getTerminalNameRequest.setGetTerminalNameAction(getTerminalNameActionRequestObject);
                        GetTerminalNameActionResponse getTerminalNameActionResponse;
                        // Both a transport IOException and a null response body are reported as
                        // ERROR_NETWORK. The IOException message is not kept.
                        try {
                            getTerminalNameActionResponse = (GetTerminalNameActionResponse) network.getApi()
                                    .getTerminalNameAction(getTerminalNameRequest).execute().body();
                            if (getTerminalNameActionResponse == null) {
                                throw new IOException(decode(220, 16, '\0').intern());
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
                            decode(446, 21, '\0').intern();
                            String returnLabel = response.getReturnLabel();
                            throw new ProtocolException2(returnCode, returnLabel);
                        }
                        // An OK reply without a name is treated as a server technical error.
                        // Unless its code matches one of the specific cases below, the handler
                        // passes it through as-is.
                        if (response.getTerminalName() == null) {
                            String value = CodeErrorServer.ERROR_TECHNICAL.getValue();
                            Monitor.Method.RETRIEVE_SSE_INFO.getUpperCaseName();
                            String message = decode(446, 21, '\0').intern();
                            throw new ProtocolException2(value, message);
                        }
                        SdkDataResponse sdkDataResponse = new SdkDataResponse();
                        // This key must match the request key tested in the terminal-name case
                        // above (same decodeString arguments); changing one without the other
                        // breaks the pairing.
                        sdkDataResponse.setKey(decode(323, 12, '\ua323').intern());
                        sdkDataResponse.setValue(response.getTerminalName());
                        arrayList.add(sdkDataResponse);
                    }
                    // The profile-name call runs only after the terminal-name step finished
                    // without throwing. A failure there stops the method before this request is
                    // sent.
                    if (wantProfileName) {
                        seaId = business.getKey();
                        getSSeNameActionRequestObject.setSeaId(seaId);
                        getSSeNameActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
                        getProfileNameActionRequest.setGetSSeNameAction(getSSeNameActionRequestObject);
                        GetProfileNameActionResponse getProfileNameActionResponse;
                        try {
                            getProfileNameActionResponse = (GetProfileNameActionResponse) network.getApi()
                                    .getProfileNameAction(getProfileNameActionRequest).execute().body();
                            if (getProfileNameActionResponse == null) {
                                throw new IOException(decode(220, 16, '\0').intern());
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
                            decode(467, 20, '\0').intern();
                            String returnLabel = getSSeNameActionResponseObject.getReturnLabel();
                            throw new ProtocolException2(returnCode, returnLabel);
                        }
                        if (getSSeNameActionResponseObject.getSseName() == null) {
                            String value = CodeErrorServer.ERROR_TECHNICAL.getValue();
                            Monitor.Method.RETRIEVE_SSE_INFO.getUpperCaseName();
                            String message = decode(446, 21, '\0').intern();
                            throw new ProtocolException2(value, message);
                        }
                        SdkDataResponse sdkDataResponse = new SdkDataResponse();
                        // This key must match the request key tested in the profile-name case
                        // above; both use the same decodeString arguments.
                        sdkDataResponse.setKey(decode(313, 10, '\ub97e').intern());
                        sdkDataResponse.setValue(getSSeNameActionResponseObject.getSseName());
                        arrayList.add(sdkDataResponse);
                    }
                    // The SEA id needs no server call. It is read locally after any network steps
                    // have succeeded.
                    if (wantSeaId) {
                        seaId = business.getKey();
                        SdkDataResponse sdkDataResponse = new SdkDataResponse();
                        // This key must match the request key tested in the SEA-id case above;
                        // both use the same decodeString arguments.
                        sdkDataResponse.setKey(decode(308, 5, '\u7cc2').intern());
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
                    detail = decode(167, 9, '\0').intern();
                } catch (SeaException e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
                } catch (Exception e) {
                    sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                    sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                }
            } catch (Throwable e) {
                ResponseHelper.completeResponse(sdkCommonResponse);
                throw e;
            }
            ResponseHelper.completeResponse(sdkCommonResponse);
            // Code and label are sent as they stand after the handlers ran, whether the call
            // succeeded or failed.
            event.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(),
                    Monitor.Method.RETRIEVE_SSE_INFO.getName(), detail);
            // The finish message is the return code and label joined by a one-character separator.
            event.finish(success,
                    new StringBuilder().append(sdkCommonResponse.getSdkReturnCode())
                            .append(decode(176, 1, '\0').intern())
                            .append(sdkCommonResponse.getSdkReturnLabel()).toString());
            return sdkCommonResponse;
        } catch (Throwable undeclared$) {
            throw sneakyThrow(undeclared$);
        }
    }

  // decodes length chars of encodedChars starting at offset
  private static String decode(int offset, int length, char key) {
    int step = cursor + 27;
    seed = step % 128;
    char[] buf = new char[length];
    int idx = step % 2 == 0 ? 1 : 0;
    for (; idx < length; idx++) {
      seed = (cursor + 55) % 128;
      buf[idx] = (char) (encodedChars[offset + idx] ^ idx * decodeKey ^ key);
    }
    return new String(buf);
  }

  // true when more than 2 MiB are free in the data directory
  private static boolean hasEnoughStorage() {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
    // Both factors are cast to long before multiplying so the product cannot overflow int. For
    // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is past the int range. The
    // comparison is strict, so exactly 2097152 free bytes returns false.
    boolean enough = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize() > 2097152.0D;
    seed = (cursor + 25) % 128;
    return enough;
  }

  /**
   * Reads the stream to its end in 1024-byte chunks, then closes it. If read throws, the
   * IOException propagates before the close calls, so the stream is left open.
   */
  private static byte[] readAllBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] array = new byte[1024];
    int bytesRead;
    while ((bytesRead = inputStream.read(array)) != -1) {
      int step = seed + 95;
      cursor = step % 128;
      output.write(array, step % 2 != 0 ? 1 : 0, bytesRead);
      cursor = (seed + 115) % 128;
    }

    output.flush();
    output.close();
    inputStream.close();
    byte[] buffer;
    buffer = output.toByteArray();
    return buffer;
  }

  /**
   * Groups all profile names by certificate subject into SdkAppName entries. Failures are reported
   * through the return code and label rather than thrown.
   */
  public final SdkCommonResponse getProfilesByAppName() {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method
      .GET_PROFILES_BY_APPNAME);
    String string = decode(0, 6, '\udea8').intern();
    SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
    boolean ok;
    try {
      business.checkSecuredCall(Monitor.Method.GET_PROFILES_BY_APPNAME);
      final Map<String, List<String>> uniqueProfiles = new HashMap<>();
      final List<String> listAllProfileName = business.store.getIdentifiers();
      final List<SdkAppName> sdkAppNames = new ArrayList<>();
      // An empty profile list is reported as NO_PROFILES rather than as an OK response with no
      // entries.
      if (listAllProfileName.isEmpty()) {
        throw new CodeErrorException(CodeErrorHighLevel.NO_PROFILES);
      }
      Iterator<String> iterator = listAllProfileName.iterator();
      while (iterator.hasNext()) {
        String profileName = iterator.next();
        String certificateSubject = business.getCertificateSubject(profileName);
        List<String> listDnProfileFriendlyName = new ArrayList<>();
        // Profiles whose certificate subjects are equal share one list. For example, profiles A
        // and B with subject S end up as a single SdkAppName holding [A, B] under S.
        if (uniqueProfiles.containsKey(certificateSubject)) {
          List<String> listOfDn = uniqueProfiles.get(certificateSubject);
          if (listOfDn != null) {
            cursor = (seed + 109) % 128;
            listDnProfileFriendlyName = listOfDn;
          }
        }
        // The first profile seen for a subject gets a fresh list. Later profiles append to the
        // list already stored, and the put keeps that mapping in place.
        listDnProfileFriendlyName.add(profileName);
        uniqueProfiles.put(certificateSubject, listDnProfileFriendlyName);
      }
      // HashMap iteration order is unspecified, so the order of the SdkAppName entries need not
      // follow getProfileNames.
      Iterator<String> keys = uniqueProfiles.keySet().iterator();
      while (keys.hasNext()) {
        String dn = keys.next();
        sdkAppNames.add(new SdkAppName(uniqueProfiles.get(dn), dn));
        seed = (cursor + 107) % 128;
      }
      sdkCommonResponse.setSdkAppNameList(sdkAppNames);
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
      ok = true;
    } catch (HighLevelException e) {
      sdkCommonResponse.setSdkReturnCode(e.getLevel().getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getUpperCaseName());
      ok = false;
    } catch (CodeErrorException e) {
      sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
      ok = false;
    } catch (SeaException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
      ok = false;
    } catch (DetailException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getDetail());
      ok = false;
    } catch (Exception e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      ok = false;
    } finally {
      // This runs on success and on every handled failure, before the code and label are read for
      // monitoring below.
      ResponseHelper.completeResponse(sdkCommonResponse);
    }
    monitorEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse
      .getSdkReturnLabel(), Monitor.Method.GET_PROFILES_BY_APPNAME.getName(), string);
    monitorEvent.finish(ok, sdkCommonResponse.getSdkReturnCode() + decode(176, 1, '\0')
      .intern() + sdkCommonResponse.getSdkReturnLabel());
    return sdkCommonResponse;
  }

  /**
   * Sends a notify-action request and writes the outcome into the given sdkCommonResponse. It
   * returns that same object, so it must not be null.
   */
  public final SdkCommonResponse notifyAction2(String notify, String detail, SdkCommonResponse
    sdkCommonResponse) {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method
      .NOTIFY_ACTION);
    // This stays false on every failure path. Only a server OK sets it to true.
    boolean ok = false;
    checkTag = decode(0, 6, '\udea8').intern();
    NotifyActionRequest notifyActionRequest = new NotifyActionRequest();
    NotifyActionRequestObject notifyActionRequestObject = new NotifyActionRequestObject();
    try {
      SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
      // Missing terminal information or a missing SEA id stops the call before any network
      // request. The ValidationException handler reports it as ERROR_TECHNICAL.
      if (seaTerminalInformation == null) {
        String decodeString0 = decode(195, 25, '\uf25e');
        decodeString0.intern();
        throw new ValidationException();
      }
      String seaId = terminal.getEncryptedKey();
      if (seaId == null) {
        String decodeString1 = decode(589, 20, '\ufcb0');
        decodeString1.intern();
        throw new ValidationException();
      }
      notifyActionRequestObject.setSeaId(seaId);
      notifyActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
      notifyActionRequestObject.setType(notify);
      // The detail is optional. A null detail leaves that field unset on the request.
      if (detail != null) {
        notifyActionRequestObject.setDetail(detail);
        cursor = (seed + 27) % 128;
      }
      notifyActionRequest.setNotifyAction(notifyActionRequestObject);
      NotifyActionResponse notifyActionResponse;
      try {
        notifyActionResponse = (NotifyActionResponse) this.network.getApi().notifyAction
          (notifyActionRequest).execute().body();
        // A null response body becomes an IOException, so it is reported as ERROR_NETWORK just
        // like a transport failure.
        if (notifyActionResponse == null) {
          String decodeString2 = decode(220, 16, '\0').intern();
          IOException e = new IOException(decodeString2);
          throw e;
        }
      } catch (IOException e) {
        CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_NETWORK;
        throw new CodeErrorException(level);
      }
      CommonServerResponse response = notifyActionResponse.getResponse();
      // Server codes are normalised with uniformCode before any comparison, here and in the error
      // mapping below.
      if (!(errorGetter.uniformCode(response.getReturnCode()).equals(CodeErrorServer.OK
        .getValue()))) {
        String returnCode = response.getReturnCode();
        decode(609, 12, '\u9ec7').intern();
        // A non-OK reply becomes ProtocolException2 carrying the server's code and label, which
        // the handler below maps.
        throw new ProtocolException2(returnCode, response.getReturnLabel());
      }
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
      ok = true;
    } catch (DetailException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getDetail());
    } catch (ValidationException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      monitorEvent.appendMessage(e.getMessage());
    } catch (CodeErrorException e) {
      sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
    } catch (ProtocolException2 e) {
      // Known server codes are mapped to their high-level equivalents. Any other code is passed
      // through unchanged, together with the exception detail.
      if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_PIN_EXPIRED.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
        seed = (cursor + 75) % 128;
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_CHECKVERSION_FORCE.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_SERVER_MAINTENANCE.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_LOCKED_STATUS.getValue())) {
        int step = seed + 59;
        cursor = step % 128;
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
        if (step % 2 != 0) {
          throw new NullPointerException();
        }
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_TIMEOUT.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_REVOKED_STATUS.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
      } else {
        sdkCommonResponse.setSdkReturnCode(e.getCode());
        sdkCommonResponse.setSdkReturnLabel(e.getDetail());
      }
      checkTag = decode(167, 9, '\0').intern();
    } catch (Exception e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      monitorEvent.appendMessage(e.getMessage());
    }
    // This is reached on every path that returns normally, so the event is finished exactly once
    // per call.
    monitorEvent.finish(ok);
    return sdkCommonResponse;
  }

    // Throws any throwable without it having to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
