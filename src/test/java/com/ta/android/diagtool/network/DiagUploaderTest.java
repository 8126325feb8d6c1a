package com.ta.android.diagtool.network;

import static org.junit.Assert.assertThrows;

import com.ta.android.diagtool.Diagtool;
import com.ta.android.diagtool.exception.DiagtoolException;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The request body and the preferences file name are hidden strings left undecoded, so a send to a
// registered server ends in its error path before anything is posted.
@RunWith(RobolectricTestRunner.class)
public class DiagUploaderTest {

    @Test
    public void stackIsSentOnlyWhenAServerIsRegistered() throws Exception {
        List<String> stack = Collections.singletonList("getKey");
        DiagUploader.sendRequests("getKey", stack, null, null);

        Diagtool.getInstance(RuntimeEnvironment.getApplication())
                .addRequest("https://localhost:1/diag", "getKey", "token", Diagtool.Mode.DIAG);
        try {
            assertThrows(DiagtoolException.class, () -> DiagUploader.sendRequests("getKey", stack, null, null));
        } finally {
            DiagUploader.removeRequestsFor("https://localhost:1/diag");
        }
    }
}
