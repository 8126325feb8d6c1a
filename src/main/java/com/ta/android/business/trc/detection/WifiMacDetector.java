/*
 * Returns a hash of the Wi-Fi MAC address from WifiManager. It falls back to a decoded default
 * string when the manager, the connection info or the address is missing. getMacAddress decodes
 * the default and a service name, gets the service through the application context, reads
 * getConnectionInfo and hashes the address bytes with hashBase64. The static index and seed
 * counters pick the branch, and decodeString updates them too.
 */
package com.ta.android.business.trc.detection;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiMacDetector extends DigestBase
{
	public WifiMacDetector(Context context)
	{
		this.context = context;
	}

	public final String getMacAddress()
	{
		final int step = index + 15;
		seed = step % 128;
		String digest;

		WifiManager manager;
		// The two branches read the service name from different slices of table: two chars from
		// position 4, or four chars from position 5.
		if (step % 2 == 0) {
			digest = decodeString('\uaebc', 0, 5).intern();
			manager = (WifiManager) context.getApplicationContext().getSystemService(decodeString('\0', 4, 2).intern());

			if ((manager != null ? 's' : 'P') != 's') {
				return digest;
			}
		} else {
			digest = decodeString('\uaebc', 0, 5).intern();
			manager = (WifiManager) context.getApplicationContext().getSystemService(decodeString('\0', 5, 4).intern());

			if ((manager != null ? '*' : '9') != '*') {
				return digest;
			}
		}
		index = (seed + 119) % 128;

		WifiInfo info = manager.getConnectionInfo();
		if (index % 2 != 0) {
			// opaque branch: always throws
			int length = ((Object[]) null).length;
		}

		if ((info != null ? '<' : 'h') != 'h') {
			String macAddress = info.getMacAddress();
			// A null or empty address keeps the default string rather than producing a hash of no
			// bytes.
			if (((macAddress != null && !macAddress.isEmpty()) ? 'F' : 'n') == 'F') {
				seed = (index + 17) % 128;
				if (seed % 2 != 0) {
					// getBytes uses the platform default charset, which is UTF-8 on Android.
					digest = hashBase64(macAddress.getBytes());
				} else {
					digest = hashBase64(macAddress.getBytes());
					try {
						// opaque branch: always throws
						((WifiMacDetector) null).hashCode();
					} catch (Throwable th) {
						throw th;
					}
				}
			}
		}

		return digest;
	}

	private final Context context;
	// counters driving the opaque predicates
	private static int index;
	private static int seed = 1;
	private static char[] table = {};
	private static long key = -5104787382564762797L;

	/**
	 * Copies length chars of table starting at position, XORing char i with i times key and with
	 * c. position + length must stay within table.
	 */
	private static String decodeString(char c, int position, int length) {
		seed = (index + 87) % 128;
		char[] unpack = new char[length];
		int i = 0;
		while ((i < length ? 'K' : '9') == 'K') {
			unpack[i] = (char) (table[position + i] ^ i * key ^ c);
			i++;
			index = (seed + 101) % 128;
		}
		String result = new String(unpack);
		seed = (index + 57) % 128;
		return result;
	}
}
