package com.ta.android.diagtool;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.ta.android.diagtool.exception.DiagtoolException;
import com.ta.android.diagtool.network.DiagUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiagtoolTest {

    @Test
    public void startsNestedStacksAndRefusesUnknownOnes() throws Exception {
        Diagtool diagtool = Diagtool.getInstance(RuntimeEnvironment.getApplication());
        int root = diagtool.startStack("TA", "getKey");
        int child = diagtool.startStack("TA", "hash");
        assertNotEquals(root, child);
        assertThrows(DiagtoolException.class, () -> diagtool.failStack(child + 100, "unknown"));
    }

    @Test
    public void refusesAnEmptyMethod() throws Exception {
        Diagtool diagtool = Diagtool.getInstance(RuntimeEnvironment.getApplication());
        assertThrows(DiagtoolException.class, () -> diagtool.startStack("TA", ""));
    }

    @Test
    public void refusesTheSameRequestTwice() throws Exception {
        Diagtool diagtool = Diagtool.getInstance(RuntimeEnvironment.getApplication());
        diagtool.addRequest("http://127.0.0.1:1/diag", "checkSdk", "token", Diagtool.Mode.DIAG);
        assertThrows(DiagtoolException.class,
                () -> diagtool.addRequest("http://127.0.0.1:1/diag", "checkSdk", "token", Diagtool.Mode.DIAG));
        DiagUploader.removeRequestsFor("http://127.0.0.1:1/diag");
    }
}
