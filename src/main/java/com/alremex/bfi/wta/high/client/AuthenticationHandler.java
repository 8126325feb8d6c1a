package com.alremex.bfi.wta.high.client;

import android.content.Context;
import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetContextListActionResponseObject;
import com.ta.android.business.codec.FidoManager;
import com.ta.android.business.codec.ResponseHelper;
import java.nio.ByteBuffer;

public final class AuthenticationHandler extends BaseClient {

    private static int baseIndex = 1;
    private static int cycleA;

    private static char[] encodedChars;
    private static long xorKey;

    // Loads the encoded character table used by decodeString.
    static {
        try {
            byte[] raw = "".getBytes("ISO-8859-1");
            char[] dec = new char[803];
            ByteBuffer.wrap(raw).asCharBuffer().get(dec, 0, 803);
            encodedChars = dec;
            xorKey = 2299723914607028561L;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    private GetContextListActionResponseObject responseObject;
    private String authTransactionId;
    private FidoManager business2;
    private String name;


    public AuthenticationHandler(SEAAuthFacade seaAuthFacade, Context mContext, ResponseHelper responseHelper) {
        super(seaAuthFacade, mContext, responseHelper);
    }

    // Decodes a string from the encoded character table by XOR with a position-dependent key.
    private static String decodeString(int offset, int length, char key) {
        int cycle = cycleA + 17;
        baseIndex = cycle % 128;
        int cycle2 = cycle % 2;
        char[] sb = new char[length];
        int i = 0;
        while (i < length) {
            cycle = cycleA + 51;
            baseIndex = cycle % 128;
            int cycle3 = cycle % 2;
            sb[i] = (char) (encodedChars[offset + i] ^ (xorKey * i) ^ key);
            i += 1;
        }
        return new String(sb);
    }


}
