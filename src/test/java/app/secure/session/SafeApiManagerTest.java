package app.secure.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.ta.android.business.codec.ResponseHelper;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

import app.secure.session.exceptions.SessionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeApiManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initialiseStopsAtLoadingTheNativeLibrary() {
        SafeApiManager manager = new SafeApiManager();

        assertThrows(MissingLibraryException.class, () -> manager.initialize(context, new ResponseHelper(context)));
        assertFalse(BlackWhiteAPI.isLoaded());
        assertTrue(SafeApiManager.isEnvironmentUnsafe());
    }

    @Test
    public void safeBeforeInitialisationIsASessionError() {
        SessionException error = assertThrows(SessionException.class, SafeApiManager::getSharedSafeApi);
        assertEquals("The black and white is not initialized ", error.getMessage());

        SafeBaseException wrapped = assertThrows(SafeBaseException.class, () -> new SafeApiManager().getSafeApi());
        assertTrue(wrapped.getCause() instanceof SessionException);
    }
}
