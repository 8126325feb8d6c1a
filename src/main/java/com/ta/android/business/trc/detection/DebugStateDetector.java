/*
 * Reports whether the app is a debuggable build or has the secure mock-location setting on, and
 * returns one of two decoded marker strings. getEnvironmentFlag runs isDebuggable and then
 * isMockLocationEnabled to pick the string. Both checks and decodeString update the static index
 * and seed counters, which every instance shares, so a check's result can depend on earlier calls.
 */
package com.ta.android.business.trc.detection;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

public final class DebugStateDetector extends DigestBase
{
	public DebugStateDetector(Context context)
	{
		this.context = context;
	}

	public final String getEnvironmentFlag()
	{
		String digest = decodeString("").intern();
		final boolean debuggable = isDebuggable();
		final boolean mockLocation = isMockLocationEnabled();

		if (debuggable || mockLocation)
		{
			digest = decodeString("").intern();
			index = (seed + 53) % 128;
		}

		seed = (index + 89) % 128;
		return digest;
	}

	private boolean isDebuggable()
	{
		index = (seed + 49) % 128;
		// When FLAG_DEBUGGABLE is set, the result is the parity of seed + 21: seed 1 gives 22, so
		// true.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
		{
			final int step = seed + 21;
			index = step % 128;
			return step % 2 == 0;
		}

		final int step = index + 31;
		seed = step % 128;
		if (step % 2 == 0)
		{
			// opaque branch: always throws
			int trap = 29 / 0;
		}
		return false;
	}

	private boolean isMockLocationEnabled()
	{
		index = (seed + 109) % 128;
		ContentResolver resolver = context.getContentResolver();
		String setting = decodeString("").intern();
		boolean isMockLocation = false;
		// getInt returns the default 0 when the setting is absent, so only a stored 1 counts, and
		// then only if index + 87 is odd.
		if (Settings.Secure.getInt(resolver, setting, 0) == 1)
		{
			final int step = index + 87;
			seed = step % 128;
			isMockLocation = step % 2 != 0;
		}
		index = (seed + 77) % 128;
		return isMockLocation;
	}

	private final Context context;
	private static long key = -5226484119334241409L;
	// counters driving the opaque predicates
	private static int index;
	private static int seed = 1;

	/**
	 * The first char of s is a per-string key. Result char n is char n+1 of s XORed with (n+1)
	 * times that key and with the low 16 bits of key, so k input chars yield k-1.
	 */
	private static String decodeString(String s) {
		char[] packed = null;
		if (s != null) {
			index = (seed + 15) % 128;
			packed = s.toCharArray();
		}
		char itemA = packed[0];
		char[] unpack = new char[packed.length - 1];
		seed = (index + 17) % 128;
		for (int position = 1; position < packed.length; position++) {
			unpack[position - 1] = (char) (packed[position] ^ position * itemA ^ key);
			seed = (index + 45) % 128;
		}

		return new String(unpack);
	}
}
