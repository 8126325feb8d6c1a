/*
 * Exposes three SDK operations, each returning an SdkCommonResponse whose code and label report
 * expected errors instead of throwing them. Header setting and resetting go through the inherited
 * client factory after helper.checkCall; key derivation goes through the auth facade after
 * checkSecuredCall. Each operation opens a monitoring event first, and its finally block completes
 * the response and reports code and label, so monitoring runs on success and failure alike. The
 * two report strings come from decodeString, which reads static lookup tables, and several methods
 * step the flowCounter/flowToggle state.
 */
package com.ta.android.fido;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.network.ApiClientFactory;
import com.ta.android.monitoring.Monitor;

public final class SessionHandler extends BaseHandler {

    /**
     * Paired with flowToggle and stepped modulo 128; these are separate from BaseHandler's private
     * counters of the same names.
     */
    private static int flowCounter = 1;

    private static int flowToggle;

    /**
     * Read in place of byteTable only when byteTable is null.
     */
    private static short[] shortTable;

    /**
     * Added to the index argument. Callers pass its negation, so -1595111287 + 1595111287 gives
     * table position 0, and -1595111281 gives 6.
     */
    private static int tableOffset = 1595111287;

    // The first commit left the table empty: it is sized for the strings read from it and stays blank (undecoded).
    private static byte[] byteTable = new byte[322];

    /**
     * Added to the length argument. Callers pass -77, and -77 + 76 = -1 is the value that makes
     * decodeString read the length from the table.
     */
    private static int lengthOffset = 76;

    /**
     * Added to charBase to form the first output character.
     */
    private static int charOffset = -123147126;

    /**
     * Performs the key derivation for deriveKey; set once by the constructor.
     */
    private SEAAuthFacade engine;

    public SessionHandler(SEAAuthFacade seaFacade, ResponseHelper helper,
                          ApiClientFactory configuration) {
        super(helper, configuration);
        this.engine = seaFacade;
    }

    // Rebuilds an obfuscated string from the lookup tables
    private static String decodeString(int charBase, int index, byte mask, int length, short delta) {
        StringBuilder builder = new StringBuilder();
        // A count of -1 is a sentinel: the length then comes from the table entry at index +
        // tableOffset instead of the argument.
        int count = length + lengthOffset;
        boolean lookup = count == -1;
        if (lookup) {
            if (byteTable != null) {
                int flow = flowCounter + 13;
                flowToggle = flow % 128;
                // The parity of flowCounter + 13 picks the branch. The even branch adds
                // lengthOffset to the entry at tableOffset + index, then narrows the sum to a
                // byte.
                count = (byte) (flow % 2 == 0
                        ? byteTable[tableOffset + index] + lengthOffset
                        : byteTable[index >>> tableOffset] - lengthOffset);
            } else {
                count = (short) (shortTable[tableOffset + index] + lengthOffset);
            }
        }
        // A zero or negative count yields an empty string.
        if (count > 0) {
            int flow = flowToggle + 67;
            flowCounter = flow % 128;
            // Points at the last entry to read: with index -1595111287 this is count - 2, plus one
            // when lookup is set and the parity step below is odd.
            int position = index + count - 2 + tableOffset;
            int extra;
            if (lookup) {
                int nextFlow = flowToggle + 59;
                flowCounter = nextFlow % 128;
                extra = nextFlow % 2 != 0 ? 1 : 0;
            } else {
                extra = 0;
            }
            position += extra;
            // Only the first char comes straight from the arguments. Each later one is the
            // previous char plus (entry + delta) XOR mask, so every char depends on all before it.
            char c = (char) (charBase + charOffset);
            builder.append(c);
            for (int i = 1; i < count; i++) {
                short step;
                if (byteTable == null) {
                    step = (short) (shortTable[position] + delta);
                } else {
                    step = (byte) (byteTable[position] + delta);
                }
                // Walks the table backwards, one entry per output char after the first.
                position--;
                c += step ^ mask;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public final com.alremex.bfi.wta.protocol.common.SdkCommonResponse setHeaders(
            java.util.List<? extends com.alremex.bfi.wta.protocol.common.SdkRequest> requests) {
        try {
            boolean success = false;
            // Created before the check, so a rejected call is still reported by the finally block.
            com.ta.android.monitoring.MonitorEvent monitorEvent = com.ta.android.monitoring.Monitor
                    .createEvent(Monitor.Tags.TA.getTag(),
                            com.ta.android.monitoring.Monitor.Method.SET_HEADERS);
            com.alremex.bfi.wta.protocol.common.SdkCommonResponse sdkResponse = new com.alremex.bfi.wta.protocol.common.SdkCommonResponse();
            try {
                // A HighLevelException from the check or the factory becomes a non-OK code and
                // label. Other exceptions skip the catch, still pass through finally, then leave
                // through sneakyThrow.
                helper.checkCall(com.ta.android.monitoring.Monitor.Method.SET_HEADERS);
                config.setHeaders(requests);
                sdkResponse.setSdkReturnLabel(com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.OK.getTag());
                sdkResponse.setSdkReturnCode(com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.OK.getValue());
                success = true;
            } catch (HighLevelException hle) {
                sdkResponse.setSdkReturnLabel(hle.getUpperCaseName());
                sdkResponse.setSdkReturnCode(hle.getLevel().getValue());
            } finally {
                // Runs on every exit and before reporting, so the event sees the final code and
                // label.
                ResponseHelper.completeResponse(sdkResponse);
                monitorEvent.sendInformation(sdkResponse.getSdkReturnCode(),
                        sdkResponse.getSdkReturnLabel(),
                        com.ta.android.monitoring.Monitor.Method.SET_HEADERS.getName(),
                        decodeString(123147210, -1595111287, (byte) 0, -77, (short) 0).intern());
                // success stays false unless every step in the try block completed. The finish
                // message joins code, separator and label.
                monitorEvent.finish(success, (new StringBuilder())
                        .append(sdkResponse.getSdkReturnCode()).append(decodeString(123147173, -1595111281, (byte) 0, -77, (short) 0).intern()).append(sdkResponse.getSdkReturnLabel()).toString());
            }
            int flow = flowCounter + 45;
            flowToggle = flow % 128;
            if (flow % 2 != 0) {
                // throws ArithmeticException on odd counter values
                int failure = 82 / 0;
            }
            return sdkResponse;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final com.alremex.bfi.wta.protocol.common.SdkCommonResponse deriveKey(byte[] data) {
        // Decoded up front, these are the same two strings setHeaders and resetHeaders decode
        // inline in their finally blocks.
        String infoTag = decodeString(123147210, -1595111287, (byte) 0, -77, (short) 0).intern();
        String separator = decodeString(123147173, -1595111281, (byte) 0, -77, (short) 0).intern();
        com.ta.android.monitoring.MonitorEvent monitorEvent = com.ta.android.monitoring.Monitor
                .createEvent(Monitor.Tags.TA.getTag(),
                        com.ta.android.monitoring.Monitor.Method.DERIVE_KEY_VDK);
        com.alremex.bfi.wta.protocol.common.SdkCommonResponse sdkResponse = new com.alremex.bfi.wta.protocol.common.SdkCommonResponse();
        boolean success = false;
        try {
            // Uses checkSecuredCall, whereas the header methods use checkCall.
            helper.checkSecuredCall(Monitor.Method.DERIVE_KEY_VDK);
            // Storage data is set only if derivation returns normally.
            sdkResponse.setStorageData(engine.deriveKey(data));
            sdkResponse.setSdkReturnCode(
                    com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.OK.getValue());
            sdkResponse.setSdkReturnLabel(
                    com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.OK.getTag());
            success = true;
        } catch (HighLevelException hle) {
            sdkResponse.setSdkReturnCode(hle.getLevel().getValue());
            sdkResponse.setSdkReturnLabel(hle.getUpperCaseName());
        } catch (DetailException de) {
            sdkResponse.setSdkReturnCode(
                    com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            sdkResponse.setSdkReturnLabel(de.getDetail());
        } catch (SeaException se) {
            sdkResponse.setSdkReturnCode(
                    com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            sdkResponse.setSdkReturnLabel(
                    com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            monitorEvent.appendMessage(e.getMessage());
            sdkResponse.setSdkReturnCode(
                    com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            sdkResponse.setSdkReturnLabel(
                    com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        } finally {
            ResponseHelper.completeResponse(sdkResponse);
            monitorEvent.sendInformation(sdkResponse.getSdkReturnCode(),
                    sdkResponse.getSdkReturnLabel(),
                    Monitor.Method.DERIVE_KEY_VDK.getName(), infoTag);
            monitorEvent.finish(success,
                    new StringBuilder().append(sdkResponse.getSdkReturnCode()).append(separator).append(sdkResponse.getSdkReturnLabel()).toString());
        }
        int flow = flowToggle + 39;
        flowCounter = flow % 128;
        if (flow % 2 == 0) {
            // throws ArithmeticException on even counter values
            int failure = 78 / 0;
        }
        return sdkResponse;
    }

    public final com.alremex.bfi.wta.protocol.common.SdkCommonResponse resetHeaders() {
        try {
            boolean success = false;
            com.ta.android.monitoring.MonitorEvent monitorEvent = com.ta.android.monitoring.Monitor.createEvent(
                    Monitor.Tags.TA.getTag(),
                    Monitor.Method.RESET_HEADERS);
            com.alremex.bfi.wta.protocol.common.SdkCommonResponse sdkResponse = new com.alremex.bfi.wta.protocol.common.SdkCommonResponse();
            try {
                // Same shape as setHeaders, but clears headers through the factory and takes no
                // input.
                helper.checkCall(com.ta.android.monitoring.Monitor.Method.RESET_HEADERS);
                config.resetHeaders();
                sdkResponse.setSdkReturnLabel(
                        com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.OK.getTag());
                sdkResponse.setSdkReturnCode(
                        com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel.OK.getValue());
                success = true;
            } catch (HighLevelException hle) {
                sdkResponse.setSdkReturnLabel(hle.getUpperCaseName());
                sdkResponse.setSdkReturnCode(hle.getLevel().getValue());
            } finally {
                ResponseHelper.completeResponse(sdkResponse);
                monitorEvent.sendInformation(sdkResponse.getSdkReturnCode(),
                        sdkResponse.getSdkReturnLabel(),
                        com.ta.android.monitoring.Monitor.Method.RESET_HEADERS.getName(),
                        decodeString(123147210, -1595111287, (byte) 0, -77, (short) 0).intern());
                monitorEvent.finish(success, (new StringBuilder())
                        .append(sdkResponse.getSdkReturnCode()).append(decodeString(123147173, -1595111281, (byte) 0, -77, (short) 0).intern()).append(sdkResponse.getSdkReturnLabel()).toString());
            }
            // The counter steps only on success, while setHeaders and deriveKey step it on every
            // normal return.
            if (success) {
                flowToggle = (flowCounter + 113) % 128;
            }
            return sdkResponse;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Repeats BaseHandler's rethrow helper, since that one is private and not visible here.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
