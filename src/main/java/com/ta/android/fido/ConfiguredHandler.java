/*
 * Adds no behavior; passes the helper and client factory straight to BaseHandler.
 */
package com.ta.android.fido;

import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.network.ApiClientFactory;

public abstract class ConfiguredHandler extends BaseHandler {

    public ConfiguredHandler(ResponseHelper helper, ApiClientFactory configuration) {
        super(helper, configuration);
    }
}
