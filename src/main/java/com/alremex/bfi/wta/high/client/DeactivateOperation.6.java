package com.alremex.bfi.wta.high.client;

import com.ta.android.business.errors.DetailException;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.business.exception.SeaException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.util.Iterator;
import java.util.List;

public final class DeactivateOperation extends BaseClient {

    private static int cursor;
    private static int seed;
    static {
        seed = 1;
    }

    private String checkTag = decodeString(0, 6, '\udea8').intern();

    /**
     * Reads two keyed values from the list, requires only the first, and reports every failure
     * through the response's return code and label instead of throwing.
     */
    public final SdkCommonResponse notifyRequests(List<? extends SdkRequest> list2) {
        MonitorEvent createEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.NOTIFY);
        SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
        boolean flag = false;
        try {
            business.checkMethod(Monitor.Method.NOTIFY);
            business.checkState();
            String str = null;
            String str2 = null;
            if (list2 != null) {
                Iterator<? extends SdkRequest> iterator = list2.iterator();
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
                    if (key.equals(decodeString(565, 4, '\udedf').intern())) {
                        str = (String) dataRequest.getValue();
                        createEvent.appendMessage(new StringBuilder().append(decodeString(575, 6, '\0').intern()).append(str).toString());
                    } else if (key.equals(decodeString(569, 6, '\0').intern())) {
                        str2 = (String) dataRequest.getValue();
                        createEvent.appendMessage(new StringBuilder().append(decodeString(581, 8, '\u2f3c').intern()).append(str2).toString());
                    }
                }
            }
            // Only the first value is mandatory; the second may stay null.
            if (str == null) {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
            }
            String sessionId = str;
            String requestId = str2;
            sdkCommonResponse = notifySession(sessionId, requestId, sdkCommonResponse);
            // Set only when notifySession returns normally, so the monitor event reports success
            // only for that path.
            flag = true;
        } catch (HighLevelException ml) {
            sdkCommonResponse.setSdkReturnCode(ml.getLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(ml.getUpperCaseName());
        } catch (CodeErrorException ml2) {
            sdkCommonResponse.setSdkReturnCode(ml2.getErrorLevel().getValue());
            sdkCommonResponse.setSdkReturnLabel(ml2.getErrorLevel().getTag());
        } catch (SeaException ml3) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            sdkCommonResponse.setSdkReturnLabel(ml3.getDetail());
        } catch (DetailException ml4) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception ml5) {
            sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            // Runs on every path, before the code and label are read for monitoring below.
            ResponseHelper.finalizeResponse(sdkCommonResponse);
        }
        boolean z = flag;
        createEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse.getSdkReturnLabel(), Monitor.Method.NOTIFY.getName(), this.checkTag);
        MonitorEvent monitorEvent = createEvent;
        boolean z2 = z;
        monitorEvent.finish(z2, new StringBuilder().append(sdkCommonResponse.getSdkReturnCode()).append(decodeString(176, 1, '\0').intern()).append(sdkCommonResponse.getSdkReturnLabel()).toString());
        return sdkCommonResponse;
    }
}
