/*
 * Builds a Base64 hash over the bytes of three asset files whose names are decoded at runtime.
 * getValue decodes the three names, reads each file through getAssetsFile, joins the bytes in a
 * fixed order and passes them to hashB64. A read failure is recorded on a monitoring event, and a
 * decoded fallback string is returned in place of the hash. decodeHashChars turns pairs of packed
 * ints into characters through CharCipher and keyTable.
 */
package com.ta.android.business.trc.detector;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import strings.crypto.cipher.CharCipher;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;

/**
 * Detector returning a Base64 hash over three asset files
 *
 */
public class HashOfJSCDetector extends ADetector implements IDetector {

	private final Context ctx;
	private static int predicateState = 1;
	private static int predicateIndex;
	private static int[] keyTable = {};

	/**
	 * Constructor
	 *
	 * @param ctx context used to read the asset files
	 */
	public HashOfJSCDetector(Context ctx) {
		super();
		this.ctx = ctx;
	}

	@Override
	public String getValue() {
		int step = predicateIndex + 43;
		predicateState = step % 128;
		final MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.HASH_OF_JSC_DETECTOR,
				false);
		// Each name length is a constant plus a value taken from the Android view framework.
		final String hashLib = decodeHashChars(new int[]{}, View.getDefaultSize(0, 0) + 28).intern();
		final String hashLib_2 = decodeHashChars(new int[]{}, 29 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern();
		final String hashLib_3 = decodeHashChars(new int[]{}, (ViewConfiguration.getJumpTapTimeout() >> 16) + 32).intern();
		String hash;
		try {
			final byte[] libData = this.getAssetsFile(this.ctx, hashLib);
			final byte[] libData2 = this.getAssetsFile(this.ctx, hashLib_2);
			final byte[] libData3 = this.getAssetsFile(this.ctx, hashLib_3);
			// The files are joined in the order they are read, so swapping any two of them changes
			// the hash.
			final byte[] resultData = new byte[libData.length + libData2.length + libData3.length];
			System.arraycopy(libData, 0, resultData, 0, libData.length);
			System.arraycopy(libData2, 0, resultData, libData.length, libData2.length);
			System.arraycopy(libData3, 0, resultData, libData.length + libData2.length, libData3.length);
			hash = this.hashB64(resultData);
		} catch (final IOException ioe) {
			// The exception message is added to the event before fail marks it failed, and the
			// method then returns a fallback rather than propagating the exception.
			monitorEvent.appendMessage(ioe.getMessage());
			monitorEvent.fail();
			float complexToFloat = TypedValue.complexToFloat(0);
			// complexToFloat(0) is 0.0, so the sign expression yields 0 and the fallback length is
			// 5.
			return decodeHashChars(new int[]{}, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 5).intern();
		}
		int next = predicateState + 47;
		predicateIndex = next % 128;
		return hash;
	}

	/**
	 * Decodes a string from pairs of packed ints using the key table.
	 */
	private static String decodeHashChars(int[] param, int length) {
		int step = predicateIndex + 107;
		predicateState = step % 128;
		char[] chars = new char[4];
		char[] buf = new char[param.length << 1];
		// The cipher works on a clone, so keyTable itself stays unchanged between calls.
		int[] key = keyTable.clone();
		for (int i = 0; i < param.length; i += 2) {
			int next = predicateState + 35;
			predicateIndex = next % 128;
			// Each int supplies two chars, high 16 bits first, so each pair of ints gives four
			// chars; param must therefore have an even length.
			chars[0] = (char) (param[i] >> 16);
			chars[1] = (char) param[i];
			chars[2] = (char) (param[i + 1] >> 16);
			chars[3] = (char) param[i + 1];
			CharCipher.apply(chars, key, false);
			int base = i << 1;
			buf[base] = chars[0];
			buf[base + 1] = chars[1];
			buf[base + 2] = chars[2];
			buf[base + 3] = chars[3];
		}
		// Only the first length chars are kept, so length must not exceed twice param.length.
		return new String(buf, 0, length);
	}

}
