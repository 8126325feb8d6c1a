package com.alremex.ta.security.blackandwhite;

import android.content.Context;

import com.alremex.ta.security.blackandwhite.exception.BlackAndWhiteException;
import com.alremex.ta.security.blackandwhite.handler.IDSPanicHandler;
import com.ta.android.ResponseCodes;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.exceptions.IntegrityException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;
import com.talnora.fpl.ita.secu.bw.client.channel.ChannelParameters;
import com.talnora.fpl.ita.secu.bw.client.channel.SecureChannel;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelException;
import com.talnora.fpl.ita.secu.bw.client.crypto.CryptoAPI;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotInitializedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotLoadedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhitePanicException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.ClientException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.CompromiseInitException;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeListener;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeState;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;
import com.talnora.fpl.ita.secu.bw.client.safe.keystore.KeystoreType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class BlackAndWhiteAPIManager {

	private CryptoAPI crypto;
	private static SafeSession safeV1;
	private static SafeListener callBack;
	private SafeSession safe;
	private Date expirationDate;

	private static boolean safeV1Reinitialized = false;
	private static boolean safeReinitialized = false;

	/* Rolling state driving the control-flow checks of every method */
	private static int rollingSeed = 1;
	private static int rollingIndex = 0;

	/* Encoded characters of the obfuscated literals */
	private static char[] encodedChars = {};
	/* Key of the XOR-encoded literals */
	private static long xorKey = 282605898442885534L;

	private static final String safeBWAlias = "";
	private static final String BW_NOT_LOADED = "";
	private static final String BOOT = "";
	private static final String PANIC = "";

	private Date getExpirationDate() {
		rollingSeed = (rollingIndex + 59) % 128;
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_EXPIRATION_DATE, false);

		Date date = null;
		try {
			final Date expirationDate = this.safe.getTimestamp();

			final Calendar cal = Calendar.getInstance();
			cal.setTime(expirationDate);
			cal.add(Calendar.YEAR, -1);
			cal.add(Calendar.MONTH, -6);
			date = cal.getTime();
		} catch (SafeBaseException ex) {
			monitor.appendMessage(ex.getMessage());
			monitor.fail();
		}

		rollingSeed = (rollingIndex + 31) % 128;
		return date;
	}

	/**
	 * Returns the safe API instance of this manager. If not already
	 * initialized, initializes it.
	 *
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 * @return the safe API
	 * @throws SafeBaseException if the safe initialization fails.
	 */
	public SafeSession getSafeAPI() throws SafeBaseException {
		rollingSeed = (rollingIndex + 31) % 128;
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_SAFE_API, false);

		try {
			if (this.safe == null) {
				this.safe = initSafeAPI(decodeXor("").intern());
			}
		} catch (final BlackAndWhiteException e) {
			monitor.appendMessage(e.getMessage());
			monitor.fail();
			throw new SafeBaseException(decodeXor("").intern(), e);
		}
		rollingIndex = (rollingSeed + 97) % 128;
		if (rollingIndex % 2 == 0) {
			return this.safe;
		}
		throw null;
	}

	/**
	 * Returns the default safe API static instance. If not already initialized,
	 * initializes it.
	 *
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 * @return the safe API
	 * @throws BlackAndWhiteException if initialization fails.
	 */
	public static SafeSession initSafeAPI() throws BlackAndWhiteException {
		rollingSeed = (rollingIndex + 89) % 128;
		if (safeV1 == null) {
			safeV1 = initSafeAPI(null);
			rollingSeed = (rollingIndex + 45) % 128;
		}
		return safeV1;
	}

	/**
	 * Initializes a safe API instance, reinitializing it when it is in error.
	 *
	 * @param safeBWAlias the safe alias, or null for the default safe
	 * @return the safe API
	 * @throws BlackAndWhiteException if initialization fails.
	 */
	public static SafeSession initSafeAPI(final String safeBWAlias) throws BlackAndWhiteException {
		rollingSeed = (rollingIndex + 113) % 128;
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.INIT_SAFE_API);

		if (safeBWAlias != null) {
			rollingIndex = (rollingSeed + 31) % 128;
			safeReinitialized = false;
		} else {
			safeV1Reinitialized = false;
		}

		final KeystoreType wantedSafeVersion =
				KeystoreType.SEED_KEYSTORE_BASED_SAFE;

		SafeSession safe;
		try {
			createCallback();
			safe = BlackWhiteAPI.getSafeInstance(callBack, wantedSafeVersion, safeBWAlias);

			if (safe.getState().equals(SafeState.READY)) {
				monitor.appendMessage(decodeLiteral(true, new int[]{}, "").intern());
				monitor.success();
				return safe;
			}
			if (!safe.getState().equals(SafeState.ERROR)) {
				monitor.appendMessage(decodeLiteral(true, new int[]{}, "").intern() + safe.getState());
				throw new BlackAndWhiteException(decodeLiteral(true, new int[]{}, "").intern() + safe.getState());
			}

			/* the safe is in error: reinitialize it */
			monitor.appendMessage(decodeLiteral(false, new int[]{}, "").intern());
			safe.reset(callBack);
			safe.reinitialize(callBack);
			if (safeBWAlias == null) {
				safeV1Reinitialized = true;
				return safe;
			}
		} catch (final BlackWhitePanicException | BlackWhiteNotInitializedException | SafeBaseException e) {
			monitor.appendMessage(e.getMessage());
			monitor.fail();
			throw new BlackAndWhiteException(decodeXor("").intern() + monitor.getMessage()
					+ decodeLiteral(true, new int[]{}, "").intern() + e.getMessage()
					+ decodeLiteral(false, new int[]{}, "").intern() + e.getClass().getCanonicalName());
		}

		final int seed = rollingSeed;
		rollingIndex = (seed + 53) % 128;
		safeReinitialized = true;
		rollingIndex = (seed + 1) % 128;
		return safe;
	}

	/**
	 * Returns the crypto API instance of BlackWhite API.
	 *
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 * @return the crypto API
	 * @throws ClientException if the crypto API cannot be retrieved
	 */
	public CryptoAPI getCryptoAPI()
			throws ClientException {
		rollingSeed = (rollingIndex + 101) % 128;
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.GET_CRYPTO_API);

		if (this.crypto == null) {
			rollingIndex = (rollingSeed + 71) % 128;
			try {
				this.crypto = BlackWhiteAPI.getCryptoAPI();
			} catch (final ClientException e) {
				this.crypto = null;
				monitor.appendMessage(e.getClass().getName());
				monitor.appendMessage(e.getMessage());
				monitor.fail();

				throw new ClientException(
						decodeLiteral(false, new int[]{}, "").intern());
			}
			if (rollingIndex % 2 != 0) {
				throw null;
			}
		}
		return this.crypto;
	}

	/**
	 * Checks whether BlackWhite API reports a panic.
	 *
	 * @return false if BW is active and no compromise is reported, true otherwise
	 */
	public boolean checkPanic() {
		if (!BlackWhiteAPI.isPanicked()) {
			rollingIndex = (rollingSeed + 27) % 128;
			if (rollingIndex % 2 != 0) {
				BlackWhiteAPI.isReady();
				throw null;
			}
			if (BlackWhiteAPI.isReady()) {
				rollingSeed = (rollingIndex + 31) % 128;
				if (rollingSeed % 2 != 0) {
					return false;
				}
				throw null;
			}
		}
		rollingIndex = (rollingSeed + 73) % 128;
		return true;
	}

	/**
	 * Initializes BlackWhite API.
	 *
	 * @return true if BlackWhite API is ready, false otherwise
	 * @throws IntegrityException if the safe initialization fails
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 */
	public boolean initBWAPI(final Context context, final ResponseHelper business)
			throws IntegrityException {
		rollingIndex = (rollingSeed + 59) % 128;
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.INIT_BW_API);

		boolean initialized = true;
		try {
			try {
				if (!BlackWhiteAPI.isLoaded() && !BlackWhiteAPI.loadNativeLibrary(context)) {
					monitor.appendMessage(decodeXor("")
							.intern());
					initialized = false;
				} else if (!BlackWhiteAPI.isInitialized() && !BlackWhiteAPI.initialize(context)) {
					monitor.appendMessage(decodeXor("")
							.intern());
					initialized = false;
				} else if (!BlackWhiteAPI.isReady()) {
					monitor.appendMessage
							(decodeLiteral(false, new int[]{}, "").intern());
					initialized = false;
				} else if (this.safe == null) {
					/* initialize panic detector */
					BlackWhiteAPI.getPanicRegistry().registerPanic(
							new IDSPanicHandler(business));
					/* get safe api */
					this.safe = initSafeAPI(decodeXor("").intern());
					/* get the expiration date to check */
					this.expirationDate = getExpirationDate();
				} else {
					monitor.appendMessage
							(decodeXor("").intern());
					rollingIndex = (rollingSeed + 87) % 128;
				}
			} catch (final ClientException | BlackAndWhiteException e) {
				monitor.appendMessage(e.getMessage());
				monitor.fail();
				throw new IntegrityException(decodeXor("")
						.intern()
						+ monitor.getMessage()
						+ decodeLiteral(true, new int[]{}, "").intern()
						+ e.getMessage()
						+ decodeLiteral(false, new int[]{}, "").intern()
						+ e.getClass().getCanonicalName(), Monitor.Method.INIT_BW_API,
						ResponseCodes.Code.RC_81_SAFE_FAILED.getLabel());
			}
		} catch (final Throwable e) {
			monitor.finish(false);
			throw e;
		}
		monitor.finish(initialized);
		return initialized;
	}

	/**
	 * Gets an instance of a secure channel using BlackWhite API.
	 *
	 * @param channelParameters a secure channel parameters object
	 * @return a secure channel implementation
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 */
	public SecureChannel getSecureChannel(
			final ChannelParameters channelParameters)
			throws BlackWhiteNotInitializedException, ChannelException, BlackWhitePanicException {
		rollingSeed = (rollingIndex + 105) % 128;
		final SecureChannel channel = BlackWhiteAPI.getSecureChannel(channelParameters);
		rollingSeed = (rollingIndex + 11) % 128;
		if (rollingSeed % 2 != 0) {
			return channel;
		}
		int i = 24 / 0;
		return channel;
	}

	/**
	 * Retrieves the compromises reported by BlackWhite API.
	 *
	 * @return the list of compromises, empty if they cannot be retrieved
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 */
	public int[] getCompromises() {
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.GET_COMPROMISES);

		int[] compromises = {};
		try {
			compromises = BlackWhiteAPI.getCompromises();
			monitor.appendMessage(decodeXor("").intern() + Arrays.toString(compromises));
			monitor.success();
		} catch (final CompromiseInitException | BlackWhiteNotLoadedException | BlackWhiteNotInitializedException e) {
			monitor.appendMessage(e.getMessage());
			monitor.fail();
			rollingIndex = (rollingSeed + 51) % 128;
			return compromises;
		}
		rollingIndex = (rollingSeed + 101) % 128;
		rollingIndex = (rollingSeed + 51) % 128;
		return compromises;
	}

	/**
	 * Retrieves BW version.
	 *
	 * @return the version as string.
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 */
	public static String getVersionBW() {
		rollingSeed = (rollingIndex + 65) % 128;
		final MonitorEvent monitor;
		if (rollingSeed % 2 == 0) {
			monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor
					.Method.GET_VERSION_BW, true);
		} else {
			monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_VERSION_BW, false);
		}
		String bwVersion;
		try {
			bwVersion = BlackWhiteAPI.getVersion();
		} catch (final BlackWhiteNotLoadedException e) {
			monitor.appendMessage(e.getMessage());
			monitor.fail();
			bwVersion = decodeLiteral(false, new int[]{}, "").intern();
		}
		rollingSeed = (rollingIndex + 111) % 128;
		if (rollingSeed % 2 != 0) {
			return bwVersion;
		}
		throw null;
	}

	/**
	 * Returns whether the default safe had to be reinitialized.
	 *
	 * @return true if the default safe was found in error and reinitialized,
	 * false otherwise
	 */
	public static boolean isSafeV1Reinitialized() {
		final int index = rollingIndex;
		boolean reinitialized;
		rollingSeed = (index + 115) % 128;
		if (rollingSeed % 2 == 0) {
			reinitialized = BlackAndWhiteAPIManager.safeV1Reinitialized;
			int i = 84 / 0;
		} else {
			reinitialized = BlackAndWhiteAPIManager.safeV1Reinitialized;
		}
		rollingSeed = (index + 91) % 128;
		return reinitialized;
	}

	/**
	 * Returns whether the aliased safe had to be reinitialized.
	 *
	 * @return true if the aliased safe was found in error and reinitialized,
	 * false otherwise
	 */
	public static boolean isSafeReinitialized() {
		rollingIndex = (rollingSeed + 15) % 128;
		if (rollingIndex % 2 == 0) {
			return BlackAndWhiteAPIManager.safeReinitialized;
		}
		throw null;
	}

	/**
	 * Checks if the safe is EXPIRED.
	 *
	 * @return true if the safe is EXPIRED, false otherwise
	 */
	boolean isSafeExpired() {
		rollingSeed = (rollingIndex + 77) % 128;
		boolean isStartKo;
		if (!this.safe.getState().equals(SafeState.EXPIRED)) {
			isStartKo = false;
		} else {
			rollingIndex = (rollingSeed + 105) % 128;
			isStartKo = true;
		}
		return isStartKo;
	}

	/**
	 * Checks the safe expiration date.
	 *
	 * @return true if no expiration date is known or it has passed, false otherwise
	 */
	boolean checkExpirationDate() {
		final Date now = new Date();
		final Date expirationDate = this.expirationDate;
		if (expirationDate != null) {
			rollingIndex = (rollingSeed + 11) % 128;
			if (rollingIndex % 2 != 0) {
				expirationDate.before(now);
				throw null;
			}
			if (!expirationDate.before(now)) {
				return false;
			}
		}
		rollingIndex = (rollingSeed + 97) % 128;
		return true;
	}

	/* Creates the safe callback; it ignores every notification */
	private static void createCallback() {
		callBack = new SafeListener() {
			@Override
			public final void onBlocked(final SafeSession safeApi) {
			}

			@Override
			public final void onExpired(final SafeSession safeApi) {
			}

			@Override
			public final void onNotReady(final SafeSession safeApi) {
			}

			@Override
			public final void onReady(final SafeSession safeApi) {
			}

			@Override
			public final void onError(final SafeSession safeApi, final SafeBaseException error) {
			}

			@Override
			public final void onClosed(final SafeSession safeApi) {
			}
		};
		rollingSeed = (rollingIndex + 77) % 128;
	}

	/**
	 * Reinitialize the safe api.
	 *
	 * @throws BlackAndWhiteException Exception thrown when an error occurs.
	 */
	void reinitSafe() throws BlackAndWhiteException {
		rollingSeed = (rollingIndex + 117) % 128;
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.REINIT_SAFE, false);
		try {
			this.safe.reset(callBack);
			this.safe.reinitialize(callBack);
			if (!this.safe.getState().equals(SafeState.READY)) {
				monitor.appendMessage(decodeXor("").intern()
						+ this.safe.getState());
				monitor.fail();
				throw new BlackAndWhiteException(decodeLiteral(true, new int[]{}, "").intern()
						+ this.safe.getState());
			}
		} catch (final SafeBaseException e) {
			monitor.appendMessage(e.getMessage());
			monitor.fail();
			throw new BlackAndWhiteException(decodeLiteral(true, new int[]{}, "").intern()
					+ monitor.getMessage());
		}
		rollingIndex = (rollingSeed + 81) % 128;
		if (rollingIndex % 2 == 0) {
			return;
		}
		throw null;
	}

	/**
	 * Retrieves BW compromise type.
	 *
	 * @return the compromise type as string.
	 * @see com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI
	 */
	public static String getCompromiseType() {
		rollingIndex = (rollingSeed + 93) % 128;
		final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_COMPROMISE_TYPE, false);

		String compromiseType = null;
		if (!BlackWhiteAPI.isReady()) {
			compromiseType = decodeLiteral(true, new int[]{}, "").intern();
			rollingSeed = (rollingIndex + 103) % 128;
		}
		if (BlackWhiteAPI.isPanicked()) {
			compromiseType = decodeLiteral(false, new int[]{}, "").intern();
		}
		monitor.success();
		rollingIndex = (rollingSeed + 75) % 128;
		if (rollingIndex % 2 == 0) {
			return compromiseType;
		}
		throw null;
	}

	private static String decodeXor(final String xorstr) {
		// The first commit's encoded literals are empty: they are returned as they are.
		if (xorstr.isEmpty()) {
			return xorstr;
		}
		Object encoded = xorstr;
		rollingSeed = (rollingIndex + 29) % 128;
		if (xorstr != null) {
			rollingIndex = (rollingSeed + 51) % 128;
			if (rollingIndex % 2 != 0) {
				xorstr.toCharArray();
				throw null;
			}
			encoded = xorstr.toCharArray();
		}

		char[] chars = (char[]) encoded;
		long key = (char) chars[0];
		char[] array = new char[chars.length - 1];

		rollingSeed = (rollingIndex + 113) % 128;
		for (int i = 1; i < chars.length; i++) {
			rollingIndex = (rollingSeed + 87) % 128;
			array[i - 1] = (char) ((int) ((long) chars[i] ^ (long) i * key ^ xorKey));
		}

		return new String(array);
	}

	private static String decodeLiteral(final boolean reverse, final int[] offsAndLength, final String maskStr) {
		// The first commit's offsets and literals are empty: the literal is returned as it is.
		if (offsAndLength.length == 0) {
			return maskStr;
		}

		rollingIndex = (rollingSeed + 59) % 128;

		byte[] mask = null;
		if (maskStr != null) {
			rollingSeed = (rollingIndex + 21) % 128;
			try {
				mask = maskStr.getBytes("");
			} catch (final UnsupportedEncodingException e) {
				throw sneakyThrow(e);
			}
		}

		final int type = 0;
		final int offset = offsAndLength[type];
		final int len = offsAndLength[type + 1];
		final int shift = offsAndLength[type + 2];
		final int pos = offsAndLength[type + 3];

		final char[] encodedStr = new char[len];
		System.arraycopy(encodedChars, offset, encodedStr, 0, len);

		if (mask != null) {
			final char[] plain = new char[len];
			char prev = 0;
			for (int i = 0; i < len; i++) {
				if (mask[i] == 1) {
					plain[i] = (char) ((encodedStr[i] << 1) + 1 - prev);
				} else {
					plain[i] = (char) ((encodedStr[i] << 1) - prev);
				}
				prev = plain[i];
			}
			System.arraycopy(plain, 0, encodedStr, 0, plain.length);
		}

		if (pos > 0) {
			final char[] tmp = new char[len];
			System.arraycopy(encodedStr, 0, tmp, 0, len);
			System.arraycopy(tmp, 0, encodedStr, len - pos, pos);
			System.arraycopy(tmp, pos, encodedStr, 0, len - pos);
		}

		if (reverse) {
			final char[] reversed = new char[len];
			rollingSeed = (rollingIndex + 53) % 128;

			for (int i = 0; i < len; i++) {
				reversed[i] = encodedStr[len - i - 1];
			}
			System.arraycopy(reversed, 0, encodedStr, 0, reversed.length);
		}

		if (shift > 0) {
			for (int i = 0; i < len; i++) {
				rollingSeed = (rollingIndex + 33) % 128;
				encodedStr[i] -= offsAndLength[type + 2];
			}
		}

		return new String(encodedStr);
	}

	/* Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
