package app.secure.session;

import android.content.Context;

import com.ta.android.ResponseCodes;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotInitializedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotLoadedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhitePanicException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.ClientException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.CompromiseInitException;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeListener;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeState;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeIllegalOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.keystore.KeystoreType;

import app.secure.session.events.SafeEventHandler;
import app.secure.session.exceptions.SessionException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Manages the lifecycle of a Safe object, including its expiration.
 */
public final class SafeApiManager {

    private static SafeSession cachedSafeApi;

    private static SafeListener listener;

    // Date from which safeApi is treated as due for renewal.
    private Date expirationDate;

    // The safe instance held by this manager.
    private SafeSession safeApi;


    private static SafeSession initSafeApi(final String alias) throws SessionException {

        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.INIT_SAFE_API);
        try {
            listener = new NoOpSafeListener();
            final SafeSession session = BlackWhiteAPI.getSafeInstance(listener, KeystoreType.SEED_KEYSTORE_BASED_SAFE, alias);
            final boolean isInitialized = session.getState().equals(SafeState.READY);
            if (!isInitialized) {
                monitor.appendMessage(decodeString(0, 11, '\0').intern());
                monitor.fail();
                throw new SessionException(decodeString(11, 30, '\ucd70').intern());
            }
            monitor.success();
            return session;
        } catch (final BlackWhitePanicException | BlackWhiteNotInitializedException | SafeIllegalOperationException e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            throw new SessionException(e.getMessage());
        }
    }

    // Returns the safe's date moved back by one year and six months.
    private Date computeExpirationDate() {
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_EXPIRATION_DATE, false);
        try {
            final Date date;
            final Date now = safeApi.getTimestamp();
            final Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            cal.add(Calendar.YEAR, -1);
            cal.add(Calendar.MONTH, -6);
            date = cal.getTime();
            monitor.success();
            return date;
        } catch (final SafeBaseException e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            return null;
        }
    }

    /**
     * Checks if the environment is unsafe (the library panicked or is not ready).
     *
     * @return {@code false} if {@link BlackWhiteAPI#isPanicked()} is false while {@link BlackWhiteAPI#isReady()}
     * is true; {@code true} otherwise
     */
    public static boolean isEnvironmentUnsafe() {
        if (!BlackWhiteAPI.isPanicked()) {
            if (BlackWhiteAPI.isReady()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the shared safe instance for the application, creating it if needed.
     *
     * @return the shared safe instance
     * @throws SessionException if initialization of the safe fails
     */
    public static SafeSession getSharedSafeApi() throws SessionException {
        if (cachedSafeApi ==
                null) {
            cachedSafeApi = initSafeApi(null);
        }
        return cachedSafeApi;
    }

    /**
     * Records the compromises reported by {@link BlackWhiteAPI} in a monitoring event.
     */
    public static void logCompromises() {
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.GET_COMPROMISES);
        try {
            final int[] compromises = BlackWhiteAPI.getCompromises();

            monitor.appendMessage(decodeString(107, 13, '\u622e').intern() + Arrays.toString(compromises));
            monitor.success();
        } catch (final CompromiseInitException | BlackWhiteNotLoadedException | BlackWhiteNotInitializedException e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
        }
    }

    /**
     * Gets the safe instance held by this manager, creating it if needed.
     *
     * @return the safe instance
     * @throws SafeBaseException if there are errors regarding the safe's initialization
     */
    public final SafeSession getSafeApi() throws SafeBaseException {
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_SAFE_API, false);
        try {
            if (safeApi == null) {
                safeApi = initSafeApi(decodeString(97, 10, '\0').intern());
            }
            return safeApi;
        } catch (final SessionException e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            throw new SafeBaseException(decodeString(120, 18, '\u65b1').intern(), e);
        }
    }

    /**
     * Checks whether {@link #safeApi} is in the expired state.
     *
     * @return true if safeApi has expired; otherwise, false
     */
    final boolean isSafeApiValid() {
        boolean found = safeApi.getState().equals(SafeState.EXPIRED) ? true : false;
        return found;
    }

    /**
     * Checks if the safeApi is near expiry.
     *
     * @return true if no renewal date is known or it has passed; otherwise, false
     */
    final boolean isExpirationDue() {
        final Date today = new Date();
        return (expirationDate == null || (expirationDate.before(today)));
    }

    /**
     * Initializes {@link BlackWhiteAPI} and the safe for this application with
     * {@link SafeEventHandler}.
     *
     * @return true if initialization succeeded or the safe was already set up; otherwise, false
     * @throws DetailException if initialization failed
     */
    public final boolean initialize(final Context context, final ResponseHelper responseHelper) throws DetailException {

        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.INIT_BW_API);
        boolean isInitialized = false;
        try {
            try {
                if (!BlackWhiteAPI.isLoaded() && !BlackWhiteAPI.loadNativeLibrary(context)) {
                    monitor.appendMessage(decodeString(41, 12, '\ue30b').intern());
                } else if (!BlackWhiteAPI.isInitialized() && !BlackWhiteAPI.initialize(context)) {
                    monitor.appendMessage(decodeString(53, 12, '\0').intern());
                } else {
                    isInitialized = BlackWhiteAPI.isReady();

                    if (!isInitialized) {
                        monitor.appendMessage(decodeString(65, 15, '\0').intern());
                    } else if (safeApi != null) {
                        monitor.appendMessage(decodeString(80, 17, '\0').intern());
                    } else {
                        BlackWhiteAPI.getPanicRegistry().registerPanic(new SafeEventHandler(responseHelper));

                        safeApi = initSafeApi(decodeString(97, 10, '\0').intern());
                        expirationDate = computeExpirationDate();
                    }
                }

            } catch (final ClientException | SessionException e) {
                monitor.appendMessage(e.getMessage());
                monitor.fail();
                throw new DetailException(e.getMessage(), Monitor.Method.INIT_BW_API, ResponseCodes.Code.RC_81_SAFE_FAILED.getCode());
            }
        } catch (final Throwable e) {
            monitor.finish(false);
            throw e;
        }
        monitor.finish(isInitialized);
        return isInitialized;
    }

    final void reinitialize() throws SessionException {
        final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.REINIT_SAFE, false);
        try {
            safeApi.reset(listener);
            safeApi.reinitialize(listener);
            final boolean isInitialized = safeApi.getState().equals(SafeState.READY);
            if (!isInitialized) {
                monitor.appendMessage(decodeString(0, 11, '\0').intern());
                monitor.fail();
                throw new SessionException(decodeString(11, 30, '\ucd70').intern());
            }
        } catch (SafeBaseException e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            throw new SessionException(decodeString(138, 31, '\u9500').intern());
        }
    }

    // The first commit's table is empty; it is sized for the calls below and left blank, so the
    // hidden strings come out undecoded.
    private static char[] stringTable = new char[169];
    private static long decodeKey = 1030000997137270261L;

    // Decodes a string from the encoded table.
    private static String decodeString(int offset, int length, char key) {
        char[] chars = new char[length];

        for(int index = 0; (index < length?12:56) != 56; ++index) {
            chars[index] = (char)(int)((long)stringTable[offset + index] ^ (long)index * decodeKey ^ (long)key);
        }

        String result = new String(chars);
        return result;
    }
}
