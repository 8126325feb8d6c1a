package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.high.auth.TrustedAuthTask;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.util.List;

/**
 * Trusted authentication activation task: sends the PIN found in the request
 * data to the terminal, fetches the {@link SEATrustedData} and starts the
 * {@link TrustedAuthTask}.
 */
public final class ActivationTask extends BaseClient {

	/**
	 * Branch counters shared by the whole class; their parity selects
	 * between code paths.
	 */
	private static int parityCounter;

	private static int parityBase = 1;

	/**
	 * Trusted authentication client (activation){@link TrustedAuthTask}.
	 */
	private TrustedAuthTask taClient;

	/**
	 * SEA trusted data {@link SEATrustedData}.
	 */
	private SEATrustedData trustedData = null;

	/**
	 * {@link SEAClearData} value container.
	 */
	private List<SEAClearData> clearData = null;

	/**
	 * Sets the {@link SEAClearData} list.
	 * 
	 * @param clearData
	 *            {@link SEAClearData} list.
	 */
	public void setClearData(List<SEAClearData> clearData) {
		int next = parityBase + 49;
		parityCounter = next % 128;
		boolean odd = next % 2 != 0;
		this.clearData = clearData;
		if (odd) {
			((ActivationTask) null).superHashCode();
		}
		next = parityBase + 5;
		parityCounter = next % 128;
		if (next % 2 != 0) {
			int unused = 37 / 0;
		}
	}

	/**
	 * Runs an activation and always returns a response rather than throwing. A null or empty list
	 * means no PIN is sent, and the trusted data from an earlier call, or an empty one, is used.
	 */
	public SdkCommonResponse activate(List<? extends SdkRequest> data) {
		boolean success = false;
		// Read before the try block so the finally block can use them on every outcome.
		final String eventDetail = decryptString(0, 6, '\ud8be').intern();
		final String separator = decryptString(199, 1, '\u5503').intern();
		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(),
				Monitor.Method.ACTIVATE);
		SdkCommonResponse sdkResponse = new SdkCommonResponse();
		try {
			business.setMethod(Monitor.Method.ACTIVATE);
			business.start();
			Boolean isOnline = Boolean.FALSE;
			SEAPinData pinData = null;
			// if pin info available, set pindata
			if (data != null) {
				for (SdkRequest sdkRequestLine : data) {
					parityCounter = (parityBase + 71) % 128;
					if (sdkRequestLine instanceof SdkDataRequest) {
						parityBase = (parityCounter + 1) % 128;
						SdkDataRequest sdkDataRequestLine = (SdkDataRequest) sdkRequestLine;
						if (sdkDataRequestLine.getKey() == null)
							continue;
						parityCounter = (parityBase + 83) % 128;
						String keyName = sdkDataRequestLine.getKey();
						int keyType;
						int hashCode = keyName.hashCode();
						if (hashCode == -1006538882) {
							keyType = keyName.equals(decryptString(360, 9, '\0')
									.intern()) ? 0 : -1;
						} else if (hashCode == 110997
								&& keyName.equals(decryptString(299, 3, '\0')
										.intern())) {
							int next = parityBase + 5;
							parityCounter = next % 128;
							keyType = next % 2 == 0 ? 1 : 0;
						} else {
							keyType = -1;
						}
						// Key type 0 also marks the request as online, then goes on to PIN
						// handling like key type 1. Any other key is skipped.
						if (keyType == 0) {
							isOnline = Boolean.TRUE;
							monitorEvent.appendMessage(decryptString(369, 7, '\0')
									.intern() + isOnline);
						} else if (keyType != 1) {
							continue;
						}
						// PIN data is accepted only while this instance holds no trusted data, so
						// a later activation carrying a PIN fails.
						if (this.trustedData != null) {
							throw new CodeErrorException(
									CodeErrorHighLevel.ERROR_TECHNICAL);
						}
						pinData = new SEAPinData();
						String pin;
						// A value that is not a String throws here and is reported as a technical
						// error.
						pin = (String) sdkDataRequestLine.getValue();
						pinData.setPin(pin);
						// Only a mask is logged, never the PIN itself.
						monitorEvent.appendMessage(decryptString(302, 5, '\0')
								.intern() + "****");
						SEAResponse response = terminal
								.sendPinData(pinData);
						// Any non-OK terminal code stops the activation before trusted data is
						// fetched.
						if (!CodeErrorLowLevel.OK.getValue().equals(
								errorGetter.uniformCode(response
										.getReturnCode()))) {
							decryptString(307, 11, '\0').intern();
							throw new ValidationException();
						}
					}
				}
			}

			// If several PIN entries were sent, only the last one is used for the fetch.
			if (pinData != null) {
				this.trustedData = terminal.fetchTrustedData(pinData);
			}

			// Ensures the task never receives null trusted data.
			if (this.trustedData == null) {
				this.trustedData = new SEATrustedData();
			}

			sdkResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
			sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());

			success = true;
			this.taClient = new TrustedAuthTask(network);
			this.taClient.execute(terminal, configuration.getUrlServer(),
					this.trustedData, termInfos, business, this, isOnline);
		} catch (HighLevelException e) {
			// The specific exception types are caught before the generic one, so each keeps its
			// own code and label.
			sdkResponse.setSdkReturnCode(e.getErrorCode().getValue());
			sdkResponse.setSdkReturnLabel(e.getErrorLabel());
		} catch (DetailException e) {
			sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY
					.getValue());
			sdkResponse.setSdkReturnLabel(e.getDetail());
		} catch (CodeErrorException e) {
			sdkResponse.setSdkReturnCode(e.getCodeError().getValue());
			sdkResponse.setSdkReturnLabel(e.getCodeError().getTag());
		} catch (Exception e) {
			sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL
					.getValue());
			sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL
					.getTag());
			monitorEvent.appendMessage(e.getMessage());
		} finally {
			// The event is always finished, with the code and label joined by the separator.
			ResponseHelper.handle(sdkResponse);
			monitorEvent.sendInformation(sdkResponse.getSdkReturnCode(),
					sdkResponse.getSdkReturnLabel(),
					Monitor.Method.ACTIVATE.getName(), eventDetail);
			monitorEvent.finish(success, sdkResponse.getSdkReturnCode()
					+ separator + sdkResponse.getSdkReturnLabel());
		}

		int next = parityCounter + 111;
		parityBase = next % 128;
		if (next % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return sdkResponse;
	}
}
