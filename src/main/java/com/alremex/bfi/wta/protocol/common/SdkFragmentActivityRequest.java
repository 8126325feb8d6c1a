/*
 * Specializes SdkRequest to a FragmentActivity context, passing both constructors straight to the
 * superclass.
 */
package com.alremex.bfi.wta.protocol.common;

import androidx.fragment.app.FragmentActivity;

public class SdkFragmentActivityRequest extends SdkRequest<FragmentActivity> {
	public SdkFragmentActivityRequest() {
		super();
	}
	public SdkFragmentActivityRequest(String urlPage, FragmentActivity context) {
		super(urlPage, context);
	}
}
