package com.talnora.fpl.ita.secu.bw.client.keystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.KeyStoreOperationException;

import java.security.Security;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AndroidKeyStoreAccessTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void removeProvider() {
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void generatesLoadsAndDeletesTheSafeKey() throws Exception {
        AndroidKeyStoreProvider.install();
        AndroidKeyStoreAccess access = new AndroidKeyStoreAccess(context, "a");
        assertEquals("__wl_bw_s_1.a", access.getAlias());
        assertFalse(access.hasKey());

        access.generateKeyPair();
        access.loadCertificate();
        assertTrue(access.hasKey());
        Calendar expiry = Calendar.getInstance();
        expiry.setTime(access.getExpiryDate());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 2, expiry.get(Calendar.YEAR));

        access.deleteKey();
        assertFalse(access.hasKey());
    }

    @Test
    public void clearStaleKeysRemovesEverySafeAlias() throws Exception {
        AndroidKeyStoreProvider.install();
        AndroidKeyStoreAccess plain = new AndroidKeyStoreAccess(context);
        AndroidKeyStoreAccess suffixed = new AndroidKeyStoreAccess(context, "x");
        plain.generateKeyPair();
        suffixed.generateKeyPair();

        AndroidKeyStoreAccess.clearStaleKeys();

        assertFalse(plain.hasKey());
        assertFalse(suffixed.hasKey());
    }

    @Test
    public void missingKeyOrKeystoreIsAnOperationFailure() throws Exception {
        AndroidKeyStoreProvider.install();
        AndroidKeyStoreAccess access = new AndroidKeyStoreAccess(context, null);
        assertThrows(KeyStoreOperationException.class, access::loadCertificate);

        Security.removeProvider("AndroidKeyStore");
        assertThrows(KeyStoreOperationException.class, access::hasKey);
        assertThrows(KeyStoreOperationException.class, access::generateKeyPair);
    }
}
