package com.alremex.bfi.wta.protocol.network;

import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.ta.android.network.ApiClientFactory;

/**
 * Class used for creating the Retrofit instance needed to communicate with the server
 */
public final class NetworkClient extends NetworkClientBase {

   /**
    * constructor to be used
    *
    * @param serverUrl    the server Url
    * @param pins         the pins list
    * @param interceptor the source of the request interceptor
    * @throws CodeErrorException if the HTTP client cannot be built
    */
   public NetworkClient(String serverUrl, String pins, ApiClientFactory interceptor)
         throws CodeErrorException {

      super(serverUrl, pins, interceptor);
   }
}
