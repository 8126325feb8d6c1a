package com.alremex.bfi.wta.high.client;
import com.alremex.bfi.sea.auth.base.errors.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAMetaContext;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATransaction;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkMetaContext;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.common.SdkTransaction;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetTransactionListActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetTransactionListActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetTransactionListActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetTransactionListActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AuthenticationHandler extends BaseClient {

	private static int baseIndex;

	private static int cycleA = 1;

	/**
	 * Builds a transaction-list request from the SDK requests, calls the server and copies the
	 * result into a new response. Failures are reported only through the response's return code
	 * and label.
	 */
	public SdkCommonResponse getTransactionList(List<? extends SdkRequest> values) {
		final AtomicBoolean success = new AtomicBoolean(false);
		final MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_TRANSACTIONS);
		final SdkCommonResponse response = new SdkCommonResponse();

		String deviceId = decodeString(0, 6, '\0').intern();

		final GetTransactionListActionRequestObject requestObject = new GetTransactionListActionRequestObject();
		final com.alremex.bfi.wta.protocol.request.OOB.containers.GetTransactionListActionRequest getTransactionListActionRequest = new com.alremex.bfi.wta.protocol.request.OOB.containers.GetTransactionListActionRequest();

		try {
			business.recordMethod(Monitor.Method.GET_TRANSACTIONS);
			final String seaId = business.getSeaId();
			final SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();

			// Without terminal information no request is sent, and the call reports
			// ERROR_TECHNICAL.
			if (seaTerminalInformation == null) {
				decodeString(6, 25, '\0').intern();
				throw new ValidationException();
			}
			String type = null;
			if (values != null) {
				for (SdkRequest request : values) {
					if (request instanceof SdkDataRequest) {
						// updates the shared static counters
						cycleA = (baseIndex + 111) % 128;
						final SdkDataRequest contextRequest = (SdkDataRequest) request;
						// Each matching data request overwrites type, so with duplicate keys the
						// last one wins. The value is cast to String, and a non-String value ends
						// in the generic catch as ERROR_TECHNICAL.
						if (decodeString(31, 4, '\0').intern().equals(contextRequest.getKey())) {
							type = (String) contextRequest.getValue();
							monitorEvent.appendMessage(decodeString(35, 6, '\u23ff').intern() + type);
						}
					}
				}
			}
			// This covers both a null values list and a list with no matching key.
			if (type == null) {
				throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
			}
			requestObject.setSeaId(seaId);
			requestObject.setType(type);
			requestObject.setSeaTerminalInformation(seaTerminalInformation);

			getTransactionListActionRequest.setGetTransactionListAction(requestObject);

			GetTransactionListActionResponse getTransactionListActionResponseContainer;
			try {
				// A null response body is turned into an IOException so that it and real I/O
				// failures both land in the single catch below and report ERROR_NETWORK.
				getTransactionListActionResponseContainer = network.getClient().getTransactionListAction(getTransactionListActionRequest).execute().a();
				if (getTransactionListActionResponseContainer == null) {
					throw new IOException(decodeString(41, 16, '\u8e0e').intern());
				}
			} catch (IOException e) {
				throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
			}

			final GetTransactionListActionResponseObject getTransactionListActionResponse = getTransactionListActionResponseContainer.getResponse();

			// The server code is normalised with uniformCode before the comparison. Any code other
			// than OK becomes a ProtocolException2, which the catch chain of this same try maps to
			// a high-level code.
			if (!errorGetter.uniformCode(getTransactionListActionResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
				final String returnCode = getTransactionListActionResponse.getReturnCode();
				decodeString(57, 24, '\0').intern();
				throw new ProtocolException2(returnCode, getTransactionListActionResponse.getReturnLabel());
			}

			// A null or empty transaction list still counts as success. The response then carries
			// a return code but no transaction list.
			if (getTransactionListActionResponse.getSeaTransactionList() != null) {
				baseIndex = (cycleA + 99) % 128;
				if (getTransactionListActionResponse.getSeaTransactionList().size() != 0) {
					getTransactionListActionResponse.getSeaTransactionList().size();

					final ArrayList<SdkTransaction> transactionInfos = new ArrayList<>();

					for (final SEATransaction serverTransaction : getTransactionListActionResponse.getSeaTransactionList()) {
						final SdkTransaction sdkTransaction = new SdkTransaction();
						sdkTransaction.setTransactionDate(serverTransaction.getTransactionDate());
						sdkTransaction.setTransactionId(serverTransaction.getTransactionId());
						sdkTransaction.setTransactionStatus(serverTransaction.getTransactionStatus());
						sdkTransaction.setTransactionTitle(serverTransaction.getTransactionTitle());
						sdkTransaction.setTransactionType(serverTransaction.getTransactionType());
						sdkTransaction.setLogo(serverTransaction.getLogo());
						// Each server meta-context entry is copied field by field into a new SDK
						// object. The SDK list therefore never shares elements with the server
						// response.
						ArrayList<SdkMetaContext> metaContext = new ArrayList<>();
						// Iterating a null meta-context list throws, so one such transaction makes
						// the whole call report ERROR_TECHNICAL.
						for (final SEAMetaContext serverMeta : serverTransaction.getSeaMetaContextList()) {
							final SdkMetaContext sdkMetaContext = new SdkMetaContext();
							sdkMetaContext.setKey(serverMeta.getKey());
							sdkMetaContext.setValue(serverMeta.getValue());
							metaContext.add(sdkMetaContext);
						}
						sdkTransaction.setSdkMetaContextList(metaContext);
						transactionInfos.add(sdkTransaction);
					}

					response.setSdkTransactionInfosList(transactionInfos);
				}
			}

			response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
			// The flag is set only here. Every catch path leaves it false, so the monitoring event
			// records a failure.
			success.set(true);
		} catch (HighLevelException e) {
			response.setSdkReturnCode(e.getLevel().getValue());
			response.setSdkReturnLabel(e.getUpperCaseName());
		} catch (DetailException e) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
			response.setSdkReturnLabel(e.getDetail());
		} catch (ValidationException e) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		} catch (CodeErrorException e) {
			response.setSdkReturnCode(e.getErrorLevel().getValue());
			response.setSdkReturnLabel(e.getErrorLevel().getTag());
		} catch (ProtocolException2 e) {
			if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
				response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
				response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
			} else {
				// Locked, revoked, maintenance and forced version-check codes get their own
				// high-level codes. Any other server code is passed through raw with its detail.
				if (!errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
					if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
						response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
						response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
						cycleA = (baseIndex + 115) % 128;
					} else {
						if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
							cycleA = (baseIndex + 89) % 128;
							response.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
							response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
						} else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
							response.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
							response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
						} else {
							response.setSdkReturnCode(e.getCode());
							response.setSdkReturnLabel(e.getDetail());
						}
					}
				} else {
					baseIndex = (cycleA + 9) % 128;
					response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
					response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
				}
			}
			deviceId = decodeString(81, 9, '\0').intern();
		} catch (SeaException e) {
			response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
		} catch (Exception e) {
			response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		} finally {
			// This runs on success and on every handled failure, before the monitoring event reads
			// the final code and label.
			ResponseHelper.finishResponse(response);
		}

		monitorEvent.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(), Monitor.Method.GET_TRANSACTIONS.getName(), deviceId);
		monitorEvent.finish(success.get(), response.getSdkReturnCode() + decodeString(90, 1, '\u5439').intern() + response.getSdkReturnLabel());
		return response;
	}

}
