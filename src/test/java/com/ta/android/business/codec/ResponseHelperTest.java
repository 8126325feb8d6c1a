package com.ta.android.business.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fido.trustdesigner.sesametouchmanager.api.sesameTouch;
import com.ta.android.ResponseCodes;
import com.ta.android.business.codec.ResponseHelper.RegistrationState;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.errors.DetailException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The store encrypts through the native Safe library, which Robolectric cannot load: reads of a
// fresh store run, every write fails. The SesameTouch reader is the stand-in in stubs/.
@RunWith(RobolectricTestRunner.class)
public class ResponseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ResponseHelper helper = new ResponseHelper(context);

    @Test
    public void freshTerminalHasNoProfileAndNoRegistration() throws Exception {
        assertEquals(RegistrationState.NOT_REGISTERED, helper.getRegistrationState());
        assertEquals(RegistrationState.NOT_REGISTERED, helper.getFingerprintState());
        assertNull(helper.getKey());
        assertTrue(helper.store.getIdentifiers().isEmpty());
        assertNull(helper.store.getKeyFor("profile"));
    }

    @Test
    public void profileMadeCurrentIsKeptUntilCommittedOrReset() throws Exception {
        helper.setIdentifier("profile");
        assertEquals("profile", helper.getKey());
        helper.reset();
        assertNull(helper.getKey());

        helper.setIdentifier("profile");
        assertThrows(EncodedException.class, helper::commit);
    }

    @Test
    public void stateWriteWithoutTheSafeIsADecryptionFailure() {
        DetailException error = assertThrows(DetailException.class, () -> helper.setRegistrationState(RegistrationState.REGISTERED));
        assertEquals(ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode(), error.getDetail());
        assertThrows(EncodedException.class, () -> helper.store.verify("profile", "key", "mode"));
    }

    @Test
    public void integrityCheckStartsTheSafeAndReportsItsFailure() {
        DetailException error = assertThrows(DetailException.class, () -> helper.checkIntegrity(new byte[] {1}, "app"));
        assertEquals(ResponseCodes.Code.RC_81_SAFE_FAILED.getCode(), error.getDetail());
        assertTrue(error.getMessage().contains("bw-api-client-android"));
    }

    @Test
    public void legacyProfileNewToTheStoreVerifies() throws Exception {
        assertTrue(helper.store.verify("legacy", "secret"));
    }

    @Test
    public void clearSafeWipesTheStoreAndTheSafe() {
        context.getSharedPreferences("ta_app_config", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        context.getSharedPreferences("safeTA", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        helper.clearSafe();
        assertTrue(context.getSharedPreferences("ta_app_config", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(context.getSharedPreferences("safeTA", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void readerCountsTheEnrolledFingers() throws Exception {
        int before = new FidoManager(context, helper.store).getFingerCount();
        sesameTouch.getInstance(context).STEnrol(0, 0);
        assertEquals(before + 1, new FidoManager(context, helper.store).getFingerCount());
    }

    @Test
    public void readerAnswersEachReadOfItsState() throws Exception {
        new FidoManager(context, helper.store).refreshInformation();
        Thread reads = new Thread(() -> {
            helper.isProfileEnabled(ResponseHelper.Profile.SESAME_TOUCH);
            helper.isProfileEnabled(ResponseHelper.Profile.SESAME_TOUCH);
        });
        reads.setDaemon(true);
        reads.start();
        reads.join(5000);
        assertFalse(reads.isAlive());
    }

    @Test
    public void scriptThatGivesNoResponseIsAFailedRequest() {
        assertFalse(helper.request(null).isSuccess());
        assertFalse(helper.request("{}", null).isSuccess());
    }
}
