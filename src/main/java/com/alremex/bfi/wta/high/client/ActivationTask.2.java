package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.core.session.errors.SeaCheckRequiredException;
import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEAUserData;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.ta.android.business.errors.HighLevelException;
import com.alremex.bfi.wta.protocol.errors.ServerException;
import com.alremex.bfi.wta.protocol.errors.TechnicalException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetDynamicKeyboardActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.InitEnrollmentActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetDynamicKeyboardActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.InitEnrollementActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetChallengeKeyActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetDynamicKeyboardActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitEnrollmentActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetDynamicKeyboardActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.InitEnrollmentActionResponse;
import com.ta.android.business.codec.ResponseHandler;
import com.ta.android.business.errors.BusinessException;
import com.ta.android.business.errors.IntegrityException;
import com.ta.android.business.util.AppIdentityUtils;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActivationTask extends BaseClient {
   // Control-flow counters shared by the methods of this class.
   private static int flowIndex;
   private static int flowSeed = 1;
   public GetChallengeKeyActionResponseObject challengeKeyResponse;
   private SEATrustedData faceImages = null;
   private int businessRequest = 0;
   private CodeErrorHighLevel businessErrorCode = CodeErrorHighLevel.DOWNLOAD_CONF_SDK_IN_PROGRESS;
   private List<SEAClearData> sdkRequests = null;

   /**
    * Runs activation: checks status, initialises the SEA, trusts the caller's user data, sends the
    * init-enrolment request, builds the SEA response, and fetches the dynamic keyboard when PIN is
    * supported. Every exception is caught and turned into a return code and label on the result,
    * so callers always get a response rather than a throw.
    */
   public final SdkCommonResponse activate(List<? extends SdkRequest> dataRequests) {
      MonitorEvent evt = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.INIT_ACTIVATION);
      // Per-call fields are reset first so a reused instance never carries state over from an
      // earlier activation.
      this.businessRequest = 0;
      this.businessErrorCode = CodeErrorHighLevel.DOWNLOAD_CONF_SDK_IN_PROGRESS;
      this.sdkRequests = null;
      this.faceImages = null;
      String infoDetail = decryptString(0, 6, '\ud8be').intern();
      SdkCommonResponse result = new SdkCommonResponse();
      InitEnrollementActionRequest initRequest = new InitEnrollementActionRequest();
      InitEnrollmentActionRequestObject initRequestObject = new InitEnrollmentActionRequestObject();
      GetDynamicKeyboardActionRequest getDkRequest = new GetDynamicKeyboardActionRequest();
      GetDynamicKeyboardActionRequestObject getDkRequestObject = new GetDynamicKeyboardActionRequestObject();
      boolean success = false;

      try {
         this.business.checkStatus(Monitor.Method.INIT_ACTIVATION);
         SEAResponse initSeaResp = this.terminal.initSea();
         if(!ErrorGetter.uniformCode(initSeaResp.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
            decryptString(6, 13, '\0').intern();
            throw new TechnicalException();
         }

         ArrayList<SEAUserData> userDataList = new ArrayList<>();
         String appName = null;
         SEAResponse pushResp = null;
         // With a null list trustUserData is never called, pushResp stays null and no trusted user
         // data is attached. An empty list still calls trustUserData with no entries.
         if(dataRequests != null) {
            Iterator<? extends SdkRequest> iterator = dataRequests.iterator();

            while(iterator.hasNext()) {
               SdkRequest sdkRequest = iterator.next();
               // One entry of any other request type aborts the whole activation with
               // INVALID_PARAM, even after earlier entries were collected.
               if(!(sdkRequest instanceof SdkDataRequest)) {
                  CodeErrorHighLevel level = CodeErrorHighLevel.INVALID_PARAM;
                  throw new HighLevelException(level);
               }

               SdkDataRequest dataRequest = (SdkDataRequest)sdkRequest;
               // The entry with this one key is taken as the app name, not forwarded as user data.
               // If it appears more than once, the last one wins. A value that is not a String
               // fails the cast and ends as ERROR_TECHNICAL through the generic catch.
               if(!decryptString(19, 7, '\u1316').intern().equals(dataRequest.getKey())) {
                  SEAUserData userData = new SEAUserData();
                  userData.setUserData((String)dataRequest.getValue());
                  userData.setUserDataName(dataRequest.getKey());
                  userDataList.add(userData);
                  evt.appendMessage(decryptString(35, 10, '\u60c0').intern() + userData.getUserDataName());
                  continue;
               }

               // The modulo keeps both counters in 0..127. From the initial flowSeed of 1, next is
               // 50 and flowIndex becomes 50.
               int next = flowSeed + 49;
               flowIndex = next % 128;
               String value = (String)dataRequest.getValue();
               boolean valid = isValidToken(value);
               if(next % 2 != 0) {
                  ((ActivationTask)null).superHashCode();
               }

               if(!valid) {
                  CodeErrorHighLevel level = CodeErrorHighLevel.INVALID_APP_NAME_PARAM_IN_LIST;
                  throw new HighLevelException(level);
               }

               // This device-bound name is reused below for the app name, the app ident hash and
               // createSeaResponse.
               appName = AppIdentityUtils.appendDeviceId(value);
               evt.appendMessage(decryptString(26, 9, '\uc90c').intern() + appName);
               next = flowIndex + 79;
               flowSeed = next % 128;
            }

            pushResp = this.terminal.trustUserData(userDataList);
         }

         if(pushResp != null) {
            if(!ErrorGetter.uniformCode(pushResp.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
               decryptString(45, 13, '\ud606').intern();
               throw new TechnicalException();
            }

            initRequestObject.setSeaTrustedUserDataList(pushResp.getSeaTrustedDataDetailList());
         }

         SEATerminalInformation terminalInfo = this.termInfos.getSeaTerminalInformationWithLvl1();
         if(terminalInfo == null) {
            decryptString(58, 33, '\0').intern();
            throw new TechnicalException();
         }

         String terminalAppName;
         // Without an app-name entry, the name falls back to getLanguage2 and the existing app
         // ident is kept.
         if(appName == null) {
            terminalAppName = this.business.terminal.getLanguage2();
         } else {
            int next = flowSeed + 125;
            flowIndex = next % 128;
            terminalAppName = appName;
         }

         terminalInfo.setAppName(terminalAppName);
         terminalInfo.setAppIdent(appName != null ? AppIdentityUtils.hashString(appName) : terminalInfo.getAppIdent());
         initRequestObject.setSeaTrustedSessionKey(initSeaResp.getSeatrustedData());
         initRequestObject.setSeaTerminalInformations(terminalInfo);
         initRequest.setInitEnrolmentAction(initRequestObject);

         InitEnrollmentActionResponse initResponse;
         try {
            // An IOException or a null body both become ERROR_NETWORK. The business state is reset
            // here, but not on the keyboard call below.
            initResponse = (InitEnrollmentActionResponse)this.network.getService().initEnrolmentAction(initRequest).execute().a();
            if(initResponse == null) {
               throw new IOException(decryptString(91, 16, '\0').intern());
            }
         } catch (IOException networkError) {
            this.business.reset();
            throw new HighLevelException(CodeErrorHighLevel.ERROR_NETWORK);
         }

         InitEnrollmentActionResponseObject initEnrolmentResponse = initResponse.getresponse();
         // This response is checked against CodeErrorServer.OK, while the keyboard response is
         // checked against CodeErrorHighLevel.OK.
         if(!ErrorGetter.uniformCode(initEnrolmentResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
            this.business.reset();
            String returnCode = initEnrolmentResponse.getReturnCode();
            decryptString(107, 19, '\0').intern();
            String returnLabel = initEnrolmentResponse.getReturnLabel();
            throw new ServerException(returnCode, returnLabel);
         }

         SEAResponse seaResponse = this.terminal.createSeaResponse(initEnrolmentResponse.getSeaId(), initEnrolmentResponse.getRandomId(), initEnrolmentResponse.getPlainTextScriptTRCLevel2(), appName);
         // MISSING_SERVER_DATA is reported only when both the code and the label match. Any other
         // non-OK result is a technical error.
         if(ErrorGetter.uniformCode(seaResponse.getReturnCode()).equals(CodeErrorHighLevel.MISSING_SERVER_DATA.getValue()) && seaResponse.getReturnLabel().equals(CodeErrorHighLevel.MISSING_SERVER_DATA.getTag())) {
            throw new HighLevelException(CodeErrorHighLevel.MISSING_SERVER_DATA);
         }

         if(!ErrorGetter.uniformCode(seaResponse.getReturnCode()).equals(CodeErrorHighLevel.OK.getValue())) {
            decryptString(126, 9, '\u983c').intern();
            throw new TechnicalException();
         }

         String seaId = this.terminal.getSessionId();
         if(seaId == null) {
            decryptString(135, 20, '\u9813').intern();
            throw new TechnicalException();
         }

         // Terminal information is fetched again for the keyboard request. A null here is a
         // technical error, the same as before the init request.
         SEATerminalInformation keyboardTerminalInfo = this.termInfos.getSeaTerminalInformationWithLvl1();
         if(keyboardTerminalInfo == null) {
            decryptString(58, 33, '\0').intern();
            throw new TechnicalException();
         }

         getDkRequestObject.setSeaId(seaId);
         getDkRequestObject.setSeaTerminalInformation(keyboardTerminalInfo);
         getDkRequest.setGetDynamicKeyboardAction(getDkRequestObject);
         // The keyboard step runs only when PIN is supported. Otherwise the result carries OK with
         // no data response list.
         if(this.configuration.isSupportedPin()) {
            int next = flowSeed + 45;
            flowIndex = next % 128;

            GetDynamicKeyboardActionResponse keyboardResponse;
            try {
               keyboardResponse = (GetDynamicKeyboardActionResponse)this.network.getService().getDynamicKeyboard(getDkRequest).execute().a();
               if(keyboardResponse == null) {
                  throw new IOException(decryptString(91, 16, '\0').intern());
               }
            } catch (IOException networkError) {
               throw new HighLevelException(CodeErrorHighLevel.ERROR_NETWORK);
            }

            GetDynamicKeyboardActionResponseObject response2 = keyboardResponse.getResponse();
            if(!ErrorGetter.uniformCode(response2.getReturnCode()).equals(CodeErrorHighLevel.OK.getValue())) {
               String returnCode = response2.getReturnCode();
               decryptString(155, 24, '\0').intern();
               String returnLabel = response2.getReturnLabel();
               throw new ServerException(returnCode, returnLabel);
            }

            ArrayList<SdkDataResponse> cvds = new ArrayList<>();
            SdkDataResponse cvd = new SdkDataResponse();
            cvd.setKey(decryptString(179, 11, '\u2c0c').intern());
            cvd.setValue(response2.getPositionCVD());
            cvds.add(cvd);
            result.setSdkDataResponseList(cvds);
         }

         result.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
         result.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
         // success turns true only after every step has passed. Any caught exception leaves it
         // false for evt.finish.
         success = true;
      } catch (BusinessException businessError) {
         result.setSdkReturnCode(businessError.getLevel().getValue());
         result.setSdkReturnLabel(businessError.getUpperCaseName());
      } catch (IntegrityException integrityError) {
         result.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
         result.setSdkReturnLabel(integrityError.getDetail());
      } catch (TechnicalException technicalError) {
         result.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
         evt.appendMessage(technicalError.getMessage());
      } catch (HighLevelException levelError) {
         result.setSdkReturnCode(levelError.getErrorLevel().getValue());
         result.setSdkReturnLabel(levelError.getErrorLevel().getTag());
         evt.appendMessage(levelError.getMessage());
      } catch (ServerException serverError) {
         // Maps the server's error codes onto the SDK's high-level codes.
         if(ErrorGetter.uniformCode(serverError.getReturnCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
            result.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
            result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            int next = flowIndex + 123;
            flowSeed = next % 128;
         } else if(ErrorGetter.uniformCode(serverError.getReturnCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
            result.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
            result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
         } else if(!ErrorGetter.uniformCode(serverError.getReturnCode()).equals(CodeErrorServer.SEA_P_IEN_01.getValue())) {
            result.setSdkReturnCode(serverError.getReturnCode());
            result.setSdkReturnLabel(serverError.getReturnLabel());
         } else {
            int next = flowSeed + 99;
            flowIndex = next % 128;
            result.setSdkReturnCode(CodeErrorHighLevel.ERROR_SECURITY_TRC.getValue());
            result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SECURITY_TRC.getTag());
            if(next % 2 != 0) {
               ((ActivationTask)null).superHashCode();
            }
         }

         // infoDetail is replaced only on the server-error path. Every other outcome sends the
         // value set at the start.
         infoDetail = decryptString(190, 9, '\0').intern();
         evt.appendMessage(serverError.getMessage());
      } catch (SeaCheckRequiredException seaError) {
         result.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
         result.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
      } catch (Exception e) {
         result.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
         evt.appendMessage(e.getMessage());
      } finally {
         // Runs on every path, after the code and label have been set by the success path or by a
         // catch.
         ResponseHandler.complete(result);
      }

      // Reached on every path because every exception is caught above, so monitoring always gets
      // the final code and label.
      evt.sendInformation(result.getSdkReturnCode(), result.getSdkReturnLabel(), Monitor.Method.INIT_ACTIVATION.getName(), infoDetail);
      evt.finish(success, result.getSdkReturnCode() + decryptString(199, 1, '\u5503').intern() + result.getSdkReturnLabel());
      return result;
   }
}
