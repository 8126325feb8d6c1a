package com.alremex.bfi.wta.protocol.network;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.ta.android.network.ApiClientFactory;

import com.google.gson.GsonBuilder;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import network.converter.gson.GsonConverterFactory;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * Base class building the HTTP client and the API used to talk to the server
 */
public abstract class NetworkClientBase {
   private CertificatePinner certificatePinner;

   private TaApi api;

   private String baseUrl;

   private String pins;

   private ApiClientFactory interceptorSource;

   NetworkClientBase(String serverUrl, String pins, ApiClientFactory interceptorSource)
         throws CodeErrorException {

      this.baseUrl = serverUrl;
      this.pins = pins;
      this.interceptorSource = interceptorSource;

      configureCertificatePinner();

      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      retrofitBuilder.baseUrl(serverUrl);
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.disableHtmlEscaping();
      retrofitBuilder
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
      retrofitBuilder.client(buildHttpClient());

      api = retrofitBuilder.build().create(TaApi.class);
   }

   private void configureCertificatePinner() {
      if (baseUrl.startsWith(unscramble("").intern())) {
         String baseUrlWithoutProtocol = baseUrl.split(unscramble("").intern())[1];
         String baseUrlWithoutPort = baseUrlWithoutProtocol.split(unscramble("").intern())[0];
         String[] pinsSplitted = pins.split(unscramble("").intern());
         CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
         for (String pin : pinsSplitted) {
            certificatePinnerBuilder.add(baseUrlWithoutPort, unscramble("").intern() + pin);
         }
         certificatePinner = certificatePinnerBuilder.build();
      }
   }

   /**
    * Method used for the client API to the server, this is OKHTTP3
    *
    * @return OkHttpClient with the interceptor of the interceptor source
    */
   private OkHttpClient buildHttpClient() throws CodeErrorException {
      OkHttpClient.Builder okHttpClient;
      // pinned connection checked by the default trust manager
      if (baseUrl.startsWith(unscramble("").intern())
            && !unscramble("").intern().equals(unscramble("").intern())) {
         okHttpClient = new OkHttpClient.Builder()
               .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
               .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
               .certificatePinner(certificatePinner)
               .addInterceptor(interceptorSource.getInterceptor());
         try {
            final TrustManagerFactory factory =
                  TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            final TrustManager[] trustManagers = factory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
               X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
               okHttpClient.sslSocketFactory(new TlsSocketFactory(new TrustManager[] { x509TrustManager }), x509TrustManager);
            } else {
               throw new IllegalStateException(unscramble("").intern() + Arrays.toString(trustManagers));
            }
         } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            // the client is built without the custom socket factory
         }
      }
      // connection without certificate pinning
      else {
         if (!unscramble("").intern().equals(unscramble("").intern())) {
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
         }
         okHttpClient = new OkHttpClient.Builder().connectTimeout(30 * 1000, TimeUnit.MILLISECONDS).readTimeout(30 * 1000, TimeUnit.MILLISECONDS).addInterceptor(interceptorSource.getInterceptor());
         try {
            final TrustManagerFactory defaultFactory =
                  TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            defaultFactory.init((KeyStore) null);
            final TrustManager[] defaultTrustManagers = defaultFactory.getTrustManagers();
            // Install the default trust manager
            final SSLContext sslContext = SSLContext.getInstance(unscramble("").intern());
            sslContext.init(null, defaultTrustManagers, new java.security.SecureRandom());
            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            okHttpClient.sslSocketFactory(sslSocketFactory,(X509TrustManager)defaultTrustManagers[0]);
         } catch (Exception e) {
            // the client is built without the custom socket factory
         }
      }
      return okHttpClient.build();
   }

   /**
    * Getter used to retrieve API
    *
    * @return instance of taApi which is http transmission interface
    */
   public final TaApi getApi() {
      return api;
   }

   /**
    * Getter used to retrieve base Url
    *
    * @return base Url
    */
   public final String getBaseUrl() {
      return baseUrl;
   }

   /**
    * Decodes a string obfuscated with a XOR key
    *
    * @param text the encrypted text
    * @return the uncrypted text
    */
   private  static String unscramble(String text)
   {
      char[] correctPass = (text != null ? text.toCharArray() : null);
      char headSecret = correctPass[0];
      char[] clearPass = new char[correctPass.length - 1];
      for(int iInc = 1;iInc < correctPass.length;iInc++){
         clearPass[iInc - 1] = (char)(correctPass[iInc] ^ (iInc * headSecret) ^ (long)xorKey);
      }
      return new String(clearPass);
   }

   private static long xorKey;
   static
   {
      xorKey = -2966887674026536016L;
   }
}
