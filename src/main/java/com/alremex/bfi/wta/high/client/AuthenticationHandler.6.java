package com.alremex.bfi.wta.high.client;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AuthenticationHandler extends BaseClient {
    private static int obfuscationState;
    private static int obfuscationCounter = 1;

    /**
     * Returns the current time formatted in the default time zone and locale, using a pattern
     * produced by decodeString.
     */
    private static String initPinChange() {
        // Get the current date and time
        Date currentDate = new Date();
        
        // Create a SimpleDateFormat object with the desired format
        SimpleDateFormat dateFormat = new SimpleDateFormat(decodeString(0x30e, 21, (char) 41428).intern());
        
        // Format the current date and time
        String formattedDate = dateFormat.format(currentDate);

        int next = obfuscationCounter + 9;
        obfuscationState = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            try {
                int unused = 47 / 0;
                return formattedDate;
            } catch (Throwable e) {
                throw e;
            }
        }
        return formattedDate;
    }

    // Throws any throwable without it having to be declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked exceptions pass through without a
        // ClassCastException.
        throw (T) thrown;
    }

    private int callSuperHashCode() {
        return super.hashCode();
    }
}
