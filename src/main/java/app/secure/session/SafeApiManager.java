package app.secure.session;

import android.content.Context;

import com.ta.android.ResultCodes;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;
import com.talnora.fpl.ita.secu.bw.client.exceptions.d_2;
import com.talnora.fpl.ita.secu.bw.client.exceptions.e_2;
import com.talnora.fpl.ita.secu.bw.client.exceptions.f_2;
import com.talnora.fpl.ita.secu.bw.client.safe.a;
import com.talnora.fpl.ita.secu.bw.client.safe.b;
import com.talnora.fpl.ita.secu.bw.client.safe.c_2;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.i_2;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.j_2;

import app.secure.session.events.SafeEventHandler;
import app.secure.session.exceptions.SessionException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Manages the lifecycle of a Safe object, including its expiration.
 */
public final class SafeApiManager {

    private static a cachedSafeApi;

    private static b listener;

    // Date from which safeApi is treated as due for renewal.
    private Date expirationDate;

    // The safe instance held by this manager.
    private a safeApi;


    private static a initSafeApi(final String keystorePath) throws SessionException {

        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.INIT_SAFE_API);
        try {
            listener = new NoOpSafeListener();
            final a session = BlackWhiteAPI.a(listener, com.talnora.fpl.ita.secu.bw.client.f.d.a.SEED_KEYSTORE_BASED_SAFE, keystorePath);
            final boolean isInitialized = session.getState().equals(c_2.READY);
            if (!isInitialized) {
                monitor.appendMessage(decodeString(0, 11, '\0').intern());
                monitor.fail();
                throw new SessionException(decodeString(11, 30, '\ucd70').intern());
            }
            monitor.success();
            return session;
        } catch (final f_2 | d_2 | j_2 e) {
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
            final Date now = safeApi.a();
            final Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            cal.add(Calendar.YEAR, -1);
            cal.add(Calendar.MONTH, -6);
            date = cal.getTime();
            monitor.success();
            return date;
        } catch (final i_2 e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            return null;
        }
    }

    /**
     * Checks if the environment is still safe.
     *
     * @return {@code false} if {@link BlackWhiteAPI#l()} is false while {@link BlackWhiteAPI#d()}
     * is true; {@code true} otherwise
     */
    public static boolean isEnvironmentSafe() {
        if (!BlackWhiteAPI.l()) {
            if (BlackWhiteAPI.d()) {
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
    public static a getSharedSafeApi() throws SessionException {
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
            final int[] compromises = BlackWhiteAPI.e();

            monitor.appendMessage(decodeString(107, 13, '\u622e').intern() + Arrays.toString(compromises));
            monitor.success();
        } catch (final com.talnora.fpl.ita.secu.bw.client.exceptions.c_2 | e_2 | d_2 e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
        }
    }

    /**
     * Gets the safe instance held by this manager, creating it if needed.
     *
     * @return the safe instance
     * @throws i_2 if there are errors regarding the safe's initialization
     */
    public final a getSafeApi() throws i_2 {
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_SAFE_API, false);
        try {
            if (safeApi == null) {
                safeApi = initSafeApi(decodeString(97, 10, '\0').intern());
            }
            return safeApi;
        } catch (final SessionException e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            throw new i_2(decodeString(120, 18, '\u65b1').intern(), e);
        }
    }

    /**
     * Checks whether {@link #safeApi} is in the expired state.
     *
     * @return true if safeApi has expired; otherwise, false
     */
    final boolean isSafeApiValid() {
        boolean found = safeApi.getState().equals(c_2.EXPIRED) ? true : false;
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
                if (!BlackWhiteAPI.k() && !BlackWhiteAPI.b(context)) {
                    monitor.appendMessage(decodeString(41, 12, '\ue30b').intern());
                } else if (!BlackWhiteAPI.j() && !BlackWhiteAPI.a(context)) {
                    monitor.appendMessage(decodeString(53, 12, '\0').intern());
                } else {
                    isInitialized = BlackWhiteAPI.d();

                    if (!isInitialized) {
                        monitor.appendMessage(decodeString(65, 15, '\0').intern());
                    } else if (safeApi != null) {
                        monitor.appendMessage(decodeString(80, 17, '\0').intern());
                    } else {
                        BlackWhiteAPI.g().a(new SafeEventHandler(responseHelper));

                        safeApi = initSafeApi(decodeString(97, 10, '\0').intern());
                        expirationDate = computeExpirationDate();
                    }
                }

            } catch (final com.talnora.fpl.ita.secu.bw.client.exceptions.b | SessionException e) {
                monitor.appendMessage(e.getMessage());
                monitor.fail();
                throw new DetailException(e.getMessage(), Monitor.Method.INIT_BW_API, ResultCodes.Code.RC_81_SAFE_FAILED.getCode());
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
            safeApi.b(listener);
            safeApi.a(listener);
            final boolean isInitialized = safeApi.getState().equals(c_2.READY);
            if (!isInitialized) {
                monitor.appendMessage(decodeString(0, 11, '\0').intern());
                monitor.fail();
                throw new SessionException(decodeString(11, 30, '\ucd70').intern());
            }
        } catch (i_2 e) {
            monitor.appendMessage(e.getMessage());
            monitor.fail();
            throw new SessionException(decodeString(138, 31, '\u9500').intern());
        }
    }

    private static char[] stringTable = new char[]{};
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
