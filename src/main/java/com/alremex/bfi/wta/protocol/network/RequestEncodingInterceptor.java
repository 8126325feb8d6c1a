/*
 * Rewrites each outgoing OkHttp request. It copies every entry of the public headers map onto the
 * request, serializes the original body, Base64-encodes it and sends it as the only field of a
 * form body, keeping the original HTTP method. The response body is buffered in full, and a copy
 * of it is read as a string. Any failure, including a status other than 200, is mapped through
 * CodeErrorGetter to a network error label, recorded on a monitoring event created at the start of
 * the call, and rethrown as an IOException.
 */
package com.alremex.bfi.wta.protocol.network;

import android.util.Base64;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorNetwork;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestEncodingInterceptor implements Interceptor {
    /**
     * stateIndex and stateSlot are static counters shared by all instances and kept below 128 by
     * modulo; their values are read only to choose between branches, never to build a result.
     */
    private static int stateIndex = 1;
    /**
     * keyOffset, byteOffset and charOffset feed decodeString: keyOffset shifts table positions,
     * byteOffset is added to the length and to table entries, and charOffset is added to the first
     * character.
     */
    private static int keyOffset = -743947662;
    private static int stateSlot;
    private static short[] shortTable;
    private static byte[] byteTable = {};
    private static int byteOffset = 104;
    private static int charOffset = -2114949927;

    /**
     * Header names and values added to every request; when null, the header step is skipped and
     * only the body is rewritten.
     */
    public HashMap<String, String> headers;

    // Decodes an obfuscated string constant from the static tables.
    private static String decodeString(byte mask, short shift, int count, int base, int start) {
        StringBuilder builder = new StringBuilder();
        // The string length is count plus byteOffset; a sum of -1 means the length is instead read
        // from the table at keyOffset + start.
        int length = count + byteOffset;
        int index = 0;
        int step = 1;
        int flag;
        if (length == -1) {
            int t1 = stateIndex + 51;
            stateSlot = t1 % 128;
            int t2 = t1 % 2;
            flag = 1;
        } else {
            flag = 0;
        }

        if ((flag != 0 ? 35 : 48) != 48) {
            int t1 = stateSlot + 21;
            stateIndex = t1 % 128;
            if (t1 % 2 == 0) {
                byte[] bs = byteTable;
                int t2;
                try {
                    int t3 = 32 / 0;
                    t2 = bs != null ? 64 : 71;
                } catch (Throwable e) {
                    throw e;
                }

                if (t2 != 64) {
                    length = (short) (shortTable[keyOffset + start] + byteOffset);
                } else {
                    length = (byte) (byteTable[keyOffset + start] + byteOffset);
                }
            } else if (byteTable == null) {
                length = (short) (shortTable[keyOffset + start] + byteOffset);
            } else {
                length = (byte) (byteTable[keyOffset + start] + byteOffset);
            }
        }

        // A zero or negative length yields an empty string. Otherwise the first char is base +
        // charOffset and each later char adds (table entry + shift) XOR mask to the one before,
        // e.g. a first char 'a' followed by a delta of 1 gives 'b'; char arithmetic wraps at
        // 65536.
        if (length > 0) {
            // pos starts at the last of the length-1 entries needed, so stepping down by one ends
            // at keyOffset + start; when the length itself came from the table, the run sits one
            // entry higher to skip that length entry.
            int pos = start + length - 2 + keyOffset + (flag != 0 ? 1 : index);
            char ch = (char) (base + charOffset);
            builder.append(ch);
            for (; step < length; step++) {
                int nextPos;
                short value;
                // byteTable is used whenever it is non-null; shortTable is read only when
                // byteTable is null, matching the choice made when reading the length.
                if ((byteTable != null ? 55 : 3) != 3) {
                    int t1 = stateSlot + 77;
                    stateIndex = t1 % 128;
                    int t2;
                    if ((t1 % 2 == 0 ? 53 : 30) != 30) {
                        byte[] bs = byteTable;
                        nextPos = pos + 16;
                        t2 = bs[pos] / shift;
                    } else {
                        byte[] bs = byteTable;
                        nextPos = pos - 1;
                        t2 = bs[pos] + shift;
                    }
                    value = (byte) t2;
                } else {
                    short[] ss = shortTable;
                    nextPos = pos - 1;
                    value = (short) (ss[pos] + shift);
                }

                ch += value ^ mask;
                pos = nextPos;
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    // Adds the configured headers and re-sends the body Base64-encoded as a single form field.
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // The event is created before any work so that every failure path below can append its
        // message and mark it failed.
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INTERCEPT, false);
        Exception e;
        l1:
        {
            Request request;
            okhttp3.Request.Builder builder;
            l2:
            {
                try {
                    request = chain.request();
                    request.url().pathSegments();
                    builder = request.newBuilder();
                    if ((headers != null ? 98 : 28) == 28) {
                        break l2;
                    }
                } catch (Exception ex) {
                    e = ex;
                    break l1;
                }

                int t1 = stateIndex + 121;
                stateSlot = t1 % 128;
                int t2 = t1 % 2;
                Iterator<String> iterator;
                try {
                    iterator = headers.keySet().iterator();
                } catch (Exception ex) {
                    e = ex;
                    break l1;
                }

                while (true) {
                    try {
                        if ((iterator.hasNext() ? 1 : 0) == 0) {
                            break;
                        }
                    } catch (Exception ex) {
                        e = ex;
                        break l1;
                    }

                    int t3 = stateIndex + 39;
                    stateSlot = t3 % 128;
                    int t4 = t3 % 2;

                    try {
                        String name = iterator.next();
                        // addHeader appends, so a name already present on the request ends up with
                        // two values rather than being replaced.
                        builder.addHeader(name, headers.get(name));
                    } catch (Exception ex) {
                        e = ex;
                        break l1;
                    }
                }
            }

            try {
                Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                // A request without a body has a null body(), and the resulting exception is
                // mapped like any other failure below.
                copy.body().writeTo(buffer);
                // The body bytes are read as UTF-8 text, turned back into bytes with the platform
                // default charset and Base64-encoded with NO_WRAP so the value has no line breaks;
                // a body "ab" becomes "YWI=".
                String encoded = Base64.encodeToString(buffer.readUtf8().getBytes(), Base64.NO_WRAP);
                FormBody body = new FormBody.Builder()
                        .add(decodeString((byte) 0, (short) 0, -96, 2114950025, 743947666).intern(), encoded)
                        .build();
                // The original method is reused with the new form body, and headers added to
                // builder above travel with it.
                Response response = chain.proceed(builder.method(request.method(), body).build());
                BufferedSource source = response.body().source();
                // Requesting Long.MAX_VALUE bytes buffers the whole response body; reading from a
                // clone of the buffer leaves the buffered bytes in place for the caller, and the
                // decoded string itself is discarded.
                source.request(Long.MAX_VALUE);
                source.getBuffer().clone().readString(Charset.forName(decodeString((byte) 0, (short) 0, -99, 2114950012, 743947662).intern()));
                // Any status other than 200, including other 2xx codes, counts as failure; the
                // code as text becomes the exception message, which the catch below turns into a
                // labeled error.
                if (response.code() != 200) {
                    throw new IOException(String.valueOf(response.code()));
                }
                return response;
            } catch (Exception ex) {
                e = ex;
            }
        }
        // All failures end here: the exception is mapped to a CodeErrorNetwork label, stored on
        // the shared ERROR_NETWORK tag, added to the event, and used as the new IOException's
        // message without chaining the original exception.
        CodeErrorNetwork labelErrorNetwork = new CodeErrorGetter().getLabelErrorNetwork(e);
        CodeErrorHighLevel.ERROR_NETWORK.setTag(labelErrorNetwork.getLabel());
        event.appendMessage(e.getMessage());
        event.fail();
        throw new IOException(labelErrorNetwork.getLabel());
    }

}
