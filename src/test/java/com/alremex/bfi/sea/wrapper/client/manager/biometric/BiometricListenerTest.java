package com.alremex.bfi.sea.wrapper.client.manager.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.biometric.PromptResults;
import androidx.fragment.app.FragmentActivity;

import com.alremex.bfi.sea.wrapper.client.manager.BiometricPromptCompat;
import com.alremex.bfi.sea.wrapper.client.manager.IAbstractListener;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sea Wrapper's biometric listeners under androidx BiometricPrompt reports. The sea Wrapper itself
 * can't be built here (its CryptoEngineClient needs the white-box cipher, whose hidden table offsets
 * are emptied), so the listeners get none: the reports below are the ones that don't reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricListenerTest {

    /** Records what a listener reports, in order; the prompt reports on its own executor. */
    private static final class Recorder implements IFingerprintCallback {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        private void add(String event, SdkCommonResponse response) {
            events.add(event + (response == null ? "" : ":" + response.getSdkReturnCode()));
        }

        @Override public void onAuthenticationStart() { add("start", null); }
        @Override public void onAuthenticationSucceeded(SdkCommonResponse r) { add("succeeded", r); }
        @Override public void onAuthenticationFailed(SdkCommonResponse r) { add("failed", r); }
        @Override public void onAuthenticationError(SdkCommonResponse r) { add("error", r); }
        @Override public void onAuthenticationFinish(SdkCommonResponse r) { add("finish", r); }

        String next() throws InterruptedException {
            return events.poll(5, TimeUnit.SECONDS);
        }
    }

    private FragmentActivity activity;
    private Recorder callback;
    private Cipher cipher;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        callback = new Recorder();
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey());
    }

    /** The listener checks the permission whose name is hidden; it runs on the undecoded (empty) name. */
    private void grantListenerPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
    }

    @Test
    public void decryptionListenerStartsThePromptAndReportsAFailedFinger() throws Exception {
        grantListenerPermission();
        IAbstractListener listener = BiometricPromptCompat.listenerDecryption(activity, callback, null, "c2VjcmV0");

        AbstractBiometricListener started = BiometricPromptCompat.startListening(activity, listener, cipher, null);
        assertSame(listener, started);
        assertEquals("start", callback.next());

        PromptResults.fail(activity);
        assertEquals("failed:" + ReturnCodeSDK.AF_04_FINGERPRINT_AUTHENTICATION_FAILED.getValue(), callback.next());
    }

    @Test
    public void cancellingFinishesOnceWithAuthentCanceled() throws Exception {
        grantListenerPermission();
        IAbstractListener listener = BiometricPromptCompat.listenerSignature(activity, callback, null, null, null);
        BiometricPromptCompat.startListening(activity, listener, cipher, null);
        assertEquals("start", callback.next());

        listener.onCanceled();
        listener.onCanceled();
        assertEquals("finish:" + ReturnCodeSDK.AF_07_AUTHENT_CANCELED.getValue(), callback.next());
        assertTrue(callback.events.isEmpty());
    }

    @Test
    public void stopListeningCancelsTheOpenPrompt() throws Exception {
        grantListenerPermission();
        IAbstractListener listener = BiometricPromptCompat.listenerDecryption(activity, callback, null, "c2VjcmV0");
        BiometricPromptCompat.startListening(activity, listener, cipher, null);
        assertEquals("start", callback.next());
        android.os.CancellationSignal promptSignal = PromptResults.promptSignal(activity);

        listener.stopListening();
        assertTrue(promptSignal.isCanceled());
    }

    @Test
    public void withoutThePermissionNoPromptStarts() throws Exception {
        IAbstractListener listener = BiometricPromptCompat.listenerDecryption(activity, callback, null, "c2VjcmV0");

        assertNull(BiometricPromptCompat.startListening(activity, listener, cipher, null));
        assertTrue(callback.events.isEmpty());
    }
}
