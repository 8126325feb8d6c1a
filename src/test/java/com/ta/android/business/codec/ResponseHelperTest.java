package com.ta.android.business.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ta.android.ResponseCodes;
import com.ta.android.business.codec.ResponseHelper.RegistrationState;
import com.ta.android.business.codec2.EncodedException;
import com.ta.android.business.errors.DetailException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The store encrypts through the native Safe library, which Robolectric cannot load: reads of a
// fresh store run, every write fails.
@RunWith(RobolectricTestRunner.class)
public class ResponseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ResponseHelper helper = new ResponseHelper(context);

    @Test
    public void freshTerminalHasNoProfileAndNoRegistration() throws Exception {
        assertEquals(RegistrationState.NOT_REGISTERED, helper.getRegistrationState());
        assertEquals(RegistrationState.NOT_REGISTERED, helper.getState());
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
        DetailException error = assertThrows(DetailException.class, () -> helper.hasState(RegistrationState.REGISTERED));
        assertEquals(ResponseCodes.Code.RC_81_DECRYPTION_FAILURE.getCode(), error.getDetail());
        assertThrows(EncodedException.class, () -> helper.store.verify("profile", "key", "mode"));
    }

    @Test
    public void scriptThatGivesNoResponseIsAFailedRequest() {
        assertFalse(helper.request(null).isSuccess());
        assertFalse(helper.request("{}", null).isSuccess());
    }
}
