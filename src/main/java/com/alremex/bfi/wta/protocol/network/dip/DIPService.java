package com.alremex.bfi.wta.protocol.network.dip;

import c.c.a.e_2;

import com.alremex.bfi.wta.protocol.request.dip.CompromissionReportData;

import h.c0;

import j.d_2;
import j.u;
import j.z.a.a_2;

public class DIPService {
	private static final String DIP_URL = "https://datasink.example/";

	private static long key = -4573951377351808691L;

	private u retrofit;
	private DIPApiService dipService;

	public DIPService() {
		c0 okClient = new c0.a_2().a(new DipRequestInterceptor()).c();

		retrofit = new u.b_2()
				.b(decode("")
						.intern())
				.a(a_2.f()).f(okClient).d();

		dipService = retrofit.b(DIPApiService.class);
	}

	/**
	 * Decode an obfuscated string: the first four chars of the transformed
	 * array are the mask, the rest is the text
	 */
	private static String decode(final String encoded) {
		final char[] chars = (encoded == null) ? null : encoded.toCharArray();
		final char[] decoded = e_2.a(key, chars);
		for (int i = 4; i < decoded.length; i++) {
			decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * key);
		}
		return new String(decoded, 4, decoded.length - 4);
	}

	public d_2<Void> sendReport(final CompromissionReportData compromissionReportData) {
		return dipService.sendReport(compromissionReportData);
	}

}
