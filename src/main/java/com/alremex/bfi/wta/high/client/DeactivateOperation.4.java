package com.alremex.bfi.wta.high.client;
import com.alremex.bfi.sea.core.engine.error.SeaException;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UninstallSecretsActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UninstallSecretsActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UninstallSecretsActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;

/**
 * Deactivates the local installation, optionally asking the server to uninstall secrets first.
 * Every exception is caught and turned into a return code in the returned response.
 */
public final class DeactivateOperation extends BaseClient {
    // Rolling values shared across the class that select between code paths.
    private static int flowCounter;
    private static int flowSeed = 1;

    /**
     * Deactivate the local installation.
     * @param deleteLocal When false, the return code of the server is checked.
     * @param callServer Call server for uninstall in server.
     * @return Return code and describe return code.
     */
    public SdkCommonResponse deactivate(final boolean deleteLocal, final boolean callServer) {
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.DEACTIVATE);
        monitorEvent.appendMessage(decodeString(254, 7, '\0').intern().concat(String.valueOf(deleteLocal)));
        monitorEvent.appendMessage(decodeString(261, 9, '\0').intern().concat(String.valueOf(callServer)));
        String monitorMethod = decodeString(0, 6, '\udea8').intern();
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
                business.setActivationState(Monitor.Method.DEACTIVATE);
            }
            // get sea id
            String sea = business.getSeaId();
            // get sea terminal information
            SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
            // Without terminal information nothing is sent and nothing is deleted. The caller gets
            // ERROR_TECHNICAL through the ValidationException branch.
            if (seaTerminalInformation == null) {
                decodeString(195, 25, '\uf25e').intern();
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
                    uninstallSecretsActionResponse = (UninstallSecretsActionResponse) network.getService()
                            .uninstallSecretsAction(uninstallSecretsActionRequest)
                            .execute().body();
                    // An empty body is treated like a transport failure, so both end as
                    // ERROR_NETWORK.
                    if (uninstallSecretsActionResponse == null) {
                        throw new IOException(decodeString(220, 16, '\0').intern());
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
                        decodeString(270, 22, '\u50b6').intern();
                        throw new ProtocolException2(returnCode, serverResponse.getReturnLabel());
                    }
                }
            }

            // The terminal is reset only after its secrets were deleted. A failed deletion ends as
            // ERROR_TECHNICAL and leaves the terminal as it was.
            if (terminal.deleteSecrets((String) null)) {
                terminal.resetTerminal();
            } else {
                decodeString(292, 16, '\0').intern();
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
            monitorMethod = decodeString(167, 9, '\0').intern();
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
            ResponseHelper.applyResponse(sdkCommonResponse);
        }
        monitorEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(),
                sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.DEACTIVATE.getName(), monitorMethod);
        // The closing monitor message joins the return code and the label.
        monitorEvent.finish(needActivation,
                sdkCommonResponse.getSdkReturnCode() + decodeString(176, 1, '\0').intern()
                + sdkCommonResponse.getSdkReturnLabel());
        return sdkCommonResponse;
    }
}
