package com.talnora.fpl.ita.secu.bw.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnora.fpl.ita.secu.bw.client.keystore.AndroidKeyStoreAccess;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeListener;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeState;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.KeyStoreOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeIllegalOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.keystore.KeystoreType;

import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SafeAPITest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<SafeBaseException> errors = new ArrayList<>();

    private final SafeListener listener = new SafeListener() {
        @Override
        public void onReady(SafeSession session) {
            events.add("ready");
        }

        @Override
        public void onError(SafeSession session, SafeBaseException exception) {
            events.add("error");
            errors.add(exception);
        }

        @Override
        public void onBlocked(SafeSession session) {
            events.add("blocked");
        }

        @Override
        public void onNotReady(SafeSession session) {
            events.add("notReady");
        }

        @Override
        public void onExpired(SafeSession session) {
            events.add("expired");
        }

        @Override
        public void onClosed(SafeSession session) {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        BWStates.initialized(context);
    }

    @After
    public void tearDown() throws Exception {
        Security.removeProvider("AndroidKeyStore");
        BWStates.set("NOT_LOADED");
    }

    @Test
    public void openingWithAFreshKeyStopsAtTheNativeSession() throws Exception {
        // The key pair is made and its certificate read; opening the session is native code.
        assertThrows(UnsatisfiedLinkError.class,
                () -> BlackWhiteAPI.getSafeInstance(listener, KeystoreType.SEED_KEYSTORE_BASED_SAFE, "s"));
        AndroidKeyStoreAccess access = new AndroidKeyStoreAccess(context, "s");
        assertTrue(access.hasKey());
        assertTrue(events.isEmpty());
    }

    @Test
    public void anExpiredKeyGivesAnExpiredSafeThatCanBeReset() throws Exception {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR, -1);
        new AndroidKeyStoreAccess(context, "s").createKeyPair(past);

        SafeSession safe = BlackWhiteAPI.getSafeInstance(listener, KeystoreType.SEED_KEYSTORE_BASED_SAFE, "s");

        assertEquals(SafeState.EXPIRED, safe.getState());
        assertEquals(List.of("expired"), events);
        assertEquals(past.getTime().getTime() / 1000, safe.getTimestamp().getTime() / 1000);
        assertThrows(SafeIllegalOperationException.class, () -> safe.encrypt(new byte[] {1}));
        assertThrows(SafeIllegalOperationException.class, () -> safe.decrypt(new byte[] {1}));

        safe.reset(listener);
        assertEquals(SafeState.NOT_READY, safe.getState());
        assertFalse(new AndroidKeyStoreAccess(context, "s").hasKey());
        assertEquals(List.of("expired", "blocked"), events);

        // Re-initialising makes a new key; with the keystore gone that ends in ERROR.
        Security.removeProvider("AndroidKeyStore");
        safe.reinitialize(listener);
        assertEquals(SafeState.ERROR, safe.getState());
        assertEquals(List.of("expired", "blocked", "error"), events);
        assertThrows(SafeIllegalOperationException.class, () -> safe.reinitialize(listener));
    }

    @Test
    public void aKeystoreFailureIsReportedAsAnError() throws Exception {
        Security.removeProvider("AndroidKeyStore");

        SafeSession safe = BlackWhiteAPI.getSafeInstance(listener, KeystoreType.SEED_KEYSTORE_BASED_SAFE, null);

        assertEquals(SafeState.ERROR, safe.getState());
        assertEquals(List.of("error"), events);
        assertTrue(errors.get(0).getCause() instanceof KeyStoreOperationException);
        assertThrows(SafeIllegalOperationException.class, safe::getTimestamp);
    }
}
