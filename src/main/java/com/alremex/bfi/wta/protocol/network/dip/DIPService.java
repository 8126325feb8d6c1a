/*
 * Builds a Retrofit client whose OkHttp layer runs each request through DipRequestInterceptor,
 * with Gson converting bodies, and sends compromission reports.
 */
package com.alremex.bfi.wta.protocol.network.dip;

import c.c.a.e_2;

import com.alremex.bfi.wta.protocol.request.dip.CompromissionReportData;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import com.google.gson.Gson;
import network.converter.gson.GsonConverterFactory;

public class DIPService {
	private static final String DIP_URL = "https://datasink.example/";

	private static long key = -4573951377351808691L;

	private Retrofit retrofit;
	private DIPApiService dipService;

	public DIPService() {
		OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(new DipRequestInterceptor()).build();

		retrofit = new Retrofit.Builder()
				.baseUrl(decode("")
						.intern())
				.addConverterFactory(GsonConverterFactory.create(new Gson())).client(okClient).build();

		dipService = retrofit.create(DIPApiService.class);
	}

	/**
	 * Decode an obfuscated string: the first four chars of the transformed
	 * array are the mask, the rest is the text
	 */
	private static String decode(final String encoded) {
		// Passes the chars and key to e_2.a, then XORs each char from index 4 with one of the
		// first four (index i % 4) and with (i - 4) * key cut to a char; for i = 5 that is
		// decoded[1] and key. The first four are dropped from the result.
		final char[] chars = (encoded == null) ? null : encoded.toCharArray();
		final char[] decoded = e_2.a(key, chars);
		for (int i = 4; i < decoded.length; i++) {
			decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * key);
		}
		return new String(decoded, 4, decoded.length - 4);
	}

	/**
	 * Returns the Retrofit Call unsent; the caller must execute or enqueue it.
	 */
	public Call<Void> sendReport(final CompromissionReportData compromissionReportData) {
		return dipService.sendReport(compromissionReportData);
	}

}
