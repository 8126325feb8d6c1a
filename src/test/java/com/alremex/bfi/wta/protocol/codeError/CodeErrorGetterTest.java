package com.alremex.bfi.wta.protocol.codeError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeErrorGetterTest {
    private final CodeErrorGetter getter = new CodeErrorGetter();

    @Test
    public void serverCodesTurnIntoTheirErrors() {
        assertEquals(CodeErrorServer.OK, getter.getErrorCodeServer(CodeErrorServer.OK.getValue()));
        assertEquals(CodeErrorServer.SEA_P_AUT_02, getter.getErrorCodeServer(CodeErrorServer.SEA_P_AUT_02.getValue()));
        assertEquals(CodeErrorHighLevel.ERROR_LOCKED_STATUS,
                getter.getErrorCodeHigh(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue()));
        assertEquals(CodeErrorLowLevel.ERROR_INIT_CIPHER,
                getter.getErrorCodeLow(CodeErrorLowLevel.ERROR_INIT_CIPHER.getValue()));
        assertEquals("10", getter.uniformCode("10"));
    }

    @Test
    public void unknownCodeGivesNull() {
        assertNull(getter.getErrorCodeServer("no such code"));
        assertNull(getter.getErrorCodeHigh("no such code"));
    }

    // Only the branches before the AuthenticationRequiredException check can run here: Robolectric
    // 4.18.1 fails to instrument android.app.AuthenticationRequiredException (ASM NegativeArraySize).
    @Test
    public void networkFailuresAreNamed() {
        assertEquals(CodeErrorNetwork.ERROR_NETWORK, getter.getLabelErrorNetwork(null));
        assertEquals(CodeErrorNetwork.ACCESS_CONTROL,
                getter.getLabelErrorNetwork(new java.security.AccessControlException("denied")));
    }
}
