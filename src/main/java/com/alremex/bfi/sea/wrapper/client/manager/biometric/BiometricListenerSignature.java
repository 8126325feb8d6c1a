/*
 * Converts the results of a fingerprint signature step into SdkCommonResponse objects built from
 * ReturnCodeSDK codes and tags. A cancel stops listening and reports through the inherited
 * callback, while error, success and finish return their response to the caller. onFinish removes
 * a member's fingerprint keys and then unregisters the fingerprint status through the inherited
 * wrapperSea.
 */
package com.alremex.bfi.sea.wrapper.client.manager.biometric;

import android.content.Context;

import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.wta.high.client.IFingerprintCallback;
import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.exceptions.WTALowException;
import com.ta.android.business.exceptions.IntegrityException;
import com.ta.android.network.ApiClientFactory;

import java.util.ArrayList;

public class BiometricListenerSignature extends AbstractBiometricListenerSignature {
        /**
         * Mixed into every character decoded by decryptString2; the static initializer at the end
         * of the class assigns it before any instance exists.
         */
        private static long xorKey;

        public BiometricListenerSignature(Context context, IFingerprintCallback callback,
                        Wrapper wrapper, ApiClientFactory network, String reason) {
                super(context, callback, wrapper, network, reason);
        }

        // The first character is the key used to decode the remaining characters.
        private static String decryptString2(String bytes) {
          char[] decrypted = bytes == null ? null : bytes.toCharArray();

          // The leading character is the per-string key and is not copied to the output, so the
          // result is one character shorter than the input.
          char key = decrypted[0];
          char[] decCars = new char[decrypted.length - 1];

          for (int idx = 1; idx < decrypted.length; idx++) {
            // Multiplication binds tighter than XOR, so the character at position idx is XORed
            // with idx times the key and then with xorKey; the long result is cut to int and then
            // to char, keeping its low 16 bits.
            decCars[(idx - 1)] = ((char)(int)(decrypted[idx] ^ idx * key ^ xorKey));
          }

          return new String(decCars);
        }

        @Override
        public void onCanceled() {
          SdkCommonResponse onCancelResponse = new SdkCommonResponse();
          // Listening is stopped before the AF_07 canceled response is built and delivered.
          stopListening();
          ReturnCodeSDK code = ReturnCodeSDK.AF_07_AUTHENT_CANCELED;
          onCancelResponse.setSdkReturnCode(code.getValue());
          onCancelResponse.setSdkReturnLabel(code.getTag());
          if (this.callback != null) {
            this.callback.onAuthenticationFinish(onCancelResponse);
            // With the callback cleared, a repeated cancel still stops listening but reports
            // nothing a second time.
            this.callback = null;
          }
        }

        @Override
        public SdkCommonResponse onError(String message) {
          SdkCommonResponse onErrorResponse = new SdkCommonResponse();
          onErrorResponse.setSdkReturnCode(ReturnCodeSDK.AF_05_FINGERPRINT_AUTHENTICATION_ERROR
            .getValue());
          // The label is the caller's message rather than the code's tag, unlike the other
          // responses here.
          onErrorResponse.setSdkReturnLabel(message);
          return onErrorResponse;
        }

        @Override
        public SdkCommonResponse onSucceeded(String signature) {
          SdkCommonResponse onSucceededResponse = new SdkCommonResponse();
          ArrayList<SdkDataResponse> dataResponses = new ArrayList<>();
          SdkDataResponse response = new SdkDataResponse();
          // The response holds one data entry whose value is the signature and whose key comes
          // from decryptString2.
          String key = decryptString2("").intern();
          response.setKey(key);
          response.setValue(signature);
          dataResponses.add(response);
          onSucceededResponse.setSdkDataResponseList(dataResponses);
          ReturnCodeSDK code = ReturnCodeSDK.OK;
          onSucceededResponse.setSdkReturnCode(code.getValue());
          onSucceededResponse.setSdkReturnLabel(code.getTag());
          return onSucceededResponse;
        }

        @Override
        protected SdkCommonResponse onFinish(String memberId) {
          // Without a member id nothing is deleted and ERROR_TECHNICAL is returned.
          if (memberId == null) {
            SdkCommonResponse response = new SdkCommonResponse();
            ReturnCodeSDK codeTec = ReturnCodeSDK.ERROR_TECHNICAL;
            response.setSdkReturnCode(codeTec.getValue());
            response.setSdkReturnLabel(codeTec.getTag());
            return response;
          }
          try
          {
            // Keys are deleted before the status is unregistered; if deletion throws, the
            // unregister call is skipped and a catch below builds the response.
            this.wrapperSea.deleteFingerprintKeys(memberId);
            this.wrapperSea.unregisterFingerprintStatus();

            SdkCommonResponse response = new SdkCommonResponse();
            ReturnCodeSDK codeOK = ReturnCodeSDK.OK;
            response.setSdkReturnCode(codeOK.getValue());
            response.setSdkReturnLabel(codeOK.getTag());
            return response;
          } catch (WTALowException e) {
            SdkCommonResponse response = new SdkCommonResponse();
            ReturnCodeSDK codeTec = ReturnCodeSDK.ERROR_TECHNICAL;
            response.setSdkReturnCode(codeTec.getValue());
            response.setSdkReturnLabel(codeTec.getTag());
            return response;
          } catch (IntegrityException e) {
            SdkCommonResponse response = new SdkCommonResponse();
            response.setSdkReturnCode(ReturnCodeSDK.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getLabel());
            return response;
          }
        }

        static
        {
          xorKey = 3221623173710765075L;
        }
      }
