package com.ta.android.business.protocol;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import com.ta.android.business.cec.CryptoEngineComponent;
import com.ta.android.business.safe.SafeTA;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TerminalInformationFactoryTest {

    @Test
    public void describesTheTerminal() {
        Context context = RuntimeEnvironment.getApplication();
        TerminalInformationFactory factory =
                new TerminalInformationFactory(context, new SafeTA(context, null), new CryptoEngineComponent());
        assertEquals(Build.DEVICE, factory.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, factory.getOSVersion());
        assertEquals(Locale.getDefault().getLanguage(), factory.getLang());
    }
}
