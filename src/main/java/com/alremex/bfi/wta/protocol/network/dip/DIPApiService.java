/*
 * Retrofit interface posting a report body to a compromise events endpoint.
 */
package com.alremex.bfi.wta.protocol.network.dip;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

public interface DIPApiService {
	@POST("compromise/api/v1.0/events")
	Call<Void> sendReport(@Body Object body);
}
