/*
 * Runs a device activation on an AsyncTask background thread and reports progress to the client on
 * the UI thread. doInBackground either reuses a challenge-key response stored on an Enrollment
 * client, or fetches a challenge key from the server, writes it into the SEA wrapper, and streams
 * an authentication key of fixed size into the wrapper. It then runs a test authentication in the
 * wrapper and sends the result to the server. Every failure is turned into an exception, and catch
 * blocks map it to an SDK return code and a numeric statusActivation. onProgressUpdate copies that
 * status, the progress percent and the tau02 flag into the client. The statusActivation field and
 * the client field are shared between the background thread and the UI thread.
 */
package com.alremex.bfi.wta.high.asynctask;

import android.os.AsyncTask;

import obfuscation.strings.cipher.StringCipher;
import security.guard.verification.FrequencyVerifier;

import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.wta.high.client.Client;
import com.alremex.bfi.wta.high.client.Enrollment;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.exceptions.WTAHighException;
import com.alremex.bfi.wta.protocol.exceptions.WTALowException;
import com.alremex.bfi.wta.protocol.exceptions.WTAServerException;
import com.alremex.bfi.wta.protocol.network.ta.TaService;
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
import com.ta.android.business.cec.CryptoEngineComponent;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <b>AsyncTaskActivation is the asynctask to perform activation</b>
 * <p>
 * This asynctask is able to perform all actions corresponding to an
 * activation. To generate the code, we declared private attributes
 * corresponding to :
 * <ul>
 * <li>{@link TaService ta} service
 * <li>{@link Client client} client that indicate the status
 * </ul>
 */
public class AsyncTaskActivation extends
		AsyncTask<Object, Integer, SdkCommonResponse> {

	// Attributes ---------------------------------------------------------------------

	// keys used by the string decoders
	private static long maskKey = 7762908879438401234L;
	/**
	 * streamKey is used twice by decodeStream, once by StringCipher and once scaled by position in
	 * the xor. maskKey is xored unchanged into every char by decodeMasked, so changing either key
	 * changes every text decoded with it.
	 */
	private static long streamKey = -6797120032121544287L;

	private CryptoEngineComponent cec;
	/**
	 * Set from params[5] at the start of doInBackground and read later by onProgressUpdate;
	 * status, progress and stored responses are pushed only when it is an Enrollment.
	 */
	private Client client;
	private TaService taService;
	/**
	 * Reset at the start of every run and reassigned only in the server-error catch, so getOrigin
	 * tells callers whether the last failure came from the server path.
	 */
	private String origin = decodeStream("").intern();
	/**
	 * Written by the background thread and read by onProgressUpdate on the UI thread; the catch
	 * blocks set it to 91, 94, 95, 97, 99 or 7, and success sets 0.
	 */
	private int statusActivation;

	// Constructor ---------------------------------------------------------------------

	/**
	 * Constructor of AsyncTaskActivation
	 * 
	 * @param taService
	 *            TaService
	 */
	public AsyncTaskActivation(TaService taService) {
		this.taService = taService;
		cec = new CryptoEngineComponent();
	}

	// String decoding ---------------------------------------------------------------------

	// decodes a string whose first four chars seed the xor of the rest
	private static String decodeStream(String encoded) {
		// The chars are first deciphered by StringCipher with streamKey. Each char from index 4
		// onward is then xored with one of the first four chars, cycling by i % 4, and with (i -
		// 4) * streamKey, keeping the low 16 bits. For example, index 5 uses decoded[1] and 1 *
		// streamKey. Indices 0 to 3 are never rewritten, so every step reads stable seeds.
		char[] chars = encoded != null ? encoded.toCharArray() : null;
		char[] decoded = StringCipher.decipher(streamKey, chars);
		for (int i = 4; i < decoded.length; i++) {
			decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * streamKey);
		}
		// The four seed chars are dropped, so the output is four chars shorter than the deciphered
		// array.
		return new String(decoded, 4, decoded.length - 4);
	}

	// decodes a string whose first char is the seed of the xor mask
	private static String decodeMasked(String encoded) {
		char[] chars = encoded != null ? encoded.toCharArray() : null;
		char seed = chars[0];
		char[] decoded = new char[chars.length - 1];
		for (int i = 1; i < chars.length; i++) {
			// Multiplication binds tighter than xor, so index 2 becomes chars[2] ^ (2 * seed) ^
			// maskKey, stored at decoded[1] and cut to 16 bits. The seed char itself is not part
			// of the output.
			decoded[i - 1] = (char) (chars[i] ^ i * seed ^ maskKey);
		}
		return new String(decoded);
	}

	// Methods ---------------------------------------------------------------------

	public boolean cancel() {
		// Passing true lets AsyncTask interrupt the running thread. doInBackground also polls
		// isCancelled between steps and turns a cancellation into ERROR_TECHNICAL with status 99.
		return this.cancel(true);
	}

	/**
	 * getter of the origin of e error that happen in AsyncTask
	 * 
	 * @return String the origin of the error
	 */
	public String getOrigin() {

		return origin;
	}

	/**
	 * Method running in background on a thread to generate the activation
	 * <p>
	 * This method where the communication is established with the SES without
	 * blocking the UI. Proceeded into it :
	 * <ul>
	 * <li>Create of all instance necessary for each action
	 * <li>executing
	 * <li>setting in {@link Client client} the values useful for the activation
	 * <li>updating {@link Client client} (cause AsyncTask is not in the UI
	 * thread)
	 * <li>managing of exceptions
	 */
	@Override
	protected SdkCommonResponse doInBackground(Object... params) {
		
		
		// Messages are appended to this event along every error path, and the outer finally closes
		// it with the success flag.
		MonitorEvent monitorEvent = Monitor.createEvent(
				Monitor.Tags.TAMAN.getTag(), Monitor.Method.DO_IN_BACKGROUND);

		SdkCommonResponse response = null;

		// reported to the monitor event when it finishes
		boolean success = false;
		// Set only when the server answers SEA_P_TAU_02, and published as the third progress value
		// (1 or 0) in the final publishProgress.
		boolean tau02 = false;
		origin = decodeStream("").intern();

		try {

			String method = Monitor.Method.ACTIVATE_THREAD.getName();
			// Status 5 with progress 0 is published before any SEA or network work starts.
			statusActivation = 5;
			publishProgress(0,statusActivation, 0);
			CodeErrorGetter codeErrorGetter = new CodeErrorGetter();
			new FrequencyVerifier();

			// Expected argument layout: 0 Wrapper, 2 SEATrustedData, 3 TermInfosWrapper, 5 Client,
			// 6 Boolean; a wrong type here throws ClassCastException before the inner try.
			Wrapper sea = (Wrapper) params[0];
			SEATrustedData trustedData = (SEATrustedData) params[2];
			TermInfosWrapper termInfosWrapper = (TermInfosWrapper) params[3];
			this.client = (Client) params[5];
			// Unboxed at the branch below to choose between resuming from a stored challenge
			// response and running the full challenge and key download.
			Boolean hasUploadedIdentity = (Boolean) params[6];
			response = new SdkCommonResponse();
			double progress = 0;
			GetChallengeKeyActionResponseObject getChallengeKeyActionResponseObject = null;
			GetChallengeKeyActionRequestObject getChallengeKeyActionRequestObject = new GetChallengeKeyActionRequestObject();
			GetChallengeKeyActionRequest getChallengeKeyActionRequest = new GetChallengeKeyActionRequest();

			GetAuthentKeyActionRequestObject getAuthentKeyActionRequestObject = new GetAuthentKeyActionRequestObject();
			GetAuthentKeyActionRequest getAuthentKeyActionRequest = new GetAuthentKeyActionRequest();

			TestAuthenticationRequestObject testAuthenticationRequestObject = new TestAuthenticationRequestObject();
			TestAuthenticationRequest testAuthenticationRequest = new TestAuthenticationRequest();
			TestAuthenticationResponseObject testAuthenticationResponseObject = new TestAuthenticationResponseObject();
			TestAuthenticationResponse testAutenticationResponse = new TestAuthenticationResponse();

			try {
				if (!isCancelled()) {

					SEATerminalInformation seaTerminalInfo;

					// This terminal information is used for the null check and the challenge
					// request; the later steps fetch getSeaTerminalInformation again.
					seaTerminalInfo = termInfosWrapper.getSeaTerminalInformationWithTRC();

					String currentIdentifier = null;

					String sdkVersion = termInfosWrapper.getExtendedSDKVersion();

					if (seaTerminalInfo != null) {
						currentIdentifier = sea.getCurrentIdentifier();
						if (currentIdentifier != null) {

							// Resume branch: skips both network downloads and takes the challenge
							// response saved by an earlier run that ended with a TAU server code.
							if(hasUploadedIdentity){
								// we fetch the getChallengeKeyActionResponseObject
								// stored previously when the process of enrolment stoped before getting a certificate.
								if (this.client instanceof Enrollment) {
									getChallengeKeyActionResponseObject = ((Enrollment) client).getGetChallengeKeyActionResponseObject();
									// Progress jumps straight to 90 with status 6, the same values
									// the full path reaches after the key download.
									progress = 90;
									statusActivation = 6;
									publishProgress(90, statusActivation, 0);
								}
							}
							else {
								// Full path: the challenge request carries the SEA identifier and
								// the terminal information.
								getChallengeKeyActionRequestObject
										.setSeaId(currentIdentifier);

								getChallengeKeyActionRequestObject
										.setSeaTerminalInformation(seaTerminalInfo);


								getChallengeKeyActionRequest
										.setGetChallengeKeyAction(getChallengeKeyActionRequestObject);

								GetChallengeKeyActionResponse getChallengeKeyActionResponse;
								try {
									getChallengeKeyActionResponse = (GetChallengeKeyActionResponse) taService
											.getApi()
											.getChallengeKeyAction(
													getChallengeKeyActionRequest)
											.execute().body();

									// A null body is turned into an IOException so it is reported
									// like a transport failure, as ERROR_NETWORK.
									if (getChallengeKeyActionResponse == null) {
										throw new IOException(
												decodeMasked("")
														.intern());
									}
								} catch (IOException ioException) {
									monitorEvent.appendMessage(ioException.getMessage());
									throw new WTAHighException(ReturnCodeSDK.ERROR_NETWORK);
								}

								getChallengeKeyActionResponseObject = getChallengeKeyActionResponse
										.getResponse();

								// The server code is normalised with uniformCode before comparing
								// with OK; any other code is thrown with the server's code and
								// label and mapped in the WTAServerException catch.
								if (!codeErrorGetter.uniformCode(
										getChallengeKeyActionResponseObject
												.getReturnCode()).equals(
										CodeErrorServer.OK.getValue()))
									throw new WTAServerException(
											getChallengeKeyActionResponseObject
													.getReturnCode(),
											decodeMasked("")
													.intern(),
											getChallengeKeyActionResponseObject
													.getReturnLabel());

								if (isCancelled())
									throw new WTAHighException(
											ReturnCodeSDK.ERROR_TECHNICAL);

								// The trusted challenge key from the server is written into the
								// SEA; a non-OK answer becomes a WTALowException, which ends as
								// ERROR_TECHNICAL with status 99.
								String writeChallengeKeyResp = codeErrorGetter
										.uniformCode(sea
												.writeChallengeKey(getChallengeKeyActionResponseObject.getSeaTrustedChallengeKey())
												.getReturnCode());

								// checks the response of SEA.
								if (!writeChallengeKeyResp
										.equals(ReturnCodeSDK.OK.getValue()))
									throw new WTALowException(
											decodeMasked("").intern());

								if (isCancelled())
									throw new WTAHighException(
											ReturnCodeSDK.ERROR_TECHNICAL);

								// Terminal information is read again after the challenge key has
								// been written, and this fresh value goes into the authent-key
								// request.
								SEATerminalInformation seaTerminalInformation = termInfosWrapper
										.getSeaTerminalInformation();

								if (seaTerminalInformation == null) {
									// checks not null information about
									// terminal
									monitorEvent.appendMessage(decodeStream("").intern());
									throw new WTALowException(
											decodeMasked("")
													.intern());
								}

								getAuthentKeyActionRequestObject
										.setSeaId(currentIdentifier);

								getAuthentKeyActionRequestObject
										.setSeaTerminalInformation(seaTerminalInformation);

								getAuthentKeyActionRequest
										.setGetAuthentKeyAction(getAuthentKeyActionRequestObject);
								// Progress restarts at 0, so the download reports its own
								// percentage.
								progress = 0;

								InputStream byteArrayInputStreamTau02 = null;
								ByteArrayOutputStream byteTemporal = null;
								// Exact byte count the downloaded key must have; used both as the
								// divisor for progress and in the length check after the loop.
								int tailleCertificat = 770048;
								try {

									// A null body makes byteStream throw NullPointerException,
									// which the catch below reports as ERROR_NETWORK.
									byteArrayInputStreamTau02 = ((ResponseBody) taService
											.getApi()
											.getAuthentKeyAction(
													getAuthentKeyActionRequest)
											.execute()
											.body())
											.byteStream();
									InputStream in = byteArrayInputStreamTau02;

									byteTemporal = new ByteArrayOutputStream();
									byte buffer[] = new byte[16384];
									int read;
									int totalRead = 0;
									progress = 0;

									while (true) {
										read = in.read(buffer, 0, 16384);

										if(read == -1) {
											byteTemporal.flush();
											break;
										}
										// Cancellation is polled after every non-empty chunk, so a
										// cancel stops the download within one 16384-byte read.
										if (isCancelled())
											throw new WTAHighException(
													ReturnCodeSDK.ERROR_TECHNICAL);

										byteTemporal.write(buffer, 0, read);

										totalRead += read;
										// Example: after the first full chunk, 16384 * 100 /
										// 770048 is about 2.13, which is published as 2.
										progress = (totalRead * 100)
												/ (double) tailleCertificat;

										// The cap keeps 90 to 100 for the remaining steps; it
										// first applies after 693044 bytes, since 693043 bytes
										// give just under 90.
										if (progress > 90) {
											progress = 90;
										}

										// the progress is now the purcent of
										// download certificate
										publishProgress((int) Math.round(progress),statusActivation, 0);
									}
								} catch (Exception exception) {
									// Only an exact WTAHighException, raised by the cancel check,
									// stays ERROR_TECHNICAL; any other exception during the
									// download, including I/O errors, becomes ERROR_NETWORK.
									monitorEvent.appendMessage(exception.getMessage());
									if (exception.getClass().equals(
											WTAHighException.class))
										throw new WTAHighException(
												ReturnCodeSDK.ERROR_TECHNICAL);
									throw new WTAHighException(
											ReturnCodeSDK.ERROR_NETWORK);
								}
								// available() on a ByteArrayInputStream returns the full buffered
								// length here, so the key must be exactly tailleCertificat bytes;
								// a shorter or longer body is rejected as a server technical
								// error.
								InputStream inputStreamCertificateBinary = new ByteArrayInputStream(byteTemporal.toByteArray());

								if (inputStreamCertificateBinary.available() != tailleCertificat) {

									monitorEvent.appendMessage(decodeStream("").intern());

									throw new WTAServerException(
											CodeErrorServer.ERROR_TECHNICAL
													.getValue(),
											decodeMasked("").intern(), "");
								}

								// Status 6 is published once the key is fully buffered, with
								// progress still at its capped value.
								statusActivation = 6;
								publishProgress((int) Math.round(progress),statusActivation, 0);

								if (isCancelled()) {
									monitorEvent.appendMessage(method
											+ decodeMasked("").intern());
									throw new WTAHighException(
											ReturnCodeSDK.ERROR_TECHNICAL);
								}

								// The whole buffered key is handed to the SEA in one stream; a
								// non-OK code becomes a WTALowException.
								String writeAuthentKeyResp = codeErrorGetter.uniformCode(sea
										.writeAuthentKey(inputStreamCertificateBinary)
										.getReturnCode());
								if (!writeAuthentKeyResp.equals(
										ReturnCodeSDK.OK.getValue())) {
									throw new WTALowException(
											decodeStream("").intern());
								}
							}

							// assignments for test authentication
							SEAAuthData seaAuthData;
							SEAPinData seaPinData;
							seaAuthData = new SEAAuthData();
							seaPinData = new SEAPinData();
							// The PIN is deciphered only when trusted data with content was
							// passed; otherwise the empty SEAPinData is used.
							if (trustedData != null && trustedData.getData() != null) {
								seaPinData = sea.decipherPin(trustedData);
							}

							String pin = seaPinData.getPin();
							// A null PIN is replaced by an empty one, so the auth data never
							// carries null.
							if (pin == null) {
								seaPinData.setPin("");
							}

							seaAuthData.setPin(seaPinData.getPin());
							// The auth context comes from the challenge response, fetched in this
							// run or restored from the client.
							seaAuthData
									.setAuthContext(getChallengeKeyActionResponseObject
											.getSeaAuthContext());

							if (isCancelled()) {
								monitorEvent.appendMessage(method
										+ decodeMasked("").intern());
								throw new WTAHighException(
										ReturnCodeSDK.ERROR_TECHNICAL);
							}

							String seaTrustedAuthContext = getChallengeKeyActionResponseObject
									.getSeaTrustedAuthContext();

							// The SEA runs the test authentication locally; its trusted data
							// output is what the server request below carries.
							SEAResponse responseFromSeaWriteTestAuthentication = sea
									.testAuthentication(
											seaTrustedAuthContext,
											getChallengeKeyActionResponseObject
													.getSeaAuthContext(),
											seaAuthData);

							String testAuthentOK = codeErrorGetter
									.uniformCode(responseFromSeaWriteTestAuthentication
											.getReturnCode());

							if (!testAuthentOK
									.equals(ReturnCodeSDK.OK.getValue())) {
								monitorEvent.appendMessage(decodeMasked("")
										.intern());
								throw new WTALowException(
										decodeStream("")
												.intern());
							}

							seaTerminalInfo = termInfosWrapper
									.getSeaTerminalInformation();

							if (seaTerminalInfo == null) {
								monitorEvent.appendMessage(decodeStream("").intern());
								throw new WTALowException(
										decodeMasked("")
												.intern());
							}
							testAuthenticationRequestObject
									.setSeaId(currentIdentifier);

							testAuthenticationRequestObject
									.setSeaTerminalInformation(seaTerminalInfo);

							testAuthenticationRequestObject
									.setSeaTrustedAuthData(responseFromSeaWriteTestAuthentication
											.getSeatrustedData());

							testAuthenticationRequest
									.setTestAuthenticationAction(testAuthenticationRequestObject);

							try {

								// As with the challenge call, a null body is rethrown as
								// IOException so it maps to ERROR_NETWORK.
								TestAuthenticationResponse testAuthenticationResponse = (TestAuthenticationResponse) taService
										.getApi()
										.testAutenticationAction(
												testAuthenticationRequest)
										.execute().body();

								if (testAuthenticationResponse == null) {
									throw new IOException(
											decodeMasked("")
													.intern());
								}

								testAutenticationResponse = testAuthenticationResponse;
							} catch (IOException ioException) {
								monitorEvent.appendMessage(ioException.getMessage());
								throw new WTAHighException(
										ReturnCodeSDK.ERROR_NETWORK);
							}

							testAuthenticationResponseObject = testAutenticationResponse
									.getResponse();
							// Progress 95 is published before the server code is checked, so a
							// failing server answer has already shown 95.
							progress = 95;

							Integer[] progressInteger = new Integer[3];
							progressInteger[0] = (int) Math.round(progress);
							progressInteger[1] = statusActivation;
							progressInteger[2] = 0;
							publishProgress(progressInteger);

							if (!codeErrorGetter.uniformCode(
									testAuthenticationResponseObject
											.getReturnCode()).equals(
									CodeErrorServer.OK.getValue())) {
								monitorEvent.appendMessage(decodeMasked("").intern());
								throw new WTAServerException(
										testAuthenticationResponseObject
												.getReturnCode(),
										decodeMasked("").intern(),
										testAuthenticationResponseObject
												.getReturnLabel());
							}

							// The server's clear data list, when present, is stored on the client.
							if (testAuthenticationResponseObject
									.getSeaClearDataList() != null) {
								((Enrollment) client)
										.setResponseTestAuthent(testAuthenticationResponseObject
												.getSeaClearDataList());
							}

							if (isCancelled()) {
								throw new WTAHighException(
										ReturnCodeSDK.ERROR_TECHNICAL);
							}
							// Enrolment details are written only after the server accepted the
							// test authentication and no cancel was seen.
							sea.setEndEnrolmentDetails(currentIdentifier, sdkVersion);

							response.setSdkReturnCode(ReturnCodeSDK.OK
									.getValue());
							response.setSdkReturnLabel(ReturnCodeSDK.OK
									.getTag());

							// Status 0 with progress 100 marks success; success also makes the
							// monitor event finish as successful.
							this.statusActivation = 0;
							progress = 100;
							success = true;

							Integer[] progressInteger2 = new Integer[3];
							progressInteger2[0] = (int) Math.round(progress);
							progressInteger2[1] = statusActivation;
							progressInteger2[2] = 0;
							publishProgress(progressInteger2);

							// the stored challenge key response is no longer needed
							if(this.client instanceof Enrollment){
								((Enrollment) this.client).setGetChallengeKeyActionResponseObject(null);
							}

						} else {
							// No current identifier in the SEA ends the run as a WTALowException.
							monitorEvent.appendMessage(decodeStream("").intern());
							throw new WTALowException(
									decodeStream("").intern());
						}
					} else {
						// Missing terminal information with TRC ends the run as a WTALowException
						// before any request is sent.
						monitorEvent.appendMessage(decodeStream("").intern());
						throw new WTALowException(decodeMasked("").intern());
					}
				} else {
					// A task cancelled before it started fails immediately with ERROR_TECHNICAL.
					monitorEvent.appendMessage(method + decodeMasked("").intern());
					throw new WTAHighException(ReturnCodeSDK.ERROR_TECHNICAL);
				}
			} catch (WTALowException wtaLowException) {
				// Every SEA-side failure maps to ERROR_TECHNICAL and status 99, whatever the
				// exception message.
				monitorEvent.appendMessage(wtaLowException.getMethodeLow());
				ReturnCodeSDK returnCode = ReturnCodeSDK.ERROR_TECHNICAL;
				response.setSdkReturnCode(returnCode.getValue());
				response.setSdkReturnLabel(returnCode.getTag());
				statusActivation = 99;
			} catch (WTAHighException wtaHighException) {

				monitorEvent.appendMessage(wtaHighException.getraison().getValue()+ decodeMasked("").intern()+ wtaHighException.getraison().getTag());


				// Only network and technical reasons change the status; any other reason keeps the
				// value set before the throw.
				if (wtaHighException.getraison().equals(ReturnCodeSDK.ERROR_NETWORK)) {
					statusActivation = 91;
				} else if (wtaHighException.getraison().equals(ReturnCodeSDK.ERROR_TECHNICAL)) {
					statusActivation = 99;
				}

				response.setSdkReturnCode(wtaHighException.getraison().getValue());
				response.setSdkReturnLabel(wtaHighException.getraison().getTag());
			} catch (WTAServerException wtaServerException) {
				monitorEvent.appendMessage(decodeStream("").intern() + wtaServerException.getReturnCode() + wtaServerException.getLabelServer());
				
				// The server code is normalised once, then compared against the specific codes;
				// each maps to its own SDK code and status.
				final String returnCode = codeErrorGetter.uniformCode(wtaServerException.getReturnCode());
				
				if (returnCode.equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
					final ReturnCodeSDK returnCodeSDK = ReturnCodeSDK.ERROR_CHECKVERSION_FORCE;
					response.setSdkReturnCode(returnCodeSDK.getValue());
					response.setSdkReturnLabel(returnCodeSDK.getTag());
					statusActivation = 94;
					
					// if the version is TOO OLD, force to upgrade version
					
				} else if (returnCode.equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
					final ReturnCodeSDK returnCodeSDK = ReturnCodeSDK.ERROR_SERVER_MAINTENANCE;
					response.setSdkReturnCode(returnCodeSDK.getValue());
					response.setSdkReturnLabel(returnCodeSDK.getTag());
					statusActivation = 95;
				} else if (returnCode.equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
					
					final ReturnCodeSDK returnCodeSDK = ReturnCodeSDK.ERROR_TIMEOUT;
					response.setSdkReturnCode(returnCodeSDK.getValue());
					response.setSdkReturnLabel(returnCodeSDK.getTag());
					statusActivation = 97;
				} else if (returnCode.equals(CodeErrorServer.SEA_P_TAU_01.getValue()) 
						|| returnCode.equals(CodeErrorServer.SEA_P_TAU_02.getValue())) {

					// For both TAU codes, the server's own code and label are returned. The
					// current challenge response is saved on an Enrollment client, so a later run
					// with params[6] true can resume from it.
					response.setSdkReturnCode(wtaServerException.getReturnCode());
					response.setSdkReturnLabel(wtaServerException.getLabelServer());

					if (client instanceof Enrollment)
						((Enrollment) client).setGetChallengeKeyActionResponseObject(getChallengeKeyActionResponseObject);

					statusActivation = 7;

					if (codeErrorGetter.uniformCode(wtaServerException.getReturnCode()).equals(CodeErrorServer.SEA_P_TAU_02.getValue())) {
						tau02 = true;
					}

				}
				else {
					// Unrecognised server codes are passed through unchanged with status 99.
					response.setSdkReturnCode(wtaServerException.getReturnCode());
					response.setSdkReturnLabel(wtaServerException.getLabelServer());
					statusActivation = 99;				
				} 
				// origin is changed only for server errors, which lets getOrigin distinguish them
				// from local failures.
				origin = decodeStream("").intern();
			} catch (Exception exception) {
				// Catches anything else, such as ClassCastException or NullPointerException raised
				// inside the inner try, as ERROR_TECHNICAL with status 99.
				monitorEvent.appendMessage(exception.getMessage());
				ReturnCodeSDK returnCode = ReturnCodeSDK.ERROR_TECHNICAL;
				response.setSdkReturnCode(returnCode.getValue());
				response.setSdkReturnLabel(returnCode.getTag());
				statusActivation = 99;
			} finally {
				// Runs on success and on every handled error, after the catch blocks have set the
				// status, so the client always receives the final status and tau02 flag.
				publishProgress((int) Math.round(progress), statusActivation, tau02 ? 1 : 0);
			}
		} finally {
			// Runs even if the inner block throws, so the monitor event is always closed.
			monitorEvent.finish(success);
		}
		// The response holds OK or the mapped error code and label.
		return response;
	}

	/**
	 * <b><i>protected methods</i></b>
	 */

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// Runs on the UI thread. It reads the statusActivation field rather than values[1], so it
		// reflects the field's value when the callback runs. That status is normalised and
		// converted with getErrorCodeHigh; values[0] becomes the progress and values[2] the tau02
		// flag.
		if (client instanceof Enrollment) {
			CodeErrorGetter codeErrorGetter = new CodeErrorGetter();
			Enrollment eClient = (Enrollment) client;
			eClient.setStatusActivation(codeErrorGetter
					.getErrorCodeHigh(codeErrorGetter
							.uniformCode(String.valueOf(statusActivation))));

			eClient.setProgress(values[0]);
			eClient.setTau02(values[2]);
		}
	}

}
