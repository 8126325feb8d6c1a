package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.auth.core.errors.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.high.auth.TrustedAuthTask;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class ActivationTask extends AbstractClient {
	// Alternating counters that steer the checks below
	private static int sTurn;
	private static int sPhase = 1;
	private static long sSeed = -8202231156846305565L;

	private TrustedAuthTask session;
	private int labelMode;
	private DeactivateOperation callback;
	private SEATrustedData trustedData = null;
	private int mode = 0;
	private CodeErrorHighLevel errorCode = CodeErrorHighLevel.DOWNLOAD_CONF_SDK_IN_PROGRESS;
	private List<SEAClearData> clearData = null;

	/**
	 * Stores the level that collectResponse reports as the return code and label.
	 */
	public final void setStatus(CodeErrorHighLevel level) {
		int turn = sTurn + 5;
		sPhase = turn % 128;
		boolean even = turn % 2 == 0;
		errorCode = level;
		if (even)
		{
			int length = ((Object[]) null).length;
		}
		int next = sPhase + 67;
		sTurn = next % 128;
	}

	/**
	 * Reads the activation status and reports it to the monitor
	 * @return SdkCommonResponse
	 */
	public final SdkCommonResponse getActivationStatus() {
		String statusText = decryptString(0, 6, '\ud8be').intern();
		String separator = decryptString(199, 1, '\u5503').intern();

		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_STATUS_ACTIVATION);
		SdkCommonResponse result = new SdkCommonResponse();
		String reference = null;
		boolean completed = false;

		// completed becomes true only when collectResponse returns; any exception leaves it false
		// and maps to a return code.
		try {
			business.prepare(Monitor.Method.GET_STATUS_ACTIVATION);
			reference = business.getReference();
			result = collectResponse();
			completed = true;
		} catch(HighLevelException e) {
			result.setSdkReturnCode(e.getLevel().getValue());
			result.setSdkReturnLabel(e.getUpperCaseName());
		} catch(DetailException e) {
			result.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
			result.setSdkReturnLabel(e.getDetail());
		} catch(SeaException e) {
			result.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
			result.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
		} catch(CodeErrorException e) {
			result.setSdkReturnCode(e.getErrorLevel().getValue());
			result.setSdkReturnLabel(e.getErrorLevel().getTag());
			int turn = sPhase + 3;
			sTurn = turn % 128;
		} catch(Exception e) {
			monitorEvent.appendMessage(e.getMessage());
			result.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		} finally {
			// Runs in finally so error responses are normalized too before their code and label
			// are sent to the monitor.
			ResponseHelper.normalize(result);
			// A live session supplies the reported status text in place of the decoded default.
			if (null != session)
			{
				statusText = session.getStatusText();
			}
			else if (completed)
			{
				int turn = sPhase + 25;
				sTurn = turn % 128;
				if (turn % 2 != 0)
				{
					int length = ((Object[]) null).length;
				}
			}
			monitorEvent.sendInformation(result.getSdkReturnCode(), result.getSdkReturnLabel(), Monitor.Method.GET_STATUS_ACTIVATION.getName(), statusText);
			monitorEvent.finish(completed, result.getSdkReturnCode() + separator + result.getSdkReturnLabel());
		}
		// Aggregation happens only for an OK result; the reference is concatenated as is, so a
		// null reference appears as the text null.
		if ( CodeErrorHighLevel.OK.getValue().equals(result.getSdkReturnCode()) )
		{
			monitorEvent.aggregate(decryptString(376, 10, '\u6816').intern(), decryptString(386, 7, '\u7234').intern() + reference, Monitor.Tags.TA.getTag());
			int turn = sTurn + 21;
			sPhase = turn % 128;
		}
		return result;
	}

	public void setCallback(DeactivateOperation callback)
	{
		int turn = sPhase + 125;
		sTurn = turn % 128;
		this.callback = callback;
		int next = sTurn + 77;
		sPhase = next % 128;
	}

	/**
	 * Accepts value only if wrapping it on both sides with the same decoded text and splitting on
	 * the decoded delimiter gives exactly two tokens, value has at most 230 characters, and it
	 * equals its own upper-case form.
	 */
	private static boolean isValidToken(String value)
	{
		StringTokenizer st = new StringTokenizer(decryptString(422, 1, '\ufec6').intern() + value + decryptString(422, 1, '\ufec6').intern(), decryptString(423, 1, '\0').intern());
		if (st.countTokens() == 2 && value.length() <= 230)
		{
			int turn = sTurn + 91;
			sPhase = turn % 128;
			if (value.equals(value.toUpperCase()))
			{
				int next = sPhase + 19;
				sTurn = next % 128;
				return true;
			}
		}
		int turn = sTurn + 25;
		sPhase = turn % 128;
		int next = sPhase + 19;
		sTurn = next % 128;
		return false;
	}

	// Decodes a string from the shared character table
	private static String decryptString(int pos, int size, char seed2) {
		int turn = sTurn + 115;
		sPhase = turn % 128;
		char[] values = new char[size];
		int index = 0;

		while (index < size) {
			int step = sPhase + 3;
			sTurn = step % 128;
			if (step % 2 == 0)
			{
				values[index] = (char) (sEmptyChars[pos + index] ^ index * sSeed ^ seed2);
				index++;
			}
			else
			{
				values[index] = (char) ((sEmptyChars[pos - index] | index / sSeed) ^ seed2);
				index += 56;
			}
		}
		return new String(values);
	}

	/**
	 * Builds the response from clearData, mode and errorCode.
	 */
	private SdkCommonResponse collectResponse() {
		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.CHECK_STATE);
		SdkCommonResponse result = new SdkCommonResponse();
		boolean done = false;
		try {
			ArrayList<SdkDataResponse> sdkData = new ArrayList<SdkDataResponse>();
			if( clearData != null )
			{
				int turn = sPhase + 55;
				sTurn = turn % 128;
				boolean odd = turn % 2 != 0;
				if( odd ? mode == 99 : mode == 100 )
				{
					for (SEAClearData data : clearData) {
						SdkDataResponse response = new SdkDataResponse();
						response.setKey(data.getKey());
						response.setValue(data.getValue());
						sdkData.add(response);
					}
					// Drop the trusted data once it has been returned
					session.cancelTask();
					trustedData = null;
				}
			}
			// A failure status also ends the session and drops the trusted data, whatever the
			// mode.
			if (CodeErrorHighLevel.ERROR_ACTIVATION_FAILURE.equals(errorCode)) {
				int turn = sTurn + 39;
				sPhase = turn % 128;
				session.cancelTask();
				trustedData = null;
			}

			// The mode entry is always appended last, so the returned data list is never empty,
			// even when clearData is null.
			SdkDataResponse response = new SdkDataResponse();
			response.setKey(decryptString(393, 5, '\u6933').intern());
			response.setValue(Long.toString(mode));
			sdkData.add(response);
			result.setSdkDataResponseList(sdkData);
			CodeErrorHighLevel level = errorCode;
			result.setSdkReturnCode(level.getValue());
			// Only labelMode 1 swaps the tag for a fixed decoded label; the return code still
			// comes from errorCode either way.
			if( 1 == labelMode )
			{
				result.setSdkReturnLabel(decryptString(398, 24, '\u8c77').intern());
			}
			else
			{
				result.setSdkReturnLabel(level.getTag());
			}
			done = true;
		} finally {
			monitorEvent.finish(done);
		}
		int turn = sPhase + 81;
		sTurn = turn % 128;
		if (turn % 2 != 0)
		{
			int length = ((Object[]) null).length;
		}
		return result;
	}

	public final void setLabelMode(int mode) {
		int turn = sTurn + 47;
		sPhase = turn % 128;
		boolean even = turn % 2 == 0;
		labelMode = mode;
		if (even)
		{
			int unused = 39 / 0;
		}
	}
}
