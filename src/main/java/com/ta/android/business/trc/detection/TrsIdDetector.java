package com.ta.android.business.trc.detection;

import android.util.Base64;
import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import text.cipher.core.GridCipher;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class TrsIdDetector extends DigestBase
{
    public TrsIdDetector()
    {

    }

    public static String generateId()
    {
        final MonitorEvent eval = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.TRSID_DETECTOR, false);
        String id;

        try
        {
            final SecureRandom random = SecureRandom.getInstance(decodeString(8, "", (byte)19).intern());
            final byte[] nonce = new byte[16];
            random.nextBytes(nonce);

            new CryptoHelper();
            id = CryptoHelper.encodeBase64(nonce, Base64.DEFAULT);
        }
        catch (NoSuchAlgorithmException e)
        {
            eval.appendMessage(e.getMessage());
            eval.fail();
            id = decodeString(5, "", (byte)57).intern();
        }

        final int step = index + 125;
        seed = step % 128;
        if (step % 2 != 0)
        {
            return id;
        }

        // opaque branch: always throws
        int trap = 42 / 0;
        return id;
    }

    // counters driving the opaque predicates
    private static int index;
    private static int seed = 1;
    private static char[] alphabet = {};
    private static char pad = '\u0004';

    private static String decodeString(int length, String encoded, byte shift) {
        index = (seed + 51) % 128;
        char[] ch = encoded != null ? encoded.toCharArray() : null;
        char[] alphabet = TrsIdDetector.alphabet;
        char pad = TrsIdDetector.pad;
        char[] newCh = new char[length];
        int i;
        // an odd trailing char is only shifted back
        if ((length % 2 != 0 ? 'A' : '\023') != '\023') {
            seed = (index + 69) % 128;
            length--;
            newCh[length] = (char) (ch[length] - shift);
        }
        if ((length > 1 ? '\u0000' : '\001') == '\001') {
            i = newCh.length;
            return new String(newCh, 0, i);
        }
        seed = (index + 17) % 128;
        seed = (index + 25) % 128;
        // pairs sharing a row or column move along it, other pairs swap rows
        for (int idx = 0; idx < length;) {
            if (ch[idx] == ch[idx + 1]) {
                newCh[idx] = (char) (ch[idx] - shift);
                newCh[idx+1]  = (char) (ch[idx+1] - shift);
            } else {
                int column1 = GridCipher.column(ch[idx], pad);
                int row1 = GridCipher.row(ch[idx], pad);
                int column2 = GridCipher.column(ch[idx + 1], pad);
                int row2 = GridCipher.row(ch[idx + 1], pad);

                if (row1 == row2) {
                    column1 = GridCipher.shift(column1, pad);
                    column2 = GridCipher.shift(column2, pad);
                    newCh[idx] = alphabet[GridCipher.cellIndex(column1, row1, pad)];
                    newCh[idx+1] = alphabet[GridCipher.cellIndex(column2, row2, pad)];
                } else if ((column1 == column2 ? '\\' : '[') == '\\') {
                    seed = (index + 89) % 128;
                    row1 = GridCipher.shift(row1, pad);
                    row2 = GridCipher.shift(row2, pad);
                    newCh[idx] = alphabet[GridCipher.cellIndex(column1, row1, pad)];
                    newCh[idx+1] = alphabet[GridCipher.cellIndex(column2, row2, pad)];
                } else {
                    newCh[idx] = alphabet[GridCipher.cellIndex(column1, row2, pad)];
                    newCh[idx+1] = alphabet[GridCipher.cellIndex(column2, row1, pad)];
                }
            }
            idx = idx + 2;
        }
        i = newCh.length;
        return new String(newCh, 0, i);
    }
}
