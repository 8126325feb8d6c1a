/*
 * Implements an OkHttp interceptor that replaces each outgoing request body with a JSON object
 * holding the Base64 of the original body text, forwards the request, buffers the full response
 * body and treats any non-200 status as a failure. A monitoring event is created per call and
 * marked failed on any exception, which is then rethrown as an IOException carrying a network
 * error label. The media type, the JSON property name and the charset name come from getString,
 * which unpacks int pairs and passes them through d_2.a with a copy of keyTable, so the static
 * initializer must fill keyTable before MEDIA_TYPE is decoded.
 */
package com.ta.android.network;

import android.util.Base64;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorNetwork;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import f.c.b.d_2;
import com.google.gson.JsonObject;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class MonitoringInterceptor implements Interceptor {

    // counters feeding the opaque predicates
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    private static int[] keyTable = null;
    static void initKeyTable() {
        keyTable = (new int[]{});
    }
    private static final MediaType MEDIA_TYPE;

    static {
        // This must run first because getString clones keyTable, and cloning a null array throws
        // NullPointerException.
        initKeyTable();
        MEDIA_TYPE = MediaType.get(getString(new int[]{}, 16).intern());
        secondaryCounter = (primaryCounter + 45) % 128;
        if (secondaryCounter % 2 != 0) {
            // opaque branch: throws ArithmeticException
            int unused = 17 / 0;
        }
    }

    // decrypts packed character pairs block by block with a copy of the key table
    private static String getString(int[] mFunctions, int groupSize) {
        primaryCounter = (secondaryCounter + 121) % 128;
        char[] decode = new char[4];
        // Each int carries two 16-bit chars, so out has twice as many slots as there are ints;
        // groupSize then trims the result, for example to 16 chars for the media type.
        char[] out = new char[mFunctions.length << 1];
        int[] clone = keyTable.clone();
        // Ints are consumed in pairs, so the input length must be even for i + 1 to stay in range.
        for (int i = 0; i < mFunctions.length; i = i + 2) {
            secondaryCounter = (primaryCounter + 109) % 128;
            decode[0] = (char) (mFunctions[i] >> 16);
            decode[1] = (char) (mFunctions[i]);
            decode[2] = (char) (mFunctions[i + 1] >> 16);
            decode[3] = (char) (mFunctions[i + 1]);
            d_2.a(decode, clone, false);
            // Pair i fills out[2i] to out[2i+3]; for example i = 2 writes out[4] to out[7].
            int j = i << 1;
            out[j] = decode[0];
            out[j + 1] = decode[1];
            out[j + 2] = decode[2];
            out[j + 3] = decode[3];
        }
        return new String(out, 0, groupSize);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.INTERCEPT, false);

        Response response;
        try {
            Request oldRequest = chain.request();
            oldRequest.url().pathSegments();
            Request.Builder builder = oldRequest.newBuilder();

            // A request without a body makes body() return null, which throws here and is handled
            // by the catch block.
            Request requestCopy = oldRequest.newBuilder().build();
            Buffer buffer = new Buffer();
            requestCopy.body().writeTo(buffer);
            // The text is read as UTF-8 but re-encoded with getBytes(), which uses the platform
            // default charset.
            String contents = buffer.readUtf8();
            JsonObject body = new JsonObject();
            body.addProperty(getString(new int[]{}, 8).intern(), Base64.encodeToString(contents.getBytes(), Base64.NO_WRAP));
            String bodyJson = body.toString();
            RequestBody requestBody =RequestBody.create(MEDIA_TYPE, bodyJson);
            // The original HTTP method is kept and only the body is replaced.
            Request request = builder.method(oldRequest.method(), requestBody).build();
            response = chain.proceed(request);

            BufferedSource source = response.body().source();
            // Requesting Long.MAX_VALUE bytes buffers the whole body, and reading from a clone of
            // the buffer leaves the response body readable by later consumers.
            source.request(Long.MAX_VALUE);
            source.getBuffer().clone().readString(Charset.forName(getString(new int[]{}, 5).intern()));
            // Any code other than 200, including other 2xx codes, throws inside the try block and
            // is reported through the same failure path.
            if (response.code() != 200) {
                throw new IOException(String.valueOf(response.code()));
            }
        } catch (Exception e) {
            // Every caught exception, including the status IOException above, is mapped to a label
            // that becomes the tag on the shared ERROR_NETWORK constant and the message of the
            // rethrown exception.
            CodeErrorNetwork codeError = new CodeErrorGetter().getLabelErrorNetwork(e);
            CodeErrorHighLevel networkError = CodeErrorHighLevel.ERROR_NETWORK;
            networkError.setTag(codeError.getLabel());
            event.appendMessage(e.getMessage());

            event.fail();
            throw new IOException(codeError.getLabel());
        }
        secondaryCounter = (primaryCounter + 77) % 128;
        if (secondaryCounter % 2 == 0) {
            return response;
        }
        // opaque branch: dereferences null and throws NullPointerException
        Object none = null;
        none.hashCode();
        return response;
    }
}
