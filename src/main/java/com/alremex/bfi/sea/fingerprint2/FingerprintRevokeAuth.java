/*
 * After a fingerprint unlocks a signing key, signs the terminal information, sends an unregister
 * request to the server on a background thread and, when the server answers OK, records a success
 * response and calls the subclass's uninstallSecrets. The callback first gets an immediate OK
 * through onAuthenticationSucceeded, then one final response through onAuthenticationFinish. That
 * final response comes from the worker thread once the request is dispatched, or from the calling
 * thread with ERROR_TECHNICAL when there is no CryptoObject or anything throws before dispatch.
 * lastResponse is the object both paths write and deliver.
 */
package com.alremex.bfi.sea.fingerprint2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.crypto.CipherUtils;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UnregisterAFActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UnregisterAFActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UnregisterAFActionResponse;
import com.ta.android.business.errors.DetailException;
import com.ta.android.network.ApiClientFactory;

import runtime.text.cipher.PairCipher;

import java.io.IOException;
import java.security.Signature;
import java.util.concurrent.Executors;

@TargetApi(Build.VERSION_CODES.M)
public abstract class FingerprintRevokeAuth extends FingerprintAuthHandler {

	/**
	 * Normalises server return codes before they are compared with CodeErrorServer.OK.
	 */
	private final CodeErrorGetter errorGetter;
	/**
	 * Built from the facade; supplies the level-1 terminal information that is both signed and
	 * sent.
	 */
	private final TermInfosWrapper termInfos;
	private final ApiClientFactory apiClient;
	/**
	 * Reason sent to the server; if null at signing time it is replaced by the result of
	 * decodeString3, and the field keeps that value for later calls.
	 */
	private String reason;
	/**
	 * Key parts passed to PairCipher.decrypt in decodeString3 in the order A, D, B, C.
	 */
	private static char keyPartA = 0x5e20;
	private static char keyPartB = 0xd13c;
	private static char keyPartC = 0x49f6;
	// Counters driving the integrity checks below
	private static int sequenceCounter = 0;
	/**
	 * Starting at 1, the first step in onAuthenticationSucceeded is 1 + 67 = 68, which is even, so
	 * the odd-step branch there is skipped.
	 */
	private static int checkCounter = 1;
	private static char keyPartD = 0x32b0;
	/**
	 * Created in the constructor; on server success it is replaced by createSuccessResponse,
	 * otherwise its code and label are overwritten, so one instance may be reused across calls and
	 * is written from the worker thread.
	 */
	private SdkCommonResponse lastResponse;

	public FingerprintRevokeAuth(final Context context, final IFingerprintCallback callback,
			final SEAAuthFacade seaAuthFacade,final ApiClientFactory apiClientFactory, final String reason) {

		super(context,callback,seaAuthFacade);

		this.lastResponse = new SdkCommonResponse();
		this.reason = reason;
		this.errorGetter = new CodeErrorGetter();
		this.termInfos = new TermInfosWrapper(seaAuthFacade);
		this.apiClient = apiClientFactory;
	}

	@Override
	public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {

		final int step = checkCounter + 67;
		sequenceCounter = step % 128;
		// The reset happens before signing, so the authenticator is reset even if a later step
		// throws.
		this.facade.resetAuthenticator();
		if (step % 2 != 0) {
			// Integrity trap: dereferences null on purpose
			final int trap = ((Object[]) null).length;
		}
		if( this.callback != null ){
			final SdkCommonResponse response = new SdkCommonResponse();
			response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
			response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
			this.callback.onAuthenticationSucceeded(response);
		}

		byte[] dataForSignature;
		SEATerminalInformation terminalInfos;
		// Signing needs the CryptoObject; without it control goes straight to the ERROR_TECHNICAL
		// report at the end.
		if (result.getCryptoObject() != null) {
			try {
				final UnregisterAFActionRequest unregRequest = new UnregisterAFActionRequest();

				final UnregisterAFActionRequestObject mainRequest = new UnregisterAFActionRequestObject();
				terminalInfos = this.termInfos.getSeaTerminalInformationWithLvl1();

				// Missing terminal information aborts with ValidationException, which the outer
				// catch turns into ERROR_TECHNICAL.
				if( terminalInfos == null ){
					decodeString3("").intern();
					throw new ValidationException();
				}

				// The signed bytes come from the same terminal information object that is attached
				// to the request below.
				dataForSignature = terminalInfos.toStringForSignature().getBytes();

				final Signature signature = result.getCryptoObject().getSignature();
				signature.update(dataForSignature);
				// sign() also resets the Signature, so each authentication yields one signature
				// over exactly these bytes.
				byte[] signatureBytes = signature.sign();
				// The encoded signature is sent with the request and is later the data of the
				// success response.
				final String cipheredSignature = CipherUtils.formatBytes(signatureBytes);

				if (this.reason == null) {
					final int reasonStep = sequenceCounter + 35;
					checkCounter = reasonStep % 128;
					this.reason = decodeString3("").intern();
				}

				// The encrypted key serves as the SEA id here and is also what uninstallSecrets
				// receives after success.
				mainRequest.setSeaId((this.facade.getEncryptedKey()));
				mainRequest.setSeaTerminalInformation(terminalInfos);
				mainRequest.setReason(reason);
				mainRequest.setSignature(cipheredSignature);

				unregRequest.setUnregisterAFAction(mainRequest);

				// A new cached pool is created on each call; the request runs off the calling
				// thread and this method returns right after dispatch.
				Executors.newCachedThreadPool().execute(new Runnable() {
					// Counters separate from the outer class, shared by run and unscramble.
					private static int innerSequence = 0;
					private static int innerCheck = 1;

					@Override
					public final void run() {
						
						UnregisterAFActionResponse response = null;
						
						try {
							
							try {
								// A synchronous call on the worker; a null body is turned into
								// IOException so that it, like any I/O failure, becomes
								// ERROR_NETWORK.
								response = FingerprintRevokeAuth.this.apiClient.getClient().getApi().revokeFPAction(unregRequest).execute().body();
								if( response == null)
									throw new IOException(unscramble(11, 16, 271, true, "").intern());
							} catch (final IOException e) {
								throw new CodeErrorException(
										CodeErrorHighLevel.ERROR_NETWORK);
							}

							final CommonServerResponse dataResponse = response
									.getResponse();

							// Any return code that does not normalise to OK becomes
							// ProtocolException2 carrying the server's code and label, which are
							// copied as-is into lastResponse.
							if (!FingerprintRevokeAuth.this.errorGetter
									.uniformCode(dataResponse.getReturnCode())
									.equals(CodeErrorServer.OK.getValue())) {
								final String returnCode = dataResponse.getReturnCode();
								unscramble(19, 39, 267, false, "").intern();
								throw new ProtocolException2(
										returnCode,
										dataResponse.getReturnLabel());
							}

							// On success lastResponse is replaced before uninstallSecrets runs,
							// and the response that uninstallSecrets returns is not used.
							lastResponse = FingerprintRevokeAuth.this
									.createSuccessResponse(cipheredSignature);
							FingerprintRevokeAuth.this.uninstallSecrets(FingerprintRevokeAuth.this.facade.getEncryptedKey());
							final int successStep = innerCheck + 91;
							innerSequence = successStep % 128;

						} catch (final CodeErrorException ee) {
							lastResponse.setSdkReturnCode(ee.getErrorLevel().getValue());
							lastResponse.setSdkReturnLabel(ee.getErrorLevel().getTag());
						}  catch (final ProtocolException2 ee) {
							lastResponse.setSdkReturnCode(ee.getCode());
							lastResponse.setSdkReturnLabel(ee.getDetail());
						} catch (final DetailException ee) {
							// DetailException is reported as ERROR_SDK_INTEGRITY, keeping its own
							// detail text as the label.
							lastResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
							lastResponse.setSdkReturnLabel(ee.getDetail());
						}

						// Each of the three caught cases reaches this callback on the worker
						// thread; any other exception escapes run before it.
						if (FingerprintRevokeAuth.this.callback != null) {
							FingerprintRevokeAuth.this.callback.onAuthenticationFinish(FingerprintRevokeAuth.this.lastResponse);
						}
						// On a path that never calls unscramble, innerCheck is still 1, so endStep
						// is 4 and the odd branch is skipped.
						final int endStep = innerCheck + 3;
						innerSequence = endStep % 128;
						if (endStep % 2 != 0) {
							// Integrity trap: dereferences null on purpose
							final int trap = ((Object[]) null).length;
						}
					}

					// Rebuilds length chars from encoded: each char is shifted by delta minus 173,
					// then the array is rotated left by rotation, then optionally reversed.
					private static String unscramble(final int rotation, final int length, final int delta, final boolean reverse,
							String encoded)
					{
						final int step = innerCheck + 29;
						innerSequence = step % 128;
						if (step % 2 != 0) {
							// Integrity trap: dereferences null on purpose
							final int trap = ((Object[]) null).length;
						}
						char[] source = null;
						if (encoded != null) {
							final int convertStep = innerCheck + 23;
							innerSequence = convertStep % 128;
							source = encoded.toCharArray();
							if (convertStep % 2 != 0) {
								// Integrity trap: dereferences null on purpose
								final int trap = ((Object[]) null).length;
							}
						}
						// Sized by the length argument rather than the input, so encoded must hold
						// at least length chars.
						char[] decoded = new char[length];

						for (int i = 0; i < length; i++) {
							decoded[i] = (char)(source[i] + delta);
							// Char arithmetic wraps modulo 65536, so the two shifts never overflow
							// into an exception.
							decoded[i] = (char)(decoded[i] - 173);
							final int loopStep = innerSequence + 65;
							innerCheck = loopStep % 128;
						}

						// Rotate the decoded chars left by the given amount
						if (rotation > 0) {
							char[] copy = new char[length];
							System.arraycopy(decoded, 0, copy, 0, length);
							// Example with length 5, rotation 2 and "abcde": copy[0..1] "ab" lands
							// at 3..4 and copy[2..4] "cde" at 0..2, giving "cdeab"; rotation must
							// not exceed length.
							System.arraycopy(copy, 0, decoded, length - rotation, rotation);
							System.arraycopy(copy, rotation, decoded, 0, length - rotation);
						}

						// Reversal is applied after rotation, so the two options combine in that
						// order.
						if (reverse) {
							char[] reversed = new char[length];
							for (int i = 0; i < length; i++) {
								reversed[i] = decoded[length - i - 1];
							}
							decoded = reversed;
						}

						encoded = new String(decoded);
						final int endStep = innerSequence + 19;
						innerCheck = endStep % 128;

						return encoded;
					}
				});
				// Returning here skips the ERROR_TECHNICAL report below; the worker now owns the
				// final callback.
				return;
			} catch (final Exception e) {
				// Falls through to the technical error below
			}

		}
		// Reached when there is no CryptoObject or anything before dispatch threw; the shared
		// lastResponse is reused for the report.
		this.lastResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
		this.lastResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		if (this.callback != null) {
			this.callback.onAuthenticationFinish(this.lastResponse);
		}
	}

	/**
	 * Called on the worker thread only after the server confirmed the revocation, with the
	 * facade's encrypted key.
	 */
	protected abstract SdkCommonResponse uninstallSecrets(final String encryptedKey);

	/**
	 * Decrypts encoded two chars at a time with PairCipher and the four static key parts; the
	 * first decrypted char gives the text length and the next that many chars form the result.
	 * With sequenceCounter at 68, step is 193, which is odd, so the branch below is skipped.
	 */
	private static String decodeString3(String encoded) {
		final int step = sequenceCounter + 125;
		checkCounter = step % 128;
		if (step % 2 == 0) {
			// Integrity trap: dereferences null on purpose
			((FingerprintRevokeAuth) null).superHashCode();
		}
		char[] source = null;
		if (encoded != null) {
			source = encoded.toCharArray();
		}
		char[] decoded = new char[source.length];
		char[] pair = new char[2];
		// Each pass reads source[i + 1], so the input must have an even length.
		for (int i = 0; i < source.length; i += 2) {
			pair[0] = source[i];
			pair[1] = source[(i + 1)];
			PairCipher.decrypt(pair, keyPartA, keyPartD, keyPartB, keyPartC);
			decoded[i] = pair[0];
			decoded[(i + 1)] = pair[1];
		}
		// The first decoded char holds the length of the text
		char length = decoded[0];
		// The stored length must be at most the decoded length minus one for this constructor to
		// succeed.
		String result = new String(decoded, 1, length);
		final int endStep = sequenceCounter + 13;
		checkCounter = endStep % 128;
		if (endStep % 2 == 0) {
			// Integrity trap: divides by zero on purpose
			final int trap = 14 / 0;
		}
		return result;
	}

	/**
	 * Plain parent hashCode, used as the target of the null-receiver call in decodeString3.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
