package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.core.error.exception.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAMetaContext;
import com.alremex.bfi.sea.protocol.common.SEAProfil;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkMetaContext;
import com.alremex.bfi.wta.protocol.common.SdkProfile;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetProfilListRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.SendDataActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.VerifyMultiProfileSendDataRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetProfilListAction;
import com.alremex.bfi.wta.protocol.request.OOB.containers.SendDataActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetProfilListResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.SendDataActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.VerifyMultiProfilesSendDataResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetProfilListResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.SendDataActionResponse;
import com.alremex.bfi.wta.protocol.type.SendDataActionType;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeactivateOperation extends BaseClient {
   // Opaque branch counters.
   private static int branchState;
   private static int branchSeed = 1;

   public final SdkCommonResponse fetchProfiles(List<? extends SdkRequest> dataRequests) {
      MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_PROFILES);
      String env = decodeString(0, 6, '\udea8').intern();
      SdkCommonResponse response = new SdkCommonResponse();
      GetProfilListAction request = new GetProfilListAction();
      GetProfilListRequestObject data = new GetProfilListRequestObject();
      response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
      boolean success = true;

      try {
         business.setMethod(Monitor.Method.GET_PROFILES);
         String seaId = business.getSeaId();
         List seaIdList = terminal.getSeaIdList();
         SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
         if(seaTerminalInformation == null) {
            decodeString(195, '\u0019', '\uf25e').intern();
            throw new ValidationException();
         }

         boolean action = false;
         String token = null;
         String sign = null;
         if(dataRequests != null) {
            Iterator iterator = dataRequests.iterator();

            while(iterator.hasNext()) {
               int seed = branchSeed + 43;
               branchState = seed % 128;
               SdkRequest dataRequest = (SdkRequest)iterator.next();
               boolean isDataRequest = dataRequest instanceof SdkDataRequest;
               if(seed % 2 != 0) {
                  int trap = 34 / 0;
               }
               if(isDataRequest) {
                  if(dataRequest.getKey() != null) {
                     SdkDataRequest keyedRequest = (SdkDataRequest)dataRequest;
                     String key = keyedRequest.getKey();
                     byte keyIndex = -1;
                     switch(key.hashCode()) {
                     case -1210939279:
                        if(key.equals(decodeString(487, 13, '\u0c99').intern())) {
                           keyIndex = 0;
                        }
                        break;
                     case 884450507:
                        if(key.equals(decodeString(500, 18, '\uf47b').intern())) {
                           int keySeed = branchSeed + 51;
                           branchState = keySeed % 128;
                           keyIndex = 1;
                        }
                     }

                     switch(keyIndex) {
                     case 0:
                        token = (String)keyedRequest.getValue();
                        event.appendMessage(decodeString(518, 14, '\u70a1').intern() + token);
                        action = true;
                        break;
                     case 1:
                        sign = (String)keyedRequest.getValue();
                        event.appendMessage(decodeString(532, 18, '\0').intern() + sign);
                        action = true;
                     }
                  }
               }
            }
         }

         if(action) {
            int seed = branchSeed + 85;
            branchState = seed % 128;
            if(token == null || sign == null) {
               CodeErrorHighLevel invalidParam = CodeErrorHighLevel.INVALID_PARAM;
               throw new CodeErrorException(invalidParam);
            }

            SendDataActionRequest sendDataRequest = new SendDataActionRequest();
            SendDataActionRequestObject sendDataObject = new SendDataActionRequestObject<>();
            VerifyMultiProfileSendDataRequestObject parameters = new VerifyMultiProfileSendDataRequestObject();
            parameters.setTrustedToken(token);
            parameters.setTrustedTokenSign(sign);
            Map<Integer, String> enrolledSeaIds = new HashMap<>();
            Iterator enrolledIterator = seaIdList.iterator();

            while(enrolledIterator.hasNext()) {
               String[] parts = ((String)enrolledIterator.next()).split(decodeString(550, 1, '\0').intern());
               enrolledSeaIds.put(Integer.parseInt(parts[0]), parts[1]);
            }

            parameters.setSeaIdsEnrolledOnDevice(enrolledSeaIds);
            sendDataObject.setActionType(SendDataActionType.VERIFY_MULTI_PROFILES.toString());
            sendDataObject.setSeaTerminalInformation(seaTerminalInformation);
            sendDataObject.setParameters(parameters);
            sendDataRequest.setSendDataAction(sendDataObject);
            SendDataActionResponse<VerifyMultiProfilesSendDataResponseObject> sendDataResponse;
            try {
               sendDataResponse = (SendDataActionResponse)apiProvider.getApi()
                       .sendDataActionVerifyMultiProfiles(sendDataRequest)
                       .execute().a();
               if(sendDataResponse == null) {
                  String message = decodeString(220, 16, '\0').intern();
                  throw new IOException(message);
               }
            } catch (IOException e) {
               CodeErrorHighLevel networkError = CodeErrorHighLevel.ERROR_NETWORK;
               throw new CodeErrorException(networkError);
            }

            SendDataActionResponseObject sendDataResult = sendDataResponse.getResponse();
            if(!errorGetter.uniformCode(sendDataResult.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
               String returnCode = sendDataResult.getReturnCode();
               decodeString(551, 14, '\ufee2').intern();
               String returnLabel = sendDataResult.getReturnLabel();
               throw new ProtocolException(returnCode, returnLabel);
            }

            if(sendDataResult.getParameters() == null) {
               CodeErrorHighLevel noProfiles = CodeErrorHighLevel.NO_PROFILES;
               throw new CodeErrorException(noProfiles);
            }

            int verifySeed = branchState + 13;
            branchSeed = verifySeed % 128;
            VerifyMultiProfilesSendDataResponseObject verifyResult = (VerifyMultiProfilesSendDataResponseObject)sendDataResult.getParameters();
            if(verifyResult.getSeaId() == null || verifyResult.getSeaId().isEmpty()) {
               CodeErrorHighLevel noProfiles = CodeErrorHighLevel.NO_PROFILES;
               throw new CodeErrorException(noProfiles);
            }

            // Keep only the enrolled ids that belong to the verified profile.
            String verifiedSeaId = verifyResult.getSeaId();
            ArrayList filteredSeaIds = new ArrayList();
            Iterator seaIdIterator = seaIdList.iterator();

            while(seaIdIterator.hasNext()) {
               String enrolledSeaId = (String)seaIdIterator.next();
               if(enrolledSeaId.startsWith(verifiedSeaId)) {
                  filteredSeaIds.add(enrolledSeaId);
               }
            }

            seaIdList = filteredSeaIds;
         }

         if(seaIdList.isEmpty()) {
            CodeErrorHighLevel noProfiles = CodeErrorHighLevel.NO_PROFILES;
            throw new CodeErrorException(noProfiles);
         }

         data.setSeaId(seaId);
         data.setSeaTerminalInformation(seaTerminalInformation);
         data.setSeaIdList(seaIdList);
         request.setGetProfilListAction(data);
         GetProfilListResponse profilListResponse;
         try {
            profilListResponse = (GetProfilListResponse)apiProvider.getApi()
                    .getProfileListAction(request).execute().a();
            if(profilListResponse == null) {
               String message = decodeString(220, 16, '\0').intern();
               throw new IOException(message);
            }
         } catch (IOException e) {
            CodeErrorHighLevel networkError = CodeErrorHighLevel.ERROR_NETWORK;
            throw new CodeErrorException(networkError);
         }

         int listSeed = branchState + 123;
         branchSeed = listSeed % 128;
         GetProfilListResponseObject profilList = profilListResponse.getResponse();
         boolean isOk = errorGetter.uniformCode(profilList.getReturnCode()).equals(CodeErrorServer.OK.getValue());
         if(listSeed % 2 == 0) {
            int length = ((Object[])null).length;
         }

         // A locked status still goes on to list the profiles.
         if(!isOk && !errorGetter.uniformCode(profilList.getReturnCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
            String returnCode = profilList.getReturnCode();
            decodeString(446, 21, '\0').intern();
            String returnLabel = profilList.getReturnLabel();
            throw new ProtocolException(returnCode, returnLabel);
         }

         if(profilList.getSeaProfilList() == null) {
            String technicalCode = CodeErrorServer.ERROR_TECHNICAL.getValue();
            Monitor.Method.GET_PROFILES.getUpperCaseName();
            String label = decodeString(446, 21, '\0').intern();
            throw new ProtocolException(technicalCode, label);
         }

         ArrayList<SdkProfile> sdkProfiles = new ArrayList<>();
         Iterator<SEAProfil> profilIterator = profilList.getSeaProfilList().iterator();

         while(profilIterator.hasNext()) {
            SEAProfil seaProfil = profilIterator.next();
            SdkProfile sdkProfile = new SdkProfile();
            sdkProfile.setSeaId(seaProfil.getSeaId());
            sdkProfile.setAlias(seaProfil.getAlias());
            sdkProfile.setNbPendingTrs(seaProfil.getNbPendingTrs());
            sdkProfile.setDeviceName(seaProfil.getDeviceName());
            sdkProfile.setProfileName(seaProfil.getProfilName());
            sdkProfile.setStatus(seaProfil.getStatus());
            if(seaProfil.getSeaMetaContextList() != null) {
               ArrayList<SdkMetaContext> metaContexts = new ArrayList<>();
               Iterator<SEAMetaContext> contextIterator = seaProfil.getSeaMetaContextList().iterator();

               while(contextIterator.hasNext()) {
                  SEAMetaContext seaMetaContext = contextIterator.next();
                  SdkMetaContext metaContext = new SdkMetaContext();
                  metaContext.setKey(seaMetaContext.getKey());
                  metaContext.setValue(seaMetaContext.getValue());
                  metaContexts.add(metaContext);
                  int contextSeed = branchState + 73;
                  branchSeed = contextSeed % 128;
               }

               sdkProfile.setSdkMetaContextList(metaContexts);
            }

            sdkProfiles.add(sdkProfile);
         }

         response.setSdkProfileList(sdkProfiles);
      } catch (HighLevelException e) {
         success = false;
         response.setSdkReturnCode(e.getLevel().getValue());
         response.setSdkReturnLabel(e.getUpperCaseName());
      } catch (DetailException e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
         response.setSdkReturnLabel(e.getDetail());
      } catch (ValidationException e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      } catch (CodeErrorException e) {
         success = false;
         response.setSdkReturnCode(e.getErrorLevel().getValue());
         response.setSdkReturnLabel(e.getErrorLevel().getTag());
      } catch (ProtocolException e) {
         success = false;
         if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.WARN_AUTH_REQUIRED.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.WARN_AUTH_REQUIRED.getValue());
            response.setSdkReturnLabel(e.getDetail());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
         } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
            int pinSeed = branchSeed + 65;
            branchState = pinSeed % 128;
            if(pinSeed % 2 != 0) {
               response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
               response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
               int length = ((Object[])null).length;
            } else {
               response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
               response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
            }
         } else {
            response.setSdkReturnCode(e.getCode());
            response.setSdkReturnLabel(e.getDetail());
         }
         env = decodeString(167, 9, '\0').intern();
      } catch (SeaException e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
         response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
      } catch (Exception e) {
         success = false;
         response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      } finally {
         ResponseHelper.finishResponse(response);
      }

      event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(), Monitor.Method.GET_PROFILES.getName(), env);
      event.finish(success, response.getSdkReturnCode() + decodeString(176, '\u0001', '\u0000').intern() + response.getSdkReturnLabel());
      return response;
   }

}
