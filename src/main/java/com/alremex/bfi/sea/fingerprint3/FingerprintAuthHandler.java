/*
 * Handles a successful biometric prompt by reporting success at once, then signing the terminal
 * information with the prompt's signature and asking the server to revoke the fingerprint action.
 * onAuthenticationSucceeded builds the unregister request from the facade's encrypted key, the
 * terminal information, the reason and the signed payload, then hands it to RevokeTask on a pool
 * thread. RevokeTask calls the API synchronously and turns the outcome into the shared response
 * field. On server success it runs the subclass's uninstallSecrets, and in every case it ends with
 * onAuthenticationFinish on that worker thread.
 */
package com.alremex.bfi.sea.fingerprint3;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.crypto.CipherUtils;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UnregisterAFActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UnregisterAFActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UnregisterAFActionResponse;
import com.ta.android.business.errors.DetailException;
import com.ta.android.network.ApiClientFactory;

import shield.runtime.decoder.BlockDecoder;
import shield.runtime.decoder.CharDecoder;

import java.io.IOException;
import java.security.Signature;
import java.util.concurrent.Executors;

/**
 * BiometricPrompt and its CryptoObject exist only from API level 28, which this annotation marks.
 */
@TargetApi(Build.VERSION_CODES.P)
public abstract class FingerprintAuthHandler extends AuthPromptHandler {
   // Obfuscation counters; their parity checks only guard unreachable traps.
   static int opaqueState = 1;
   static int opaqueIndex;

   /**
    * Filled with a decoded default on the first success if it was null, so later requests reuse
    * that value.
    */
   private String reason;
   /**
    * Used twice by decode: as the CharDecoder key and again, scaled by position, in the unmasking
    * loop.
    */
   private static long decodeKey = -5135586804668405639L;

   final ApiClientFactory apiClient;
   final CodeErrorGetter errorGetter;
   private final TermInfosWrapper termInfos;

   /**
    * Outcome handed to onAuthenticationFinish. The local error path writes it on the prompt's
    * thread, and RevokeTask writes or replaces it on a worker thread.
    */
   SdkCommonResponse response = new SdkCommonResponse();

   public FingerprintAuthHandler(Context context, IFingerprintCallback callback, SEAAuthFacade facade, ApiClientFactory apiClient, String reason) {
      super(context, callback, facade);
      this.reason = reason;
      this.errorGetter = new CodeErrorGetter();
      this.termInfos = new TermInfosWrapper(facade);
      this.apiClient = apiClient;
   }

   /**
    * Called by RevokeTask only after the server accepts the revocation; its returned response is
    * not passed to the callback.
    */
   protected abstract SdkCommonResponse uninstallSecrets(String encryptedKey);

   @Override
   public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
      this.facade.resetAuthenticator();
      if(this.callback != null) {
         SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
         sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
         sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
         // Success goes out before any signing or network call; the final result arrives later
         // through onAuthenticationFinish.
         this.callback.onAuthenticationSucceeded(sdkCommonResponse);
         int step = opaqueState + 27;
         opaqueIndex = step % 128;
      }

      BiometricPrompt.CryptoObject cryptoObject = authenticationResult.getCryptoObject();
      // Without a crypto object there is no signature to use, so control drops to the technical
      // error below.
      if(cryptoObject != null) {
         try {
            UnregisterAFActionRequest request = new UnregisterAFActionRequest();
            UnregisterAFActionRequestObject requestObject = new UnregisterAFActionRequestObject();
            SEATerminalInformation terminalInformation = this.termInfos.getSeaTerminalInformationWithLvl1();
            // A null terminal information throws, and the catch below turns that into the
            // technical error.
            if(terminalInformation == null) {
               decode("").intern();
               throw new ValidationException();
            }

            // getBytes uses the platform default charset, so the signed bytes depend on it.
            byte[] payload = terminalInformation.toStringForSignature().getBytes();
            Signature signature = cryptoObject.getSignature();
            // The prompt's Signature is fed the payload before sign() is called, and sign()
            // consumes that data.
            signature.update(payload);
            // The same formatted signature is both sent in the request and passed to RevokeTask
            // for the success response.
            String signedPayload = CipherUtils.formatBytes(signature.sign());
            String newReason;
            if(this.reason != null) {
               newReason = this.reason;
            } else {
               newReason = decode("").intern();
               int step = opaqueIndex + 43;
               opaqueState = step % 128;
            }

            this.reason = newReason;
            requestObject.setSeaId(this.facade.getEncryptedKey());
            requestObject.setSeaTerminalInformation(terminalInformation);
            requestObject.setReason(this.reason);
            requestObject.setSignature(signedPayload);
            request.setUnregisterAFAction(requestObject);
            // The request is executed off the calling thread. Returning here skips the technical
            // error that the failure path sets.
            Executors.newCachedThreadPool().execute(new RevokeTask(this, request, signedPayload));
            return;
         } catch (Exception e) {
            // Any failure while signing or building the request ends as a technical error below.
         }
      }

      // Reached when the crypto object is missing or any step of signing or request building
      // throws.
      this.response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      this.response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      if(this.callback != null) {
         this.callback.onAuthenticationFinish(this.response);
      }
      int step = opaqueIndex + 69;
      opaqueState = step % 128;
   }

   /**
    * Runs CharDecoder over the chars with decodeKey, then XORs each char after the first four with
    * one of those four and with (i - 4) times decodeKey. Only the low 16 bits survive the char
    * cast. For example, at i = 5 the char is XORed with decoded[1] and with decodeKey itself.
    */
   private static String decode(String encoded) {
      int step = opaqueState + 113;
      opaqueIndex = step % 128;
      Object source = encoded;
      if(encoded != null) {
         source = encoded.toCharArray();
      }

      char[] decoded = CharDecoder.decode(decodeKey, (char[])source);
      int next = opaqueState + 65;
      opaqueIndex = next % 128;
      // The first four chars are a seed that unmasks the rest.
      for(int i = 4; i < decoded.length; i++) {
         decoded[i] = (char)(int)(decoded[i] ^ decoded[i % 4] ^ (i - 4) * decodeKey);
         int loopStep = opaqueIndex + 121;
         opaqueState = loopStep % 128;
      }

      // Drops the four seed chars. The decoded input must hold at least four chars.
      return new String(decoded, 4, decoded.length - 4);
   }

   /**
    * Carries the handler, the request and the formatted signature from the prompt callback to a
    * worker thread.
    */
   static final class RevokeTask implements Runnable {
      // Obfuscation counters; their parity checks only guard unreachable traps.
      private static int opaqueState = 1;
      private static int opaqueIndex;
      private static int[] decodeKey = {};
      private FingerprintAuthHandler handler;
      private UnregisterAFActionRequest request;
      private String signature;

      RevokeTask(FingerprintAuthHandler handler, UnregisterAFActionRequest request, String signature) {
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
               // execute() blocks this worker thread. A null body is treated like an I/O failure
               // and reported as ERROR_NETWORK.
               response = this.handler.apiClient.getClient().getApi().revokeFPAction(this.request).execute().body();
               if(response == null) {
                  throw new IOException(decodeIntArray(new int[]{}, 16).intern());
               }
            } catch (IOException e) {
               throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
            }

            CommonServerResponse commonResponse = response.getResponse();
            // The server code is normalised by uniformCode before it is compared with OK. Any
            // other value becomes a ProtocolException2 carrying the server's raw code and label.
            String code = this.handler.errorGetter.uniformCode(commonResponse.getReturnCode());
            if(!code.equals(CodeErrorServer.OK.getValue())) {
               decodeIntArray(new int[]{}, 39).intern();
               throw new ProtocolException2(commonResponse.getReturnCode(), commonResponse.getReturnLabel());
            }

            // The handler's response is replaced with the success response, then local secrets are
            // removed using the facade's encrypted key.
            this.handler.response = this.handler.createSuccessResponse(this.signature);
            this.handler.uninstallSecrets(this.handler.facade.getEncryptedKey());
         } catch (CodeErrorException e) {
            // Error paths write into the existing handler response instead of creating a new one.
            this.handler.response.setSdkReturnCode(e.getErrorLevel().getValue());
            this.handler.response.setSdkReturnLabel(e.getErrorLevel().getTag());
         } catch (ProtocolException2 e) {
            this.handler.response.setSdkReturnCode(e.getCode());
            this.handler.response.setSdkReturnLabel(e.getDetail());
         } catch (DetailException e) {
            // DetailException is mapped to the SDK integrity code, keeping its own detail text as
            // the label.
            this.handler.response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            this.handler.response.setSdkReturnLabel(e.getDetail());
         }

         if(this.handler.callback != null) {
            int before = opaqueState + 75;
            opaqueIndex = before % 128;
            // The callback runs on the pool thread, not on the thread that received the prompt
            // result.
            this.handler.callback.onAuthenticationFinish(this.handler.response);
            int after = opaqueState + 71;
            opaqueIndex = after % 128;
         }
      }

      /**
       * Splits each int into two chars, high 16 bits first, so 0x12345678 gives 0x1234 then
       * 0x5678. Each pair of ints forms a four-char block decrypted with a copy of decodeKey, so
       * the static key stays unchanged.
       */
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

         // Keeps only the first length chars, dropping any padding in the last four-char block.
         String result = new String(decoded, 0, length);
         int step = opaqueIndex + 3;
         opaqueState = step % 128;
         if(step % 2 != 0) {
            return result;
         }

         ((RevokeTask)null).hashCode();
         return result;
      }
   }
}
