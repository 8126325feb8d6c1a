package com.alremex.bfi.sea.fingerprint3;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.ta.android.business.errors.DetailException;
import com.ta.android.network.ApiClientFactory;

import shield.runtime.decoder.KeyStream;

import java.util.ArrayList;

public final class FingerprintAuthImpl extends FingerprintAuthHandler {
   // Obfuscation counters; their parity checks only guard unreachable traps.
   private static int opaqueState = 1;
   private static int opaqueIndex;
   private static char charKey;
   private static long longKey;
   private static int hashSeed = 880311846;

   public FingerprintAuthImpl(Context context, IFingerprintCallback callback, SEAAuthFacade facade, ApiClientFactory apiClient, String reason) {
      super(context, callback, facade, apiClient, reason);
   }

   @Override
   public final void cancel() {
      SdkCommonResponse response = new SdkCommonResponse();
      this.cancelAuthentication();
      response.setSdkReturnCode(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.AF_07_AUTHENT_CANCELED.getTag());
      if(this.callback != null) {
         int step = opaqueIndex + 101;
         opaqueState = step % 128;
         if(step % 2 == 0) {
            this.callback.onAuthenticationFinish(response);
            this.callback = null;
            int length = ((Object[])null).length;
         } else {
            this.callback.onAuthenticationFinish(response);
            this.callback = null;
         }

         int next = opaqueState + 25;
         opaqueIndex = next % 128;
      }
   }

   @Override
   public final SdkCommonResponse createErrorResponse(String reason) {
      SdkCommonResponse response = new SdkCommonResponse();
      response.setSdkReturnCode(CodeErrorHighLevel.AF_05_FINGERPRINT_AUTHENTICATION_ERROR.getValue());
      response.setSdkReturnLabel(reason);
      int step = opaqueIndex + 71;
      opaqueState = step % 128;
      return response;
   }

   @Override
   protected final SdkCommonResponse uninstallSecrets(String encryptedKey) {
      SdkCommonResponse response = new SdkCommonResponse();
      if(encryptedKey != null) {
         int step = opaqueState + 93;
         opaqueIndex = step % 128;

         try {
            this.facade.deleteIdentifierKey(encryptedKey);
            this.facade.markNotRegistered();
            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
         } catch (ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
         } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
         }
      } else {
         response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      }

      int step = opaqueState + 25;
      opaqueIndex = step % 128;
      if(step % 2 != 0) {
         int trap = 17 / 0;
      }

      return response;
   }

   @Override
   public final SdkCommonResponse createSuccessResponse(String signature) {
      SdkCommonResponse response = new SdkCommonResponse();
      ArrayList<SdkDataResponse> dataList = new ArrayList<>();
      SdkDataResponse data = new SdkDataResponse();
      data.setKey(decodeKeyedString(0, '\u0000', "", "\u0000\u0000\u0000\u0000", "").intern());
      data.setValue(signature);
      dataList.add(data);
      response.setSdkDataResponseList(dataList);
      response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
      int step = opaqueIndex + 73;
      opaqueState = step % 128;
      if(step % 2 == 0) {
         int trap = 7 / 0;
      }

      return response;
   }

   private static String decodeKeyedString(int offset, char mask, String seed, String state, String encoded) {
      Object encodedSource = encoded;
      if(encoded != null) {
         encodedSource = encoded.toCharArray();
         int step = opaqueIndex + 103;
         opaqueState = step % 128;
      }

      char[] encodedChars = (char[])encodedSource;
      Object stateSource = state;
      if(state != null) {
         stateSource = state.toCharArray();
      }

      Object seedSource = seed;
      if(seed != null) {
         int step = opaqueState + 19;
         opaqueIndex = step % 128;
         seedSource = seed.toCharArray();
      }

      char[] seedChars = (char[])((char[])seedSource).clone();
      char[] stateChars = (char[])((char[])stateSource).clone();
      seedChars[0] = (char)(mask ^ seedChars[0]);
      stateChars[2] += (char)offset;
      int length = encodedChars.length;
      char[] decoded = new char[length];

      // The key stream is advanced per char before unmasking it.
      for(int i = 0; i < length; i++) {
         KeyStream.advance(seedChars, stateChars, i);
         decoded[i] = (char)(int)(encodedChars[i] ^ seedChars[(i + 3) % 4] ^ longKey ^ hashSeed ^ charKey);
      }

      return new String(decoded);
   }
}
