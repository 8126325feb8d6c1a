package com.ta.android.network;

import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.alremex.bfi.wta.protocol.network.RequestEncodingInterceptor;

import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Holds what the SDK's HTTP clients share: the request interceptor, with the headers the
 * application set, and the network client built at check time.
 */
public class ApiClientFactory {

    private final RequestEncodingInterceptor interceptor = new RequestEncodingInterceptor();
    private NetworkClient client;

    public Interceptor getInterceptor() {
        return interceptor;
    }

    /** Each request's key and value become a header of every later call. */
    public void setHeaders(List<? extends SdkRequest> requests) {
        HashMap<String, String> headers = new HashMap<>();
        for (SdkRequest request : requests) {
            headers.put(request.getKey(), String.valueOf(request.getValue()));
        }
        interceptor.headers = headers;
    }

    public void resetHeaders() {
        interceptor.headers = null;
    }

    public NetworkClient getClient() {
        return client;
    }

    public void setNetworkClient(NetworkClient client) {
        this.client = client;
    }

    /** @return the settings of the server the network client was built for. */
    public Settings getSettings() {
        return new Settings();
    }

    /** The server settings that the FIDO facet id is built from. */
    public final class Settings {

        /** @return the server address the FIDO facet ids start with (the network client's base URL). */
        public String getFacetPrefix() {
            return client == null ? null : client.getBaseUrl();
        }
    }

    /** The server's FIDO actions, named as the other OOB actions of TaApi. */
    public enum FidoActionType {
        GET_AUTHENTICATION_FIDO_FACET_ID_ACTION("getAuthenticationFidoFacetIdAction");

        private final String actionId;

        FidoActionType(String actionId) {
            this.actionId = actionId;
        }

        public String getActionId() {
            return actionId;
        }
    }
}
