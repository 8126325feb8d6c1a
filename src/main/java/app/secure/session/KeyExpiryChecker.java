package app.secure.session;

import com.ta.android.ResponseCodes;
import com.ta.android.business.prefs.AppConfig;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.errors.DetailException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.util.Map;

/**
 * Check expiration dates for keys.
 */
public final class KeyExpiryChecker {

    private final SafeApiManager session;

    private AppConfig keyStore;

    /**
     * Constructor for the {@link KeyExpiryChecker} class.
     *
     * @param keycheckStube the key store holding the keys.
     * @param session       the {@link SafeApiManager}
     */
    public KeyExpiryChecker(final AppConfig keycheckStube, final SafeApiManager session) {
        this.keyStore = keycheckStube;
        this.session = session;
    }

    /**
     * Checks that the keys are valid. If the safe has expired, the keys are reset and the safe is
     * re-initialized; if it is near expiry, the same is done and the stored values are restored.
     *
     * @return true if the safe had expired; false if otherwise
     * @throws DetailException if resetting the keys or re-initializing the safe failed
     */
    public final boolean checkKeysExpiration()
            throws DetailException {

        final MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.CHECK_KEYS_EXPIRATION);
        try {
            final boolean needsRegeneration;
            if (session.isSafeApiValid()) {// safe expired
                needsRegeneration = true;

                keyStore.resetKeys();
                // this means we also need to re-initialize Safe
                session.reinitialize();

            } else if (session.isExpirationDue()) {// safe near expiry
                final String clientPassword = keyStore.getClientPassword();
                final String PBK = keyStore.getPbk();
                final String private_key = keyStore.getPrivateKey();
                final Map<String, Map<AppConfig.KeyProperty, String>> GCK = keyStore.getGck();

                keyStore.resetKeys();
                session.reinitialize();
                // restore the values saved before the reset
                keyStore.setPbk(PBK);
                keyStore.setPrivateKey(private_key);
                keyStore.setGck(GCK);
                keyStore.setClientPassword(clientPassword);

                needsRegeneration = false;
            } else {
                needsRegeneration = false;
            }
            monitor.success();
            return needsRegeneration;
        } catch (final app.secure.session.exceptions.SessionException | EncodedException e) {

            monitor.appendMessage(e.getMessage());
            monitor.fail();
            throw new DetailException(e.getMessage(), Monitor.Method.CHECK_KEYS_EXPIRATION, ResponseCodes.Code.RC_81_SAFE_FAILED.getCode());
        }
    }

}
