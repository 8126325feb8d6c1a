package com.talnora.fpl.ita.secu.bw.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteAlreadyLoadedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotInitializedException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteNotLoadedException;
import com.talnora.fpl.ita.secu.bw.client.safe.keystore.KeystoreType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlackWhiteAPITest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws Exception {
        BWStates.set("NOT_LOADED");
    }

    @Test
    public void loadingStopsAtTheMissingNativeLibrary() {
        // The device ABI (armeabi-v7a under Robolectric) is supported, so ReLinker looks for the library.
        assertThrows(MissingLibraryException.class, () -> BlackWhiteAPI.loadNativeLibrary(context));
        assertFalse(BlackWhiteAPI.isLoaded());
        assertFalse(BlackWhiteAPI.isReady());
    }

    @Test
    public void callsBeforeLoadingOrInitialisingFail() {
        assertThrows(BlackWhiteNotLoadedException.class, () -> BlackWhiteAPI.initialize(context));
        assertThrows(BlackWhiteNotLoadedException.class, BlackWhiteAPI::getCompromises);
        assertThrows(BlackWhiteNotInitializedException.class, BlackWhiteAPI::getPanicRegistry);
        assertThrows(BlackWhiteNotInitializedException.class,
                () -> BlackWhiteAPI.getSafeInstance(null, KeystoreType.SEED_KEYSTORE_BASED_SAFE, null));
    }

    @Test
    public void loadingTwiceFails() throws Exception {
        BWStates.set("LOADED");
        assertThrows(BlackWhiteAlreadyLoadedException.class, () -> BlackWhiteAPI.loadNativeLibrary(context));
        assertThrows(BlackWhiteNotInitializedException.class, BlackWhiteAPI::getCompromises);
    }
}
