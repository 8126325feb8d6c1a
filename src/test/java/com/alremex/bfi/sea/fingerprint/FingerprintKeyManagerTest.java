package com.alremex.bfi.sea.fingerprint;

import static org.junit.Assert.assertThrows;

import com.alremex.bfi.wta.protocol.error.ValidationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class FingerprintKeyManagerTest {

    /**
     * The key store and algorithm names are hidden strings whose table the first commit emptied, so even
     * with an Android key store present the manager can't open its store: each key job reports it as a
     * ValidationException, as the callers (SEAAuthFacade, the Wrapper's Fingerprint) expect.
     */
    @Test
    public void keyJobsReportAStoreThatCannotBeOpenedAsValidationErrors() {
        AndroidKeyStoreProvider.install();
        FingerprintKeyManager manager = new FingerprintKeyManager();

        assertThrows(ValidationException.class, () -> manager.generateKey("member"));
        assertThrows(ValidationException.class, () -> manager.checkKey("member"));
        assertThrows(ValidationException.class, () -> manager.deleteKey("member"));
        assertThrows(ValidationException.class, () -> manager.startListening("member", null, null));
    }
}
