package com.alremex.bfi.sea.fingerprint3;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ServerResponseException;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UnregisterAFActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UnregisterAFActionResponse;
import com.ta.android.business.errors.DetailException;

import shield.runtime.decoder.BlockDecoder;

import java.io.IOException;

final class FingerprintAuthHandler$3 implements Runnable {
   // Obfuscation counters; their parity checks only guard unreachable traps.
   private static int opaqueState = 1;
   private static int opaqueIndex;
   private static int[] decodeKey = {};
   private FingerprintAuthHandler handler;
   private UnregisterAFActionRequest request;
   private String signature;

   FingerprintAuthHandler$3(FingerprintAuthHandler handler, UnregisterAFActionRequest request, String signature) {
      this.handler = handler;
      this.request = request;
      this.signature = signature;
   }

   public final void run() {
      int step = opaqueState + 81;
      opaqueIndex = step % 128;

      try {
         UnregisterAFActionResponse response;

         try {
            response = this.handler.apiClient.getClient().getService().revokeFPAction(this.request).execute().body();
            if(response == null) {
               throw new IOException(decodeIntArray(new int[]{}, 16).intern());
            }
         } catch (IOException e) {
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
         }

         CommonServerResponse commonResponse = response.getResponse();
         String code = this.handler.errorGetter.uniformCode(commonResponse.getReturnCode());
         if(!code.equals(CodeErrorServer.OK.getValue())) {
            decodeIntArray(new int[]{}, 39).intern();
            throw new ServerResponseException(commonResponse.getReturnCode(), commonResponse.getReturnLabel());
         }

         this.handler.response = this.handler.createSuccessResponse(this.signature);
         this.handler.uninstallSecrets(this.handler.parentHandler.getEncryptedKey());
      } catch (CodeErrorException e) {
         this.handler.response.setSdkReturnCode(e.getErrorLevel().getValue());
         this.handler.response.setSdkReturnLabel(e.getErrorLevel().getTag());
      } catch (ServerResponseException e) {
         this.handler.response.setSdkReturnCode(e.getCode());
         this.handler.response.setSdkReturnLabel(e.getDetail());
      } catch (DetailException e) {
         this.handler.response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
         this.handler.response.setSdkReturnLabel(e.getDetail());
      }

      if(this.handler.callback != null) {
         int before = opaqueState + 75;
         opaqueIndex = before % 128;
         this.handler.callback.onAuthenticationFinish(this.handler.response);
         int after = opaqueState + 71;
         opaqueIndex = after % 128;
      }
   }

   private static String decodeIntArray(int[] encoded, int length) {
      char[] block = new char[4];
      char[] decoded = new char[encoded.length << 1];
      int[] key = (int[])decodeKey.clone();

      // Each pair of ints carries four chars, decrypted as one block.
      for(int i = 0; i < encoded.length; i += 2) {
         int step = opaqueIndex + 113;
         opaqueState = step % 128;
         block[0] = (char)(encoded[i] >> 16);
         block[1] = (char) encoded[i];
         block[2] = (char)(encoded[i + 1] >> 16);
         block[3] = (char) encoded[i + 1];
         BlockDecoder.decodeBlock(block, key, false);
         int offset = i << 1;
         decoded[offset] = block[0];
         decoded[offset + 1] = block[1];
         decoded[offset + 2] = block[2];
         decoded[offset + 3] = block[3];
      }

      String result = new String(decoded, 0, length);
      int step = opaqueIndex + 3;
      opaqueState = step % 128;
      if(step % 2 != 0) {
         return result;
      }

      ((FingerprintAuthHandler$3)null).hashCode();
      return result;
   }
}
