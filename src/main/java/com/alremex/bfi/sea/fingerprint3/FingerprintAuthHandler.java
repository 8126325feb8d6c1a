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
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UnregisterAFActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UnregisterAFActionRequest;
import com.ta.android.network.ApiClientFactory;

import shield.runtime.decoder.CharDecoder;

import java.security.Signature;
import java.util.concurrent.Executors;

@TargetApi(Build.VERSION_CODES.P)
public abstract class FingerprintAuthHandler extends AuthPromptHandler {
   // Obfuscation counters; their parity checks only guard unreachable traps.
   static int opaqueState = 1;
   static int opaqueIndex;

   private String reason;
   private static long decodeKey = -5135586804668405639L;

   final ApiClientFactory apiClient;
   final CodeErrorGetter errorGetter;
   private final TermInfosWrapper termInfos;

   SdkCommonResponse response = new SdkCommonResponse();

   public FingerprintAuthHandler(Context context, IFingerprintCallback callback, SEAAuthFacade facade, ApiClientFactory apiClient, String reason) {
      super(context, callback, facade);
      this.reason = reason;
      this.errorGetter = new CodeErrorGetter();
      this.termInfos = new TermInfosWrapper(facade);
      this.apiClient = apiClient;
   }

   protected abstract SdkCommonResponse uninstallSecrets(String encryptedKey);

   @Override
   public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
      this.parentHandler.resetAuthenticator();
      if(this.callback != null) {
         SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
         sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
         sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
         this.callback.onAuthenticationSucceeded(sdkCommonResponse);
         int step = opaqueState + 27;
         opaqueIndex = step % 128;
      }

      BiometricPrompt.CryptoObject cryptoObject = authenticationResult.getCryptoObject();
      if(cryptoObject != null) {
         try {
            UnregisterAFActionRequest request = new UnregisterAFActionRequest();
            UnregisterAFActionRequestObject requestObject = new UnregisterAFActionRequestObject();
            SEATerminalInformation terminalInformation = this.termInfos.getSeaTerminalInformationWithLvl1();
            if(terminalInformation == null) {
               decode("").intern();
               throw new ValidationException();
            }

            byte[] payload = terminalInformation.toStringForSignature().getBytes();
            Signature signature = cryptoObject.getSignature();
            signature.update(payload);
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
            requestObject.setSeaId(this.parentHandler.getEncryptedKey());
            requestObject.setSeaTerminalInformation(terminalInformation);
            requestObject.setReason(this.reason);
            requestObject.setSignature(signedPayload);
            request.setUnregisterAFAction(requestObject);
            Executors.newCachedThreadPool().execute(new FingerprintAuthHandler$3(this, request, signedPayload));
            return;
         } catch (Exception e) {
            // Any failure while signing or building the request ends as a technical error below.
         }
      }

      this.response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      this.response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      int step = opaqueIndex + 69;
      opaqueState = step % 128;
   }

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

      return new String(decoded, 4, decoded.length - 4);
   }
}
