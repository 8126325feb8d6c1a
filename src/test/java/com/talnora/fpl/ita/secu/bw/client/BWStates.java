package com.talnora.fpl.ita.secu.bw.client;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Tests only: puts BlackWhiteAPI in the state that the native library's load and initialisation
 * (which cannot run here) leave it in.
 */
final class BWStates {
    private BWStates() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void set(String state) throws Exception {
        Class states = Class.forName(BlackWhiteAPI.class.getName() + "$BWState");
        field("internalState").set(null, Enum.valueOf(states, state));
        field("initDone").set(null, "INITIALIZED".equals(state));
    }

    static void initialized(Context context) throws Exception {
        set("INITIALIZED");
        field("appContext").set(null, context);
    }

    private static Field field(String name) throws Exception {
        Field field = BlackWhiteAPI.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
