/*
 * Computes a digest over three bundled asset files and reports failures through a monitoring
 * event. getJscHash decodes the three asset names, reads each one with readAsset, joins the bytes
 * and hashes them with hashBase64. If any read throws IOException, the event records the message
 * and is marked failed, and a fixed decoded string is returned instead. getJscHash and
 * decodeString both update the static index and seed counters.
 */
package com.ta.android.business.trc.detection;

import android.content.Context;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import text.cipher.core.BlockCipher;

import java.io.IOException;

public final class JscHashDetector extends DigestBase
{
	public JscHashDetector(Context context)
	{
		this.context = context;
	}

	public final String getJscHash()
	{
		index = (seed + 75) % 128;
		MonitorEvent evaluation = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.HASH_OF_JSC_DETECTOR, false);

		String fileName3 = decodeString(new int[]{}, 28).intern();
		String fileName5 = decodeString(new int[]{}, 29).intern();
		String fileName7 = decodeString(new int[]{}, 32).intern();
		String digest;

		try
		{
			byte[] file3 = readAsset(context, fileName3);
			byte[] file5 = readAsset(context, fileName5);
			byte[] file7 = readAsset(context, fileName7);

			// The files are laid end to end in a fixed order, so a different order changes the
			// digest. Sizes of 10, 20 and 30 bytes give a 60-byte buffer.
			byte[] all = new byte[file3.length + file5.length + file7.length];
			System.arraycopy(file3, 0, all, 0, file3.length);
			System.arraycopy(file5, 0, all, file3.length, file5.length);
			System.arraycopy(file7, 0, all, file3.length + file5.length, file7.length);
			digest = hashBase64(all);
		}
		catch (IOException e)
		{
			evaluation.appendMessage(e.getMessage());
			evaluation.fail();
			digest = decodeString(new int[]{}, 5).intern();
		}

		index = (seed + 105) % 128;
		return digest;
	}

	private final Context context;
	private static int[] table = {};
	// counters driving the opaque predicates
	private static int index;
	private static int seed = 1;

	/**
	 * Each pair of ints unpacks into four chars, and BlockCipher.transform runs on them with a
	 * fresh copy of table. 8 ints give 16 chars, of which the first count are kept, so count must
	 * not exceed twice the array length.
	 */
	private static String decodeString(int[] packedData, int count) {
		char[] packed = new char[4];
		char[] unpack = new char[packedData.length << 1];
		int[] key = table.clone();
		int i = 0;
		// each int carries two chars, high half first
		while ((i < packedData.length ? '\u0018' : '(') == '\u0018') {
			index = (seed + 83) % 128;
			packed[0] = (char) (packedData[i] >> 16);
			packed[1] = (char) packedData[i];
			packed[2] = (char) (packedData[i+1] >> 16);
			packed[3] = (char) packedData[i+1];
			BlockCipher.transform(packed, key, false);
			int j = (i << 1);
			unpack[j] = packed[0];
			unpack[j+1] = packed[1];
			unpack[j+2] = packed[2];
			unpack[j+3] = packed[3];
			i += 2;
		}

		String result = new String(unpack, 0, count);
		index = (seed + 11) % 128;
		return result;
	}
}
