package com.talnora.fpl.ita.secu.bw.client;

import android.content.Context;
import android.os.Build;

import com.talnora.fpl.ita.secu.bw.client.channel.ChannelParameters;
import com.talnora.fpl.ita.secu.bw.client.channel.SecureChannel;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelException;
import com.talnora.fpl.ita.secu.bw.client.crypto.CryptoAPI;
import com.talnora.fpl.ita.secu.bw.client.exceptions.ClientException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.CompromiseInitException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteAlreadyLoadedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotInitializedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotLoadedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhitePanicException;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeListener;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeFailureException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeIllegalOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.keystore.KeystoreType;

import com.getkeepsafe.relinker.ReLinker;

import luc.pco;

/**
 * This class is the entry point to access the BlackWhite API.
 */
public final class BlackWhiteAPI extends pco {
	private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(BlackWhiteAPI.class);
	private static boolean initDone = false;
	private static Context appContext;
	static final Object lock = new Object();
	private static BWState internalState = BWState.NOT_LOADED;
	
	/**
	 * Security Library initialisation.
	 * </p>
	 * This method initialize the Security Library.
	 * It should be called before any use of a Security Library's feature.
	 * </p>
	 * Develper should keep in mind that this method may throws a {@link BlackWhitePanicException}
	 * if the Security Library was previously panicked.
	 *
	 * @param context a valid Android context
	 * @return Is the lib ready to use true or false
	 */
	public static boolean initialize(Context context) throws BlackWhitePanicException, BlackWhiteNotLoadedException {
		// Locks on the class object rather than on lock, so concurrent initialize calls run one at
		// a time. The other static methods read the state without locking.
		synchronized (BlackWhiteAPI.class) {
			// A panicked library fails with BlackWhitePanicException before the loaded check
			// runs.
			checkLoaded();
			if (!isInitialized()) {
				boolean supported = pco.mcz(context, 1, 1L, 1L, true, null);
				// Set even when the device is unsupported. The state then stays LOADED, so a later
				// initialize call runs the native check again, while getCompromises
				// already accepts calls.
				initDone = true;
				if (supported) {
					// These registrations run before the state becomes INITIALIZED, so
					// isInitialized turns true only once they are done.
					CryptoExceptionRegistrar.register();
					SafeAPI.registerClasses();
					AlgorithmExceptionRegistrar.register();
					ConfidentialDataPoolExceptionRegistrar.register();
					internalState = BWState.INITIALIZED;
				}
				// Kept even when unsupported. getSafeInstance uses it only after ensureInitialized
				// has passed.
				appContext = context;
				return supported;
			}
			
			// When already initialized, the context argument is ignored and the current readiness
			// is returned.
			return isReady();
			
		}
	}
	
	/**
	 * Returns the Security Library ready state.
	 *
	 * @return {@code true} if the Security Library is ready,
	 * {@code false} otherwise
	 */
	public static boolean isReady() {
		// Without initialization the native readiness check is never called.
		if (!isInitialized()) {
			return false;
		}
		return pco.ioa(1, 1L, true);
	}
	
	/**
	 * Get the compromises (panic ids) reported by the native library.
	 *
	 * @return an array of the reported compromise ids
	 * @throws BlackWhiteNotLoadedException the native library was not loaded before this
	 * @throws BlackWhiteNotInitializedException the Security Library was not initialized before this
	 */
	public static int[] getCompromises() throws CompromiseInitException, BlackWhiteNotLoadedException, BlackWhiteNotInitializedException {
		if (!isLoaded()) {
			throw new BlackWhiteNotLoadedException(logger);
		}
		// Checks initDone, not isInitialized, so this passes after an initialize call that
		// returned false.
		if (!initDone) {
			throw new BlackWhiteNotInitializedException(logger);
		}
		return PanicRegistry.INSTANCE.getPanicIds();
	}
	
	/**
	 * Returns the primary CPU ABI of the current device.
	 *
	 * @return the ABI, or an empty string if none is reported.
	 */
	private static String getCpuAbi() {
		String cpuAbi;
		// SUPPORTED_ABIS exists from API 21 on. An empty array gives "", which
		// isSupportedArchitecture rejects.
		if (Build.VERSION.SDK_INT >= 21) {
			String[] abis = Build.SUPPORTED_ABIS;
			cpuAbi = (abis != null && abis.length > 0) ? abis[0] : "";
		} else {
			cpuAbi = Build.CPU_ABI;
		}
		return cpuAbi;
	}
	
	/**
	 * Returns the {@code PanicRegistry} singleton.
	 *
	 * @return The {@code PanicRegistry} singleton
	 */
	public static PanicRegistry getPanicRegistry() throws BlackWhitePanicException, BlackWhiteNotInitializedException {
		ensureInitialized();
		return PanicRegistry.INSTANCE;
	}
	
	/**
	 * Load the embedded Blackwhite client native library.
	 *
	 * @param context an Android Context
	 * @return whether the native library is loaded
	 */
	public static boolean loadNativeLibrary(Context context) throws BlackWhiteAlreadyLoadedException {
		// On an unsupported ABI nothing is loaded or thrown. The state stays NOT_LOADED and false
		// is returned.
		if (!isArchSupported()) {
			logger.info("The current device architecture is not supported to load bw-api-client-android");
		} else {
			// A second load on a supported device throws instead of returning true.
			if (isLoaded()) {
				throw new BlackWhiteAlreadyLoadedException(logger);
			}
			ReLinker.loadLibrary(context, "bw-api-client-android");
			logger.info("Native Lib loaded with Relinker");
			// Reached only if the load call returned without throwing, so a failed load leaves the
			// state NOT_LOADED.
			internalState = BWState.LOADED;
		}
		return isLoaded();
	}
	
	private static boolean isArchSupported() {
		return isSupportedArchitecture();
	}
	
	private static boolean isSupportedArchitecture() {
		String cpuAbi = getCpuAbi();
		// Only these two ARM ABIs pass. x86, x86_64 and any other value fail.
		return "armeabi-v7a".equals(cpuAbi) || "arm64-v8a".equals(cpuAbi);
	}
	
	/**
	 * Returns the crypto API. It is served by the native library's Java side, which this build
	 * does not have, so past the checks this throws UnsupportedOperationException.
	 */
	public static CryptoAPI getCryptoAPI() throws ClientException {
		ensureInitialized();
		throw new UnsupportedOperationException("The BlackWhite crypto API is not part of this build");
	}

	/**
	 * Returns a secure channel. It is served by the native library's Java side, which this build
	 * does not have, so past the checks this throws UnsupportedOperationException.
	 */
	public static SecureChannel getSecureChannel(ChannelParameters parameters) throws BlackWhitePanicException, BlackWhiteNotInitializedException, ChannelException {
		ensureInitialized();
		throw new UnsupportedOperationException("The BlackWhite secure channel is not part of this build");
	}

	/**
	 * Returns the version of the loaded library. The version is held by the native library, so
	 * past the loaded check this throws UnsupportedOperationException.
	 */
	public static String getVersion() throws BlackWhiteNotLoadedException {
		if (!isLoaded()) {
			throw new BlackWhiteNotLoadedException(logger);
		}
		throw new UnsupportedOperationException("The BlackWhite library version is not part of this build");
	}

	public static boolean isInitialized() {
		return BWState.INITIALIZED.equals(internalState);
	}
	
	public static boolean isLoaded() {
		// True for LOADED, INITIALIZED and PANICKED alike.
		return !BWState.NOT_LOADED.equals(internalState);
	}
	
	public static boolean isPanicked() {
		return BWState.PANICKED.equals(internalState);
	}
	
	private static void checkLoaded() throws BlackWhitePanicException, BlackWhiteNotLoadedException {
		checkNotPanicked();
		if (!isLoaded()) {
			throw new BlackWhiteNotLoadedException(logger);
		}
	}
	
	private static void checkNotPanicked() throws BlackWhitePanicException {
		if (isPanicked()) {
			throw new BlackWhitePanicException(logger);
		}
	}
	
	public static SafeSession getSafeInstance(final SafeListener listener, final KeystoreType keystoreType, final String alias) throws BlackWhitePanicException, BlackWhiteNotInitializedException, SafeIllegalOperationException {
		ensureInitialized();
		SafeAPI safe = new SafeAPI(appContext, keystoreType, null, alias);
		// The listener is called on this thread before the session is returned. NOT_READY and
		// INITIALIZED both end in onNotReady.
		switch (safe.getState()) {
			case READY:
				listener.onReady(safe);
				break;
			case NOT_READY:
			case INITIALIZED:
				listener.onNotReady(safe);
				break;
			case BLOCKED:
				listener.onBlocked(safe);
				break;
			case EXPIRED:
				listener.onExpired(safe);
				break;
			case ERROR:
				// The stored error, when present, becomes the cause of the reported exception.
				Exception exception = safe.getLastError();
				if (null != exception) {
					listener.onError(safe, new SafeFailureException("Unexpected error.", exception));
				} else {
					listener.onError(safe, new SafeFailureException("Unexpected error."));
				}
				break;
			default:
				// A state that is not managed here is reported to the listener as an error
				listener.onError(safe, new SafeIllegalOperationException("getSafeInstance", safe.getState()));
				break;
		}
		
		return safe;
	}
	
	protected static void ensureInitialized() throws BlackWhitePanicException, BlackWhiteNotInitializedException {
		// Panicked is checked first, so a panicked library reports that instead of not being
		// initialized.
		checkNotPanicked();
		if (!isInitialized()) {
			throw new BlackWhiteNotInitializedException(logger);
		}
	}
	
	private enum BWState {
		NOT_LOADED,
		LOADED,
		INITIALIZED,
		PANICKED;
		
		BWState() {
		}
		
	}
	
}
