package com.ta.android.business.trc.detection;

import android.content.Context;
import android.os.PowerManager;

public final class ScreenStateDetector extends DigestBase
{
	public ScreenStateDetector(Context context)
	{
		this.context = context;
	}

	public final String getScreenState()
	{
		String digest = decodeString('\u1436', 0, 5).intern();

		PowerManager manager = (PowerManager) context.getSystemService(decodeString('\0', 5, 5).intern());

		if ((manager != null ? 'S' : '\u0000') == 'S') {
			seed = (index + 41) % 128;
			if ((seed % 2 == 0 ? '\u001e' : '\f') != '\u001e') {
				if ((manager.isScreenOn() ? '@' : ' ') != '@') {
					return digest;
				}
			} else {
				boolean isScreenOn = manager.isScreenOn();
				try {
					// opaque branch: always throws
					((ScreenStateDetector) null).hashCode();
					if (!isScreenOn) {
						return digest;
					}
				} catch (Throwable th) {
					throw th;
				}
			}

			digest = decodeString('\0', 10, 4).intern();
			seed = (index + 41) % 128;
		}

		return digest;
	}

	private final Context context;
	private static char[] table = {};
	private static long key = 8784752759079234422L;
	// counters driving the opaque predicates
	private static int index;
	private static int seed = 1;

	private static String decodeString(char c, int position, int length) {
		index = (seed + 3) % 128;

		char[] unpack = new char[length];
		for (int i = 0; (i < length ? '\u0016' : 'N') == '\u0016'; i++) {
			unpack[i] = (char) (table[position + i] ^ i * key ^ c);
			seed = (index + 17) % 128;
		}

		return new String(unpack);
	}
}
