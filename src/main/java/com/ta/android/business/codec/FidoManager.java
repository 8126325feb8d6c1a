package com.ta.android.business.codec;

import android.content.Context;

import com.alremex.bfi.sea.settings.CipherSettings;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.fido.trustdesigner.sesametouchmanager.FidoSesameActivity;
import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.device.DeviceInfo;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.MethodException;
import com.ta.android.business.errors.NestedException;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.sync.HandoffGate;
import com.ta.android.business.sync.status.SdkResultCode;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.ta.android.protocol.IFidoBiometryCallback;
import com.ta.android.protocol.IFidoCallback;

/**
 * The FidoManager handles FIDO registration, authentication and finger
 * enrolment through the sesameTouch library.
 */

public final class FidoManager {

	/**
	 * The application context is used for the call to sesametouch.
	 */
	private final Context appContext;

	/**
	 * A handle to the persistent storage
	 */
	private final AppConfig fidoStorage;

	/**
	 * Timer used to ensure that calls to sesametouch.STInformation are not
	 * issued too frequently
	 */
	private long lastInformationTime = 0L;

	/**
	 * The most recent information returned by the fingerprint reader: the
	 * result code and the number of enrolled fingers.
	 */
	private CipherSettings information;

	/**
	 * Opaque blob returned from the last successful authentication or
	 * registration call.
	 * 
	 * @see #authenticate
	 */
	String token;

	/**
	 * Opaque blob returned from the last successful authentication or
	 * registration call.
	 * 
	 * @see #authenticate
	 */
	String challenge;

	/*
	 * Sequence counters updated on each call. sequenceIndex always stays odd
	 * and sequenceIndexNext even, so the failing branches guarded by their
	 * parity are never taken.
	 */
	static int sequenceIndex = 1;
	static int sequenceIndexNext = 0;

	/* Encoded character table and key used by decodeString */
	private static char[] charTable = {};
	private static long xorKey = 4147022189492064032L;

	/**
	 * Construct an instance of the FidoManager.
	 * 
	 * @param context
	 *            Context used for the calls to sesameTouch
	 * @param storage
	 *            Persistent storage
	 */

	public FidoManager(Context context, AppConfig storage) {
		this.appContext = context;
		this.fidoStorage = storage;
	}

	/**
	 * Retrieve the identifier for the current device.
	 * 
	 * @return Identifier for the currently active, or stored if non-active,
	 *         device
	 * @throws DetailException
	 */
	private String getCurrentIdentifier() throws DetailException {
		MonitorEvent monitorEvent = Monitor.createEvent(
				Monitor.Tags.SDK.getTag(),
				Monitor.Method.GET_CURRENT_IDENTIFIER, false);
		String retValue;

		try {
			retValue = fidoStorage.readIdentifier();
		} catch (EncodedException e) {
			monitorEvent.appendMessage(e.getMessage());
			monitorEvent.fail();
			throw new DetailException(e.getMessage(),
					Monitor.Method.GET_CURRENT_IDENTIFIER,
					Code.RC_81_DECRYPTION_FAILURE.getCode());
		}
		int next = sequenceIndex + 75;
		sequenceIndexNext = next % 128;
		next = sequenceIndexNext + 113;
		sequenceIndex = next % 128;
		if ((next % 2 == 0 ? 'A' : 'b') != 'b') {
			int x = 38 / 0;
		}
		return retValue;
	}

	/**
	 * Add finger of the desired type to the current user
	 * 
	 * @param type
	 *            Finger type
	 * @param biometryCallback
	 *            Callback used to handle notifications during the enrolment
	 * @throws NestedException
	 *             Underlying code exception
	 */
	public void addFinger(int type,
			final IFidoBiometryCallback biometryCallback) throws NestedException {
		final MonitorEvent monitorEvent = Monitor.createEvent(
				Monitor.Tags.SDK.getTag(),
				Monitor.Method.ST_ADD_FINGER,
				false);
		/*
		 * A non-zero type enrols with mode 2, otherwise mode 1 is used
		 */
		try {

			if ((type == 0 ? 'b' : '+') != 'b') {

				enrol(2, biometryCallback);

				int next = sequenceIndexNext + 77;
				sequenceIndex = next % 128;

				if ((next % 2 == 0 ? true : false)) {
					Object nullObject = null;
					nullObject.hashCode();
				}

				return;
			}
			int next = sequenceIndexNext + 37;
			sequenceIndex = next % 128;
			if ((next % 2 == 0 ? 13 : 21) != 13) {
				enrol(1, biometryCallback);
				return;
			}
			enrol(0, biometryCallback);
		} catch (NestedException enrolError) {
			monitorEvent.appendMessage(enrolError.getMessage());
			monitorEvent.fail();
			throw enrolError;
		}
	}

	/**
	 * Retrieve the number of currently enrolled fingers
	 * 
	 * @return The number of fingers enrolled in the current user profile
	 * @throws MethodException
	 */
	public int getFingerCount() throws MethodException {
		int fingerCount = -2147483648;
		int next = sequenceIndexNext + 105;
		sequenceIndex = next % 128;
		MonitorEvent monitorEvent;
		if (next % 2 != 0) {
			monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(),
					Monitor.Method.ST_FINGER_COUNT, false);
		} else {
			monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(),
					Monitor.Method.ST_FINGER_COUNT, true);
		}
		CipherSettings cipherSettings;
		try {
			cipherSettings = refreshInformation();
		} catch (NestedException e) {
			monitorEvent.appendMessage(e.getMessage());
			monitorEvent.fail();
			throw e;
		} catch (MethodException e1) {
			monitorEvent.appendMessage(e1.getMessage());
			monitorEvent.fail();
			throw e1;
		}
		next = sequenceIndexNext + 83;
		sequenceIndex = next % 128;
		if (cipherSettings == null) {
			monitorEvent.appendMessage(decodeString((char) 0, 56, 12)
					.intern());
			monitorEvent.fail();
		} else {

			next = sequenceIndexNext + 125;
			sequenceIndex = next % 128;

			boolean resultOk = SdkResultCode.ST_OK.equals(cipherSettings.getResultCode());
			if (next % 2 == 0) {
				int x = 15 / 0;
			}
			if (resultOk) {
				fingerCount = cipherSettings.getFingerCount();
				next = sequenceIndexNext + 115;
				sequenceIndex = next % 128;
			} else

			{
				monitorEvent.appendMessage(String.valueOf(cipherSettings
						.getResultCode()));
				monitorEvent.fail();
				throw new NestedException(cipherSettings.getResultCode(),
						Monitor.Method.ST_FINGER_COUNT);
			}
		}
		return fingerCount;
	}

	/**
	 * Retrieve the last known authentication token
	 * 
	 * @return The latest known authentication token, or null if none exists
	 */
	public String getToken() {
		int next = sequenceIndexNext + 95;
		sequenceIndex = next % 128;

		String existingToken;
		existingToken = token;
		next = sequenceIndexNext + 79;
		sequenceIndex = next % 128;
		if ((next % 2 == 0 ? 51 : 82) != 51) {
			return existingToken;
		}
		Object nullObject = null;
		nullObject.hashCode();
		return existingToken;
	}

	/**
	 * Enrol the user with the specified finger type and notify any callbacks
	 * established.
	 * <p/>
	 * Internal listeners are established that pass the notifications on to
	 * the given callback
	 * 
	 * @param type
	 *            The finger type
	 * @param biometryCallback
	 *            Callback to be notified on certain events
	 * @throws NestedException
	 */
	private void enrol(final int type,
			final IFidoBiometryCallback biometryCallback) throws NestedException {
		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK
				.getTag(), Monitor.Method.ST_ENROL, false);
		final sesameTouch stManager = sesameTouch.getInstance(appContext);

		/*
		 * Set listeners and callbacks before the call to interact with the
		 * sesameTouch library
		 */
		sesameTouch.setmListenerSTEnrolStatus(new EnrolStatusListener(
				biometryCallback));

		sesameTouch.setmListenerSTEnrolFinish(new EnrolFinishListener(
				biometryCallback));

		/*
		 * We expect the outcome to be delivered to the specified callbacks
		 */
		SdkResultCode enrolmentResult = SdkResultCode.fromCode(stManager
				.STEnrol(type, 30));
		if (!SdkResultCode.ST_OK.equals(enrolmentResult)) {
			monitorEvent
					.appendMessage(decodeString('\u1766', 50, 6).intern());
			monitorEvent.fail();
			throw new NestedException(enrolmentResult, Monitor.Method.ST_ENROL);
		}
		int next = sequenceIndexNext + 21;
		sequenceIndex = next % 128;
		if ((next % 2 != 0 ? 1 : 0) != 1) {
			Object[] nullArray = null;
			int length = nullArray.length;
		}
	}

	/**
	 * Decode a string from the character table. Each character is combined
	 * by XOR with the key multiplied by its position and with the given mask.
	 * 
	 * @param row
	 *            Character mask applied to every position
	 * @param offset
	 *            Start position of the string within the table
	 * @param length
	 *            Length of the string
	 * @return The decoded string
	 */
	private static String decodeString(char row, int offset,
			int length) {
		char[] buffer = new char[length];
		for (int x = 0; x < length; x++) {
			int next = sequenceIndex + 109;
			sequenceIndexNext = next % 128;
			buffer[x] = (char) (charTable[offset + x] ^ x * xorKey ^ row);
		}
		String decoded = new String(buffer);
		int next = sequenceIndexNext + 33;
		sequenceIndex = next % 128;
		if ((next % 2 == 0 ? 60 : 73) != 73) {
			Object[] nullArray = null;
			int nullLength = nullArray.length;
		}
		return decoded;

	}

	/**
	 * Get the information relating to the current state of the fingerprint
	 * reader. Result will be stored in {@code this.information}
	 * 
	 * @return Latest information from the fingerprint reader
	 * @throws MethodException
	 */
	public CipherSettings refreshInformation() throws MethodException {
		int next = sequenceIndexNext + 19;
		sequenceIndex = next % 128;
		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.ST_INFORMATION, false);
		boolean callInformation;

		if (((System.currentTimeMillis() - lastInformationTime) > 5000L ? 18 : 82) != 82) {
			next = sequenceIndex + 125;
			sequenceIndexNext = next % 128;
			callInformation = true;
			next = sequenceIndex + 105;
			sequenceIndexNext = next % 128;
		} else

		{
			callInformation = false;
		}
		if (callInformation) {
			CipherSettings latestInformation = new CipherSettings();

			/*
			 * We process the notification from the sesameTouch listener using
			 * a handoff gate to ensure we wait until the operation has
			 * completed.
			 */
			final HandoffGate signal = new HandoffGate();
			sesameTouch.setmListenerSTInformationFinish(new FingerInformationListener(latestInformation, signal));
			try {
				sesameTouch stManager = sesameTouch.getInstance(appContext);
				SdkResultCode informationResult = SdkResultCode.fromCode(stManager.STInformation());
				if (SdkResultCode.ST_OK.equals(informationResult)) {
					signal.release();
				} else {
					monitorEvent.appendMessage(String.valueOf(informationResult));
					monitorEvent.fail();
					throw new NestedException(informationResult, Monitor.Method.ST_INFORMATION);
				}
			} catch (InterruptedException e) {
				/* Do nothing here */
			}
			if (signal.getInterrupted()) {
				String message = decodeString((char) 0, 0, 11).intern();
				monitorEvent.appendMessage(message);
				monitorEvent.fail();
				throw new MethodException(message, Monitor.Method.ST_INFORMATION);
			}
			information = latestInformation;
			lastInformationTime = System.currentTimeMillis();
		}

		return information;

	}

	/**
	 * Read the FIDO status stored for the current identifier
	 * 
	 * @return The stored state, NOT_REGISTERED if none or an unknown one is
	 *         stored, or null if there is no identifier
	 * @throws DetailException
	 */
	public ResponseHelper.RegistrationState getFidoStatus()
			throws DetailException {
		MonitorEvent monitorEvent = Monitor.createEvent(
				Monitor.Tags.SDK.getTag(),
				Monitor.Method.GET_FIDO_STATUS, false);
		String identifier = getCurrentIdentifier();
		ResponseHelper.RegistrationState state = null;
		if (identifier == null) {
			int next = sequenceIndex + 11;
			sequenceIndexNext = next % 128;
			int offset;
			int length;
			if ((next % 2 != 0 ? 1 : 0) != 1) {
				offset = 110;
				length = 16;
			} else {
				offset = 117;
				length = 125;
			}
			monitorEvent.appendMessage(decodeString('\u28e6', offset, length)
					.intern());
			monitorEvent.fail();
		} else {
			try {
				String storedState = fidoStorage.readState(identifier);
				if (storedState == null) {
					return ResponseHelper.RegistrationState.NOT_REGISTERED;
				}
				int next = sequenceIndexNext + 95;
				sequenceIndex = next % 128;
				state = ResponseHelper.RegistrationState.valueOf(storedState);
				if (next % 2 == 0) {
					Object[] nullArray = null;
					int length = nullArray.length;
				}
				next = sequenceIndex + 13;
				sequenceIndexNext = next % 128;
				return state;
			} catch (IllegalArgumentException e) {
				/* An unknown stored value counts as not registered */
				state = ResponseHelper.RegistrationState.NOT_REGISTERED;
			} catch (EncodedException e) {
				monitorEvent.appendMessage(e.getMessage());
				monitorEvent.fail();
				throw new DetailException(e.getMessage(),
						Monitor.Method.GET_FIDO_STATUS,
						Code.RC_81_DECRYPTION_FAILURE.getCode());
			}
		}
		return state;
	}

	/**
	 * Authenticate the user using their finger
	 * 
	 * @param secret
	 * @param type
	 * @param id
	 * @param authCallback
	 * @throws NestedException
	 */
	public void authenticate(String secret, String type, String id,
			final IFidoCallback authCallback) throws NestedException {
		final MonitorEvent monitorEvent = Monitor.createEvent(
				Monitor.Tags.SDK.getTag(),
				Monitor.Method.ST_AUTHENTICATE, false);
		if (secret != null) {
			if (type != null) {
				if (id == null) {
					monitorEvent.appendMessage(decodeString((char) 0, 83, 15)
							.intern());
					monitorEvent.fail();
					return;
				}

				if (authCallback == null) {
					int next = sequenceIndexNext + 53;
					sequenceIndex = next % 128;
					monitorEvent.appendMessage(((next % 2 == 0 ? 25 : 90) != 25
							? decodeString('\u3c05', 36, 14)
							: decodeString('\u3c05', 65, 115)).intern());
					monitorEvent.fail();
					next = sequenceIndexNext + 19;
					sequenceIndex = next % 128;
					if (next % 2 == 0) {
						int x = 6 / 0;
					}
					return;
				}

				sesameTouch stManager = sesameTouch.getInstance(appContext);

				// All listeners are created and set before the
				// initiating call is made
				//
				FidoSesameActivity.setmListenerSTAuthentFinish(new FidoSesameActivity.OnSTAuthentFinishListener() {
					public void STAuthentFinish(int code,
							String token, String challenge) {
						final SdkResultCode resultCode = SdkResultCode
								.fromCode(code);

						final SdkCommonResponse resp = new SdkCommonResponse(
								resultCode);
						if (SdkResultCode.ST_OK.equals(resultCode)) {
							FidoManager.this.token = token;
							FidoManager.this.challenge = challenge;
							authCallback.onSuccess(resp);
						} else {
							authCallback.onError(resp);
						}
					}
				});
				int retValue;
				retValue = stManager.STFidoAuthent(30, type, secret, id);

				SdkResultCode callResult = SdkResultCode.fromCode(retValue);
				if (!SdkResultCode.ST_OK.equals(callResult)) {
					monitorEvent.appendMessage(decodeString('\u1766', 50, 6)
							.intern());
					monitorEvent.fail();
					throw new NestedException(
							callResult,
							Monitor.Method.ST_AUTHENTICATE);
				}
				return;
			}
			monitorEvent.appendMessage(decodeString('\u3d03', 68, 15).intern());
			monitorEvent.fail();
			return;
		}
		int next = sequenceIndex + 83;
		sequenceIndexNext = next % 128;
		monitorEvent.appendMessage((next % 2 != 0
				? decodeString((char) 0, 108, 30)
				: decodeString((char) 0, 11, 11)).intern());
		monitorEvent.fail();
	}

	/**
	 * Store the specified FIDO status in persistent storage
	 * 
	 * @param state
	 * @return True if the state was successfully stored
	 * @throws DetailException
	 */
	public boolean setFidoStatus(ResponseHelper.RegistrationState state)
			throws DetailException {
		int next = sequenceIndex + 29;
		sequenceIndexNext = next % 128;
		MonitorEvent monitorEvent = Monitor.createEvent(
				Monitor.Tags.SDK.getTag(),
				Monitor.Method.SET_FIDO_STATUS, false);

		boolean retValue = false;

		final String identifier = getCurrentIdentifier();

		if (state == null) {
			monitorEvent
					.appendMessage(decodeString((char) 0, 98, 12)
							.intern());
			monitorEvent.fail();
		} else if ((null == identifier ? 37 : '#') != 37) {
			final String prefixedKey = DeviceInfo.buildPrefixedKey();
			retValue = fidoStorage.storeState(identifier, state.name(),
					prefixedKey);
		} else {
			monitorEvent.appendMessage(decodeString('\u28e6',
					110, 16).intern());
			monitorEvent.fail();
			next = sequenceIndex + 15;
			sequenceIndexNext = next % 128;
		}
		next = sequenceIndexNext + 93;
		sequenceIndex = next % 128;

		return retValue;
	}

	/**
	 * Inform the library that we expect a Registration request to be received.
	 * On success the status is stored and the token and challenge are kept.
	 * 
	 * @param secret
	 * @param title
	 * @param callback
	 * @throws NestedException
	 */
	public void register(String secret, String title,
			final IFidoCallback callback) throws NestedException {
		MonitorEvent monitorEvent;
		int next = sequenceIndexNext + 5;
		sequenceIndex = next % 128;
		if (next % 2 == 0) {
			monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(),
					Monitor.Method.ST_REGISTER, true);
		} else {
			monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(),
					Monitor.Method.ST_REGISTER, false);
		}
		if (secret == null) {
			next = sequenceIndexNext + 111;
			sequenceIndex = next % 128;

			monitorEvent.appendMessage(decodeString((char) 0, 11,
					11).intern());
			monitorEvent.fail();
			return;
		}
		if (title == null) {
			monitorEvent.appendMessage(decodeString((char) 0, 22, 14).intern());
			monitorEvent.fail();
			return;
		}
		if (callback != null) {
			final sesameTouch stManager = sesameTouch.getInstance(appContext);

			FidoSesameActivity.setmListenerSTRegisterFinish(new RegisterListener(
					this, callback));
			int retValue = stManager.STFidoRegister(30,
					secret, title);
			SdkResultCode callResult = SdkResultCode
					.fromCode(retValue);
			if (!SdkResultCode.ST_OK.equals(callResult)) {
				monitorEvent.appendMessage(decodeString('\u1766', 50, 6)
						.intern());
				monitorEvent.fail();
				throw new NestedException(
						callResult,
						Monitor.Method.ST_REGISTER);
			}
			return;
		}
		next = sequenceIndexNext + 31;
		sequenceIndex = next % 128;
		if (next % 2 == 0) {
			monitorEvent.appendMessage(decodeString('\u3c05', 76, 94).intern());
			monitorEvent.fail();
			return;
		}
		monitorEvent.appendMessage(decodeString('\u3c05', 36, 14).intern());
		monitorEvent.fail();
	}

	/**
	 * Obtain the latest challenge from the last FIDO operation
	 * 
	 * @return Latest challenge, or null if none exists
	 */
	public String getChallenge() {
		int next = sequenceIndexNext + 77;
		sequenceIndex = next % 128;
		String existingChallenge = challenge;
		next = sequenceIndexNext + 103;
		sequenceIndex = next % 128;
		if ((next % 2 == 0 ? 0 : 1) != 1) {
			int x = 29 / 0;
		}
		return existingChallenge;

	}

}
