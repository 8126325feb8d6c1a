package com.alremex.bfi.wta.high.client;

import android.content.Context;
import com.alremex.bfi.sea.core.service.SeaService;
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
import com.ta.android.business.codec.BusinessManager;
import com.ta.android.callback.OperationCallback;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class DeactivateOperation extends BaseClient
{
    private static int cursor;
    private static int seed = 1;
    private static char[] encodedChars;
    private static long decodeKey;

    private String checkTag = decode(0, 6, '\udea8').intern();
    private OperationCallback callback;

    // Loads the character table read by decode().
    static {
        try {
            char[] chars = new char[621];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 621);
            DeactivateOperation.encodedChars = chars;
            DeactivateOperation.decodeKey = 4313317197696031047L;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public DeactivateOperation(SeaService seaService, Context context, BusinessManager businessManager,
            OperationCallback operationCallback) {
        super(seaService, context, businessManager);
        this.callback = operationCallback;
    }

    private SdkCommonResponse getDetail() throws Exception {
        final MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.CHECK_SDK);
        final SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        boolean b2 = false;
        try {
            // Drops the identifiers of applications that have no stored value left.
            final Iterator<String> iterator = this.business.getAppNames().iterator();
            while (iterator.hasNext()) {
                final int step = DeactivateOperation.cursor + 11;
                DeactivateOperation.seed = step % 128;
                final String s2 = iterator.next();
                final String stored = this.business.storage.read(s2);
                if (step % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                if (stored == null || stored.isEmpty()) {
                    this.terminal.removeIdentifier(s2);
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
}
