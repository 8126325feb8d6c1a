package com.alremex.bfi.wta.protocol.network.dip;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;

import okio.Buffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Intercept the requests between the sdk and the dip
 */

public class DipRequestInterceptor implements Interceptor {

	/**
	 * Char table of the obfuscated strings
	 */
	private static char[] table = {};

	/**
	 * Extract the body of an {@link Request}
	 *
	 * @param request
	 *            : the {@link Request} to extract the body from
	 * @return the request body
	 */
	private String bodyToString(final Request request) throws IOException {
		final Request copy = request.newBuilder().build();
		final Buffer buffer = new Buffer();
		if (copy.body() != null)
			copy.body().writeTo(buffer);

		return buffer.readUtf8();
	}

	/**
	 * Decode an obfuscated string taken from the char table
	 *
	 * @param reverse
	 *            whether the chars are reversed
	 * @param params
	 *            offset, length, value to subtract and rotation
	 * @param mask
	 *            bit mask applied to the chars, may be null
	 * @return the decoded string
	 */
	private static String decode(final boolean reverse, final int[] params, final String mask) {
		final byte[] maskBytes = (mask == null) ? null : mask.getBytes(StandardCharsets.ISO_8859_1);
		final int offset = params[0];
		final int length = params[1];
		final int subtract = params[2];
		final int rotation = params[3];

		char[] chars = new char[length];
		System.arraycopy(table, offset, chars, 0, length);

		if (maskBytes != null) {
			final char[] unmasked = new char[length];
			char previous = '\0';
			for (int i = 0; i < length; i++) {
				if (maskBytes[i] == 1) {
					unmasked[i] = (char) ((chars[i] << 1) + 1 - previous);
				} else {
					unmasked[i] = (char) ((chars[i] << 1) - previous);
				}
				previous = unmasked[i];
			}
			chars = unmasked;
		}

		if (rotation > 0) {
			final char[] copy = new char[length];
			System.arraycopy(chars, 0, copy, 0, length);
			final int rest = length - rotation;
			System.arraycopy(copy, 0, chars, rest, rotation);
			System.arraycopy(copy, rotation, chars, 0, rest);
		}

		if (reverse) {
			final char[] reversed = new char[length];
			for (int i = 0; i < length; i++) {
				reversed[i] = chars[length - i - 1];
			}
			chars = reversed;
		}

		if (subtract > 0) {
			for (int i = 0; i < length; i++) {
				chars[i] -= params[2];
			}
		}
		return new String(chars);
	}

	@Override
	public Response intercept(final Interceptor.Chain chain) throws IOException {

		MonitorEvent event = Monitor.createEvent(
				Monitor.Tags.SDK.getTag(),
				Monitor.Method.INTERCEPT, false);

		final Request request = chain.request();

		event.appendMessage(decode(true, new int[]{}, "")
				.intern() + bodyToString(request));

		final RequestBody body = request.body();
		if (body != null) {
			event.appendMessage(decode(true, new int[]{}, "").intern() + body.contentLength());
		}

		final Response response = chain.proceed(request);

		event.appendMessage(decode(true, new int[]{}, "")
				.intern() + response.code());
		event.success();

		return response;

	}
}
