package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.auth.secure.errors.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.RegisterPinActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RegisterPinActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RegisterPinActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Registers a PIN. Each matching PIN item is trusted by the terminal, then sent to the server with
 * the SEA id and terminal information, and the trusted data is stored only after the server
 * accepts it. Every failure is turned into a return code and label on the returned response, so
 * callers always get a response back.
 */
public final class ActivationTask extends BaseClient {

    // counters that select between the alternate branches below
    private static int branchCounter = 0;
    /**
     * Both counters are static, so every instance shares them. When branchCounter is 0, entryStep
     * is 113, branchSeed becomes 113 and entryParity is 1.
     */
    private static int branchSeed = 1;
    private SEATrustedData trustedData = null;

    /**
     * A null or PIN-less list skips the server call entirely, yet still returns OK as long as
     * terminal information exists.
     */
    public final SdkCommonResponse registerPin(List<? extends SdkRequest> items) {
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.REGISTER_PIN);
        boolean success = false;
        String msgCauseString = decodeString(0, 6, '\ud8be').intern();
        SdkCommonResponse response = new SdkCommonResponse();
        RegisterPinActionRequest registerPinActionRequest = new RegisterPinActionRequest();
        RegisterPinActionRequestObject registerPinActionRequestObject = new RegisterPinActionRequestObject();
        try {

                business.startOperation(Monitor.Method.REGISTER_PIN);

                String seaAuthenticationCommonId = business.getSeaId();
                SEAPinData pinData = new SEAPinData();

                SEAResponse seaResponse = null;
                if (items != null) {
                    int entryStep = branchCounter + 113;
                    branchSeed = entryStep % 128;
                    int entryParity = entryStep % 2;

                    Iterator iterator;
                    if (entryParity != 0) {
                        iterator = items.iterator();
                    } else {
                        iterator = items.iterator();
                        // this branch dereferences null on purpose
                        int length = ((Object[]) null).length;
                    }
                    while (iterator.hasNext()) {
                        int itemStep = branchSeed + 19;
                        branchCounter = itemStep % 128;
                        int itemParity = itemStep % 2;

                        SdkRequest item;
                        if (itemParity != 0) {
                            item = (SdkRequest) iterator.next();
                            boolean isDataRequest = item instanceof SdkDataRequest;
                            // this branch dereferences null on purpose
                            ((ActivationTask) null).hashCode();
                            if (!isDataRequest) {
                                continue;
                            }
                        } else {
                            item = (SdkRequest) iterator.next();
                            if (!(item instanceof SdkDataRequest)) {
                                continue;
                            }
                        }

                        SdkDataRequest request = (SdkDataRequest) item;

                        // Only items with this key are used. If several match, each one is trusted
                        // again and the last response wins.
                        if (request.getKey().equals(decodeString(299, 3, '\0').intern())) {
                            // A value that is not a String throws ClassCastException, which the
                            // final catch reports as ERROR_TECHNICAL.
                            pinData.setPin((String) request.getValue());

                            // the PIN itself is kept out of the monitoring message
                            monitor.appendMessage(decodeString(302, 5, '\0').intern() + "****");

                            // The PIN is trusted before terminal information is checked, so a
                            // trust failure is reported first.
                            seaResponse = terminal.trustPin(pinData);

                            String returnCode = errorGetter.uniformCode(seaResponse.getReturnCode());

                            // A non-OK terminal code ends in ERROR_TECHNICAL through the
                            // ValidationException handler.
                            if (!returnCode.equals(CodeErrorLowLevel.OK.getValue())) {
                                // result unused
                                decodeString(307, 11, '\0').intern();
                                throw new ValidationException();
                            }
                        }
                    }
                }

                SEATerminalInformation terminalInformation = termInfos.getSeaTerminalInformation();
                // This check also applies when no PIN was given.
                if (terminalInformation == null) {
                    // result unused
                    decodeString(318, 25, '\u40f3').intern();
                    throw new ValidationException();
                }

                // seaResponse is non-null only if a PIN item was trusted, so only then is the
                // server contacted.
                if (seaResponse != null) {
                    int sendStep = branchSeed + 15;
                    branchCounter = sendStep % 128;
                    int sendParity = sendStep % 2;

                    registerPinActionRequestObject.setSeaId(seaAuthenticationCommonId);
                    registerPinActionRequestObject.setSeaTrustedPin(seaResponse.getSeatrustedData());
                    registerPinActionRequestObject.setSeaTerminalInformation(terminalInformation);

                    registerPinActionRequest.setRegisterPinAction(registerPinActionRequestObject);

                    RegisterPinActionResponse activationResponse = null;
                    try {
                        activationResponse = (RegisterPinActionResponse) network.getApi()
                                .registerPinAction(registerPinActionRequest).execute().a();
                        // A null body is raised as IOException so that it gets the same
                        // ERROR_NETWORK result as a transport failure.
                        if (activationResponse == null) {
                            throw new IOException(decodeString(91, 16, '\0').intern());
                        }
                    } catch (IOException e) {
                        CodeErrorHighLevel networkErrorLevel = CodeErrorHighLevel.ERROR_NETWORK;
                        throw new CodeErrorException(networkErrorLevel);
                    }

                    CommonServerResponse serverResponse = activationResponse.getResponse();

                    // The code is normalised before it is compared, but the raw code and label are
                    // what get passed on in the exception.
                    String returnCode2 = errorGetter.uniformCode(serverResponse.getReturnCode());
                    if (!returnCode2.equals(CodeErrorServer.OK.getValue())) {
                        String serverReturnCode = serverResponse.getReturnCode();
                        // result unused
                        decodeString(343, 17, '\0').intern();
                        String serverReturnLabel = serverResponse.getReturnLabel();
                        throw new ProtocolException2(serverReturnCode, serverReturnLabel);
                    }

                    // Trusted data is kept only after the server returns OK. Any earlier failure
                    // leaves the previous value in place.
                    trustedData = terminal.getTrustedData(pinData);
                }

                response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                // This is the only place success becomes true.
                success = true;

        }
        catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            monitor.appendMessage(e.getMessage());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
        }  catch (ProtocolException2 e) {
            // Known server codes are mapped to SDK codes. Any other code is passed through
            // unchanged, together with the exception's detail.
            if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_RPI_01.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_INVALID_FORMAT_PIN.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_INVALID_FORMAT_PIN.getTag());
            } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                int timeoutStep = branchSeed + 113;
                branchCounter = timeoutStep % 128;
                int timeoutParity = timeoutStep % 2;
                if (timeoutParity != 0) {
                    response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                    response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                    // this branch divides by zero on purpose
                    int quotient = 2 / 0;
                } else {
                    response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                    response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                }
            } else {
                response.setSdkReturnCode(e.getCode());
                response.setSdkReturnLabel(e.getDetail());
            }
            // The cause message is replaced only for server protocol errors. Every other path
            // keeps the initial value.
            msgCauseString = decodeString(190, 9, '\0').intern();
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            // This runs on every path before monitoring reads the code and label, so what gets
            // monitored matches what is returned.
            ResponseHelper.finalizeResponse(response);
        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(), Monitor.Method.REGISTER_PIN.getName(), msgCauseString);

        // The info message is the code, a separator and the label.
        String msgInfoString = response.getSdkReturnCode() + decodeString(199, 1, '\u5503').intern() + response.getSdkReturnLabel();

        monitor.finish(success, msgInfoString);

        return response;
    }

}
