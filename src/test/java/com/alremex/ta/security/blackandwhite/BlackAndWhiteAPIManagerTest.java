package com.alremex.ta.security.blackandwhite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alremex.ta.security.blackandwhite.exception.BlackAndWhiteException;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.ta.android.business.codec.ResponseHelper;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlackAndWhiteAPIManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initBWAPIStopsAtLoadingTheNativeLibrary() {
        BlackAndWhiteAPIManager manager = new BlackAndWhiteAPIManager();

        assertThrows(MissingLibraryException.class, () -> manager.initBWAPI(context, new ResponseHelper(context)));
        assertFalse(BlackWhiteAPI.isLoaded());
    }

    @Test
    public void safeBeforeInitialisationIsABlackAndWhiteError() {
        BlackAndWhiteException error = assertThrows(BlackAndWhiteException.class, BlackAndWhiteAPIManager::initSafeAPI);
        assertTrue(error.getMessage().contains("The black and white is not initialized "));
    }

    @Test
    public void compromisesOfAnUnloadedLibraryAreEmpty() {
        assertArrayEquals(new int[0], new BlackAndWhiteAPIManager().getCompromises());
    }
}
