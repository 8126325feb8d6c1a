package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.sdk.auth.errors.SeaException;
import com.alremex.bfi.wta.high.auth.TrustedAuthTask;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

public final class ActivationTask extends BaseClient {
    private static int counterA = 0;
    private static int counterB = 1;

    private DeactivateOperation callback;
    private TrustedAuthTask session;

    private int activationMode = 0;

    public final void setActivationMode(int mode) {
        counterA = (counterB + 35) % 128;
        activationMode = mode;
        counterB = (counterA + 51) % 128;
    }

    public final SdkCommonResponse cancelActivation() {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.CANCEL_ACTIVATION);
        final SdkCommonResponse response = new SdkCommonResponse();
        boolean success = false;

        try {

            tracker.setCurrentMethod(Monitor.Method.CANCEL_ACTIVATION);
            callback.notifyAction(decryptString(265, 18, '\u5535').intern(), null, response);
            SdkCommonResponse sdkCommonResponse = callback.deactivate(true, false);

            if (session != null) {

                session.cancelTask();
                counterB = (counterA + 63) % 128;

            }

            final CodeErrorHighLevel codeError = CodeErrorHighLevel.ERROR_TECHNICAL;
            if (codeError.getValue().equals(sdkCommonResponse.getSdkReturnCode())) {
                decryptString(283, 16, '\u0000').intern();
                throw new ValidationException();
            }

            response.setSdkReturnCode(sdkCommonResponse.getSdkReturnCode());
            response.setSdkReturnLabel(sdkCommonResponse.getSdkReturnLabel());

            counterA = (counterB + 11) % 128;
            success = true;

        } catch (final HighLevelException exception) {
            response.setSdkReturnCode(exception.getLevel().getValue());
            response.setSdkReturnLabel(exception.getUpperCaseName());

        } catch (final ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(e.getMessage());

        } catch (final DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.IDS_PANIC.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.IDS_PANIC.getTag());

        } catch (final SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());

        } finally {
            ResponseHelper.finalizeResponse(response);
        }

        event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.CANCEL_ACTIVATION.getName(), decryptString(0, 6, '\ud8be').intern());
        event.finish(success,
                new StringBuilder().append(response.getSdkReturnCode()).append(decryptString(199, 1, '\u5503').intern())
                .append(response.getSdkReturnLabel()).toString());
        return response;
    }

}
