package com.alremex.ta.security.blackandwhite.handler;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ta.android.business.codec.ResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IDSPanicHandlerTest {

    @Test
    public void panicClearsTheSafe() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("ta_app_config", Context.MODE_PRIVATE);
        prefs.edit().putString("pbk", "stored").commit();

        new IDSPanicHandler(new ResponseHelper(context)).onPanic();

        assertTrue(prefs.getAll().isEmpty());
    }
}
