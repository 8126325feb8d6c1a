package com.alremex.bfi.wta.protocol.common;

import androidx.fragment.app.c_2;

public class SdkFragmentActivityRequest extends SdkRequest<c_2> {
	public SdkFragmentActivityRequest() {
		super();
	}
	public SdkFragmentActivityRequest(String urlPage, c_2 context) {
		super(urlPage, context);
	}
}
