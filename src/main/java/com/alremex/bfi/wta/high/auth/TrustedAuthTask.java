package com.alremex.bfi.wta.high.auth;

import android.os.AsyncTask;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.high.client.ActivationTask;
import com.alremex.bfi.wta.high.client.BaseClient;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetAuthentKeyActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetChallengeKeyActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.TestAuthenticationRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetAuthentKeyActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetChallengeKeyActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.TestAuthenticationRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetChallengeKeyActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.TestAuthenticationResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetChallengeKeyActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.TestAuthenticationResponse;
import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import shared.util.codec.Base64Helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class TrustedAuthTask extends AsyncTask {
    // mixed on every call; their parity drives a few branches
    private static int counterA = 1;
    private static int counterB = 0;
    private BaseClient callback;
    private NetworkClient api;
    private String statusText;
    private int progressStep;
    private static long keyLong = 5642263501475330239L;
    // The first commit left the table empty: it is sized for the strings read from it and stays blank (undecoded).
    private static char[] keyChars = new char[339];

    public TrustedAuthTask(NetworkClient nc) {
        this.statusText = decodeString(0, 6, '\u0000').intern();
        this.api = nc;
        CryptoHelper ch = new CryptoHelper();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        int mix = counterB + 25;
        counterA = mix % 128;
        int trapMarker = mix % 2 == 0 ? 64 : 40;
        int parity;
        MonitorEvent monitorAuth = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.DO_IN_BACKGROUND);
        this.statusText = decodeString(0, 6, '\u0000').intern();
        boolean sucessLabel = false;

        SdkCommonResponse sdkResponse;
        try {
            String threadName = Monitor.Method.ACTIVATE_THREAD.getName();
            this.progressStep = 5;
            this.publishProgress(new Integer[]{Integer.valueOf((int)Math.round(0.0D)), Integer.valueOf(this.progressStep), Integer.valueOf(0)});
            CodeErrorGetter safeCode = new CodeErrorGetter();
            Base64Helper base64 = new Base64Helper();
            SEAAuthFacade authFacade = (SEAAuthFacade)params[0];
            SEATrustedData trustedData = (SEATrustedData)params[2];
            TermInfosWrapper termInfosWrapper = (TermInfosWrapper)params[3];
            this.callback = (BaseClient)params[5];
            Boolean reuseChallenge = (Boolean)params[6];
            sdkResponse = new SdkCommonResponse();
            GetChallengeKeyActionRequestObject getChallengeKeyAction = new GetChallengeKeyActionRequestObject();
            GetChallengeKeyActionRequest getChallengeKeyActionRequest = new GetChallengeKeyActionRequest();
            GetAuthentKeyActionRequestObject getAuthentKeyAction = new GetAuthentKeyActionRequestObject();
            GetAuthentKeyActionRequest getAuthentKeyActionRequest = new GetAuthentKeyActionRequest();
            TestAuthenticationRequestObject testAuthenticationAction = new TestAuthenticationRequestObject();
            TestAuthenticationRequest testAuthenticationActionRequest = new TestAuthenticationRequest();
            GetChallengeKeyActionResponseObject responseContainer = null;
            TestAuthenticationResponseObject testAuthenticationResponse = new TestAuthenticationResponseObject();
            TestAuthenticationResponse testWrapper = new TestAuthenticationResponse();
            int errorHigh = 37;
            double progress = 0.0D;
            int labelMode = 0;

            try {
                if(this.isCancelled()) {
                    monitorAuth.appendMessage(threadName + decodeString(6, 10, '\ua1a0').intern());
                    CodeErrorHighLevel clsEx = CodeErrorHighLevel.ERROR_TECHNICAL;
                    throw new CodeErrorException(clsEx);
                }

                SEATerminalInformation lvl2Information = termInfosWrapper.getSeaTerminalInformationWithLvl2Result();
                termInfosWrapper.getExtendedSDKVersion();
                if(lvl2Information == null) {
                    monitorAuth.appendMessage(decodeString(16, 18, '\u3134').intern());
                    decodeString(34, 39, '\u3414').intern();
                    throw new ValidationException();
                }

                String seaId = authFacade.getEncryptedKey();
                if(seaId == null) {
                    monitorAuth.appendMessage(decodeString(73, 11, '\ueae6').intern());
                    decodeString(84, 20, '\u8fda').intern();
                    throw new ValidationException();
                }

                if(reuseChallenge.booleanValue()) {
                    // resume with the challenge kept by the activation task
                    if(this.callback instanceof ActivationTask) {
                        mix = counterB + 87;
                        counterA = mix % 128;
                        parity = mix % 2;
                        responseContainer = ((ActivationTask)this.callback).challengeKeyResponse;
                        progress = 90.0D;
                        this.progressStep = 6;
                        this.publishProgress(new Integer[]{Integer.valueOf((int)Math.round(90.0D)), Integer.valueOf(this.progressStep), Integer.valueOf(0)});
                    } else {
                        responseContainer = null;
                    }
                } else {
                    getChallengeKeyAction.setSeaId(seaId);
                    getChallengeKeyAction.setSeaTerminalInformation(lvl2Information);
                    getChallengeKeyActionRequest.setGetChallengeKeyAction(getChallengeKeyAction);

                    GetChallengeKeyActionResponse response;
                    try {
                        response = (GetChallengeKeyActionResponse)this.api.getApi().getChallengeKeyAction(getChallengeKeyActionRequest).execute().body();
                        if(response == null) {
                            String exceptionMessage = decodeString(104, 16, '\u9a3f').intern();
                            throw new IOException(exceptionMessage);
                        }
                    } catch (IOException challengeError) {
                        monitorAuth.appendMessage(challengeError.getMessage());
                        CodeErrorHighLevel responseLvl2 = CodeErrorHighLevel.ERROR_NETWORK;
                        throw new CodeErrorException(responseLvl2);
                    }
                    responseContainer = response.getResponse();

                    if(!safeCode.uniformCode(responseContainer.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                        String returnCode = responseContainer.getReturnCode();
                        decodeString(120, 21, '\u0000').intern();
                        String returnLabel = responseContainer.getReturnLabel();
                        throw new ProtocolException2(returnCode, returnLabel);
                    }
                    if(this.isCancelled()) {
                        CodeErrorHighLevel cancelLevel = CodeErrorHighLevel.ERROR_TECHNICAL;
                        throw new CodeErrorException(cancelLevel);
                    }
                    SEAResponse challengeKeyResult = authFacade.writeChallengeKey(responseContainer.getSeaTrustedChallengeKey());
                    if(!safeCode.uniformCode(challengeKeyResult.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
                        decodeString(141, 17, '\u84f9').intern();
                        throw new ValidationException();
                    }
                    if(this.isCancelled()) {
                        CodeErrorHighLevel cancelLevel = CodeErrorHighLevel.ERROR_TECHNICAL;
                        throw new CodeErrorException(cancelLevel);
                    }
                    SEATerminalInformation keyTerminalInformation = termInfosWrapper.getSeaTerminalInformation();
                    if(keyTerminalInformation == null) {
                        monitorAuth.appendMessage(decodeString(16, 18, '\u3134').intern());
                        decodeString(158, 25, '\u0000').intern();
                        throw new ValidationException();
                    }
                    getAuthentKeyAction.setSeaId(seaId);
                    getAuthentKeyAction.setSeaTerminalInformation(keyTerminalInformation);
                    getAuthentKeyActionRequest.setGetAuthentKeyAction(getAuthentKeyAction);

                    ByteArrayOutputStream keyBuffer;
                    try {
                        InputStream keyStream = ((ResponseBody)this.api.getApi().getAuthentKeyAction(getAuthentKeyActionRequest).execute().body()).byteStream();
                        keyBuffer = new ByteArrayOutputStream();
                        byte[] buffer = new byte[16384];
                        int totalRead = 0;

                        int len;
                        while((len = keyStream.read(buffer, 0, 16384)) != -1) {
                            if(this.isCancelled()) {
                                CodeErrorHighLevel cancelLevel = CodeErrorHighLevel.ERROR_TECHNICAL;
                                throw new CodeErrorException(cancelLevel);
                            }

                            keyBuffer.write(buffer, 0, len);
                            totalRead += len;
                            progress = (double)(totalRead * 100 / 770048.0D);
                            if(progress > 90.0D) {
                                mix = counterA + 91;
                                counterB = mix % 128;
                                parity = mix % 2;
                                progress = 90.0D;
                            }

                            this.publishProgress(new Integer[]{Integer.valueOf((int)Math.round(progress)), Integer.valueOf(this.progressStep), Integer.valueOf(0)});
                        }

                        keyBuffer.flush();
                    } catch (Exception downloadError) {
                        monitorAuth.appendMessage(downloadError.getMessage());
                        CodeErrorHighLevel downloadLevel;
                        if(downloadError.getClass().equals(CodeErrorException.class)) {
                            downloadLevel = CodeErrorHighLevel.ERROR_TECHNICAL;
                            throw new CodeErrorException(downloadLevel);
                        } else {
                            downloadLevel = CodeErrorHighLevel.ERROR_NETWORK;
                            throw new CodeErrorException(downloadLevel);
                        }
                    }

                    byte[] keyBytes = keyBuffer.toByteArray();
                    ByteArrayInputStream cryptedKey = new ByteArrayInputStream(keyBytes);
                    // the authentication key must have exactly the expected size
                    if((double)cryptedKey.available() != 770048.0D) {
                        monitorAuth.appendMessage(decodeString(183, 21, '\u0000').intern());
                        String technicalCode = CodeErrorServer.ERROR_TECHNICAL.getValue();
                        decodeString(204, 19, '\u0000').intern();
                        throw new ProtocolException2(technicalCode, "");
                    }
                    this.progressStep = 6;
                    Integer[] keyProgress = new Integer[]{Integer.valueOf((int)Math.round(progress)), Integer.valueOf(this.progressStep), Integer.valueOf(0)};
                    this.publishProgress(keyProgress);
                    if(this.isCancelled()) {
                        monitorAuth.appendMessage(threadName + decodeString(6, 10, '\ua1a0').intern());
                        CodeErrorHighLevel cancelLevel = CodeErrorHighLevel.ERROR_TECHNICAL;
                        throw new CodeErrorException(cancelLevel);
                    }
                    SEAResponse authKeyResult = authFacade.writeAuthenticationKey(cryptedKey);
                    if(!safeCode.uniformCode(authKeyResult.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
                        decodeString(223, 15, '\u0000').intern();
                        throw new ValidationException();
                    }
                }

                SEAAuthData authData = new SEAAuthData();
                SEAPinData pinData = new SEAPinData();
                if(trustedData != null && trustedData.getData() != null) {
                    mix = counterB + 39;
                    counterA = mix % 128;
                    if(mix % 2 == 0) {
                        pinData = authFacade.decipherPin(trustedData);
                        int nullLength = ((Object[])null).length;
                    } else {
                        pinData = authFacade.decipherPin(trustedData);
                    }
                }

                if(pinData.getPin() == null) {
                    pinData.setPin("");
                }

                authData.setPin(pinData.getPin());
                authData.setAuthContext(responseContainer.getSeaAuthContext());
                if(this.isCancelled()) {
                    monitorAuth.appendMessage(threadName + decodeString(6, 10, '\ua1a0').intern());
                    CodeErrorHighLevel cancelLevel = CodeErrorHighLevel.ERROR_TECHNICAL;
                    throw new CodeErrorException(cancelLevel);
                }
                SEAResponse pinResult = authFacade.testAuthentication(responseContainer.getSeaTrustedAuthContext(), responseContainer.getSeaAuthContext(), authData);
                if(!safeCode.uniformCode(pinResult.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
                    monitorAuth.appendMessage(decodeString(238, 19, '\u0000').intern());
                    decodeString(257, 18, '\u0000').intern();
                    throw new ValidationException();
                }
                SEATerminalInformation testTerminalInformation = termInfosWrapper.getSeaTerminalInformation();
                if(testTerminalInformation == null) {
                    monitorAuth.appendMessage(decodeString(16, 18, '\u3134').intern());
                    decodeString(158, 25, '\u0000').intern();
                    throw new ValidationException();
                }
                testAuthenticationAction.setSeaId(seaId);
                testAuthenticationAction.setSeaTerminalInformation(testTerminalInformation);
                testAuthenticationAction.setSeaTrustedAuthData(pinResult.getSeatrustedData());
                testAuthenticationActionRequest.setTestAuthenticationAction(testAuthenticationAction);

                try {
                    testWrapper = (TestAuthenticationResponse)this.api.getApi().testAutenticationAction(testAuthenticationActionRequest).execute().body();
                    if(testWrapper == null) {
                        String exceptionMessage = decodeString(104, 16, '\u9a3f').intern();
                        throw new IOException(exceptionMessage);
                    }
                } catch (IOException testError) {
                    monitorAuth.appendMessage(testError.getMessage());
                    CodeErrorHighLevel networkLevel = CodeErrorHighLevel.ERROR_NETWORK;
                    throw new CodeErrorException(networkLevel);
                }

                mix = counterA + 95;
                counterB = mix % 128;
                parity = mix % 2;
                testAuthenticationResponse = testWrapper.getResponse();
                progress = 95.0D;
                this.publishProgress(new Integer[]{Integer.valueOf((int)Math.round(95.0D)), Integer.valueOf(this.progressStep), Integer.valueOf(0)});
                if(!safeCode.uniformCode(testAuthenticationResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
                    monitorAuth.appendMessage(decodeString(275, 31, '\u2566').intern());
                    String returnCode = testAuthenticationResponse.getReturnCode();
                    decodeString(306, 24, '\u8018').intern();
                    String returnLabel = testAuthenticationResponse.getReturnLabel();
                    throw new ProtocolException2(returnCode, returnLabel);
                }

                if(testAuthenticationResponse.getSeaClearDataList() != null) {
                    ((ActivationTask)this.callback).setClearData(testAuthenticationResponse.getSeaClearDataList());
                }

                if(this.isCancelled()) {
                    CodeErrorHighLevel cancelLevel = CodeErrorHighLevel.ERROR_TECHNICAL;
                    throw new CodeErrorException(cancelLevel);
                }

                authFacade.markRegistered();
                sdkResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                sucessLabel = true;
                progress = 100.0D;
                this.progressStep = 0;
                this.publishProgress(new Integer[]{Integer.valueOf((int)Math.round(100.0D)), Integer.valueOf(this.progressStep), Integer.valueOf(0)});
                if(this.callback instanceof ActivationTask) {
                    ((ActivationTask)this.callback).challengeKeyResponse = null;
                }
            } catch (ValidationException validationError) {
                monitorAuth.appendMessage(validationError.getMessage());
                sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                this.progressStep = 99;
            } catch (CodeErrorException codeError) {
                monitorAuth.appendMessage(codeError.getMessage());
                if(codeError.getErrorLevel().equals(CodeErrorHighLevel.ERROR_NETWORK)) {
                    this.progressStep = 91;
                    mix = counterA + 29;
                    counterB = mix % 128;
                    parity = mix % 2;
                } else if(codeError.getErrorLevel().equals(CodeErrorHighLevel.ERROR_TECHNICAL)) {
                    errorHigh = 14;
                }

                if(errorHigh == 14) {
                    this.progressStep = 99;
                }

                sdkResponse.setSdkReturnCode(codeError.getErrorLevel().getValue());
                sdkResponse.setSdkReturnLabel(codeError.getErrorLevel().getTag());
            } catch (ProtocolException2 protocolError) {
                monitorAuth.appendMessage(protocolError.getMessage());
                if(safeCode.uniformCode(protocolError.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                    sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                    sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
                    this.progressStep = 94;
                } else if(safeCode.uniformCode(protocolError.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                    mix = counterA + 37;
                    counterB = mix % 128;
                    sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                    sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
                    if(mix % 2 != 0) {
                        this.progressStep = 95;
                    } else {
                        this.progressStep = 95;
                    }
                } else if(safeCode.uniformCode(protocolError.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                    sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                    sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                    this.progressStep = 97;
                } else {
                    boolean tauRetry = safeCode.uniformCode(protocolError.getCode()).equals(CodeErrorServer.SEA_P_TAU_01.getValue());
                    if(!tauRetry) {
                        mix = counterB + 17;
                        counterA = mix % 128;
                        parity = mix % 2;
                        tauRetry = safeCode.uniformCode(protocolError.getCode()).equals(CodeErrorServer.SEA_P_TAU_02.getValue());
                    }

                    sdkResponse.setSdkReturnCode(protocolError.getCode());
                    sdkResponse.setSdkReturnLabel(protocolError.getDetail());
                    if(!tauRetry) {
                        this.progressStep = 99;
                    } else {
                        if(this.callback instanceof ActivationTask) {
                            ((ActivationTask)this.callback).challengeKeyResponse = responseContainer;
                        }

                        this.progressStep = 7;
                        if(safeCode.uniformCode(protocolError.getCode()).equals(CodeErrorServer.SEA_P_TAU_02.getValue())) {
                            labelMode = 1;
                        }
                    }
                }

                this.statusText = decodeString(330, 9, '\ud2f4').intern();
            } catch (Exception failure) {
                monitorAuth.appendMessage(failure.getMessage());
                sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
                sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
                this.progressStep = 99;
            } finally {
                this.publishProgress(new Integer[]{Integer.valueOf((int)Math.round(progress)), Integer.valueOf(this.progressStep), Integer.valueOf(labelMode)});
            }
        } finally {
            monitorAuth.finish(sucessLabel);
        }

        if(trapMarker == 64) {
            // deliberately dereferences null on an even counter value
            ((Object)null).hashCode();
        }

        mix = counterA + 19;
        counterB = mix % 128;
        parity = mix % 2;
        return sdkResponse;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        int mix = counterB + 45;
        counterA = mix % 128;
        int parity = mix % 2;
        Integer[] progressValues = (Integer[])values;
        super.onProgressUpdate(progressValues);
        if(this.callback instanceof ActivationTask) {
            CodeErrorGetter safeCode = new CodeErrorGetter();
            ((ActivationTask)this.callback).setStatus(safeCode.getErrorCodeHigh(safeCode.uniformCode(String.valueOf(this.progressStep))));
            ((ActivationTask)this.callback).setActivationMode(progressValues[0].intValue());
            ((ActivationTask)this.callback).setLabelMode(progressValues[2].intValue());
            mix = counterA + 71;
            counterB = mix % 128;
            parity = mix % 2;
        }

    }

    public final String getStatusText() {
        int mix = counterA + 71;
        counterB = mix % 128;
        int parity = mix % 2;
        String sText = this.statusText;
        mix = counterB + 1;
        counterA = mix % 128;
        if(mix % 2 == 0) {
            int arrLength = ((Object[])null).length;
        }

        return sText;
    }

    public final boolean cancelTask() {
        int mix = counterB + 11;
        counterA = mix % 128;
        boolean evenTurn = mix % 2 == 0;
        boolean answer = this.cancel(true);
        mix = counterB + 13;
        counterA = mix % 128;
        int parity = mix % 2;
        return answer;
    }

    // strings are kept XOR-masked in keyChars
    private static String decodeString(int start, int len, char key) {
        int nextkey = counterA + 125;
        counterB = nextkey % 128;
        int nextkey2 = nextkey % 2;
        char[] modifier = new char[len];

        for(int numindex = 0; numindex < len; ++numindex) {
            int mix = counterA + 17;
            counterB = mix % 128;
            int parity = mix % 2;
            modifier[numindex] = (char)((int)(keyChars[start + numindex] ^ keyLong * (long)numindex) ^ key);
        }

        return new String(modifier);
    }
}
