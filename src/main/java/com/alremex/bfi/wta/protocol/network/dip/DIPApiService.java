package com.alremex.bfi.wta.protocol.network.dip;

import j.a0.a_2;
import j.a0.o;
import j.d_2;

public interface DIPApiService {
	@o("compromise/api/v1.0/events")
	d_2<Void> sendReport(@a_2 Object body);
}
