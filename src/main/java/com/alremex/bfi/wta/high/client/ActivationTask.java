package com.alremex.bfi.wta.high.client;

import android.content.Context;
import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.high.auth.TrustedAuthTask;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetChallengeKeyActionResponseObject;
import com.ta.android.business.codec.ResponseHelper;
import java.util.List;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEAUserData;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.ta.android.business.errors.HighLevelException;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetDynamicKeyboardActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.InitEnrollmentActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.GetDynamicKeyboardActionRequest;
import com.alremex.bfi.wta.protocol.request.OOB.containers.InitEnrollementActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetDynamicKeyboardActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitEnrollmentActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.GetDynamicKeyboardActionResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.InitEnrollmentActionResponse;
import com.ta.android.business.device.DeviceInfo;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.RegisterPinActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RegisterPinActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RegisterPinActionResponse;
import com.ta.android.business.errors.DetailException;
import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UserDataActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UserDataActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.UserDataActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UserDataActionResponse;
import java.util.StringTokenizer;


public final class ActivationTask extends BaseClient {

	/**
	 * Activation Session field
	 */
	private TrustedAuthTask session;
	
	private DeactivateOperation callback;
	/**
	 * Activation Context field
	 */
	private int activationMode = 0;

	/**
	 * Activation labelmode
	 */
	private int labelMode;
	private List<SEAClearData> clearData = null;

	private static long sSeed = -8202231156846305565L;

	private static int counterA = 0;

	private static int counterB = 0 ^ 0x1;
	// The first commit left the table empty: it is sized for the strings read from it and stays blank (undecoded).
	private static char[] sEmptyChars = new char[424];

	/**
	 * Activation challengeKeyResponseObject field
	 */
	public GetChallengeKeyActionResponseObject challengeKeyResponse;
	
	/**
	 * Activation trustedData field
	 */
	private SEATrustedData trustedData = null;

	/**
	 * Activation errorCode field
	 */
	private CodeErrorHighLevel errorCode = CodeErrorHighLevel.DOWNLOAD_CONF_SDK_IN_PROGRESS;

	/**
	 * Activation is declared here
	 * 
	 * @param secClient
	 *            is get from Facade
	 * @param context
	 *            the Android context
	 * @param responseHelper
	 *            is get from Facade
	 */
	public ActivationTask(SEAAuthFacade secClient, Context context, ResponseHelper responseHelper) {
		super(secClient, context, responseHelper);

	}
   // Control-flow counters shared by the methods of this class.
   private static int flowIndex;
   private static int flowSeed = 1;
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
      this.activationMode = 0;
      this.errorCode = CodeErrorHighLevel.DOWNLOAD_CONF_SDK_IN_PROGRESS;
      this.clearData = null;
      this.trustedData = null;
      String infoDetail = decryptString(0, 6, '\ud8be').intern();
      SdkCommonResponse result = new SdkCommonResponse();
      InitEnrollementActionRequest initRequest = new InitEnrollementActionRequest();
      InitEnrollmentActionRequestObject initRequestObject = new InitEnrollmentActionRequestObject();
      GetDynamicKeyboardActionRequest getDkRequest = new GetDynamicKeyboardActionRequest();
      GetDynamicKeyboardActionRequestObject getDkRequestObject = new GetDynamicKeyboardActionRequestObject();
      boolean success = false;

      try {
         this.business.checkSecuredCall(Monitor.Method.INIT_ACTIVATION);
         SEAResponse initSeaResp = this.terminal.initEnrolment();
         if(!errorGetter.uniformCode(initSeaResp.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
            decryptString(6, 13, '\0').intern();
            throw new ValidationException();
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
                  throw new CodeErrorException(level);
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
                  throw new CodeErrorException(level);
               }

               // This device-bound name is reused below for the app name, the app ident hash and
               // createSeaResponse.
               appName = DeviceInfo.appendDeviceId(value);
               evt.appendMessage(decryptString(26, 9, '\uc90c').intern() + appName);
               next = flowIndex + 79;
               flowSeed = next % 128;
            }

            pushResp = this.terminal.trustUserData(userDataList);
         }

         if(pushResp != null) {
            if(!errorGetter.uniformCode(pushResp.getReturnCode()).equals(CodeErrorLowLevel.OK.getValue())) {
               decryptString(45, 13, '\ud606').intern();
               throw new ValidationException();
            }

            initRequestObject.setSeaTrustedUserDataList(pushResp.getSeaTrustedDataDetailList());
         }

         SEATerminalInformation terminalInfo = this.termInfos.getSeaTerminalInformationWithLvl1();
         if(terminalInfo == null) {
            decryptString(58, 33, '\0').intern();
            throw new ValidationException();
         }

         String terminalAppName;
         // Without an app-name entry, the name falls back to getLanguage2 and the existing app
         // ident is kept.
         if(appName == null) {
            terminalAppName = DeviceInfo.getLanguage2();
         } else {
            int next = flowSeed + 125;
            flowIndex = next % 128;
            terminalAppName = appName;
         }

         terminalInfo.setAppName(terminalAppName);
         terminalInfo.setAppIdent(appName != null ? DeviceInfo.hashString(appName) : terminalInfo.getAppIdent());
         initRequestObject.setSeaTrustedSessionKey(initSeaResp.getSeatrustedData());
         initRequestObject.setSeaTerminalInformations(terminalInfo);
         initRequest.setInitEnrolmentAction(initRequestObject);

         InitEnrollmentActionResponse initResponse;
         try {
            // An IOException or a null body both become ERROR_NETWORK. The business state is reset
            // here, but not on the keyboard call below.
            initResponse = (InitEnrollmentActionResponse)this.network.getApi().initEnrolmentAction(initRequest).execute().body();
            if(initResponse == null) {
               throw new IOException(decryptString(91, 16, '\0').intern());
            }
         } catch (IOException networkError) {
            this.business.reset();
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
         }

         InitEnrollmentActionResponseObject initEnrolmentResponse = initResponse.getResponse();
         // This response is checked against CodeErrorServer.OK, while the keyboard response is
         // checked against CodeErrorHighLevel.OK.
         if(!errorGetter.uniformCode(initEnrolmentResponse.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
            this.business.reset();
            String returnCode = initEnrolmentResponse.getReturnCode();
            decryptString(107, 19, '\0').intern();
            String returnLabel = initEnrolmentResponse.getReturnLabel();
            throw new ProtocolException2(returnCode, returnLabel);
         }

         SEAResponse seaResponse = this.terminal.setConfig(initEnrolmentResponse.getSeaId(), initEnrolmentResponse.getRandomId(), initEnrolmentResponse.getPlainTextScriptTRCLevel2(), appName);
         // MISSING_SERVER_DATA is reported only when both the code and the label match. Any other
         // non-OK result is a technical error.
         if(errorGetter.uniformCode(seaResponse.getReturnCode()).equals(CodeErrorHighLevel.MISSING_SERVER_DATA.getValue()) && seaResponse.getReturnLabel().equals(CodeErrorHighLevel.MISSING_SERVER_DATA.getTag())) {
            throw new CodeErrorException(CodeErrorHighLevel.MISSING_SERVER_DATA);
         }

         if(!errorGetter.uniformCode(seaResponse.getReturnCode()).equals(CodeErrorHighLevel.OK.getValue())) {
            decryptString(126, 9, '\u983c').intern();
            throw new ValidationException();
         }

         String seaId = this.terminal.getEncryptedKey();
         if(seaId == null) {
            decryptString(135, 20, '\u9813').intern();
            throw new ValidationException();
         }

         // Terminal information is fetched again for the keyboard request. A null here is a
         // technical error, the same as before the init request.
         SEATerminalInformation keyboardTerminalInfo = this.termInfos.getSeaTerminalInformationWithLvl1();
         if(keyboardTerminalInfo == null) {
            decryptString(58, 33, '\0').intern();
            throw new ValidationException();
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
               keyboardResponse = (GetDynamicKeyboardActionResponse)this.network.getApi().getDynamicKeyboard(getDkRequest).execute().body();
               if(keyboardResponse == null) {
                  throw new IOException(decryptString(91, 16, '\0').intern());
               }
            } catch (IOException networkError) {
               throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
            }

            GetDynamicKeyboardActionResponseObject response2 = keyboardResponse.getResponse();
            if(!errorGetter.uniformCode(response2.getReturnCode()).equals(CodeErrorHighLevel.OK.getValue())) {
               String returnCode = response2.getReturnCode();
               decryptString(155, 24, '\0').intern();
               String returnLabel = response2.getReturnLabel();
               throw new ProtocolException2(returnCode, returnLabel);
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
      } catch (HighLevelException businessError) {
         result.setSdkReturnCode(businessError.getLevel().getValue());
         result.setSdkReturnLabel(businessError.getUpperCaseName());
      } catch (DetailException integrityError) {
         result.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
         result.setSdkReturnLabel(integrityError.getDetail());
      } catch (ValidationException technicalError) {
         result.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
         evt.appendMessage(technicalError.getMessage());
      } catch (CodeErrorException levelError) {
         result.setSdkReturnCode(levelError.getErrorLevel().getValue());
         result.setSdkReturnLabel(levelError.getErrorLevel().getTag());
         evt.appendMessage(levelError.getMessage());
      } catch (ProtocolException2 serverError) {
         // Maps the server's error codes onto the SDK's high-level codes.
         if(errorGetter.uniformCode(serverError.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
            result.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
            result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            int next = flowIndex + 123;
            flowSeed = next % 128;
         } else if(errorGetter.uniformCode(serverError.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
            result.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
            result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
         } else if(!errorGetter.uniformCode(serverError.getCode()).equals(CodeErrorServer.SEA_P_IEN_01.getValue())) {
            result.setSdkReturnCode(serverError.getCode());
            result.setSdkReturnLabel(serverError.getDetail());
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
      } catch (SeaException seaError) {
         result.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
         result.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
      } catch (Exception e) {
         result.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
         result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
         evt.appendMessage(e.getMessage());
      } finally {
         // Runs on every path, after the code and label have been set by the success path or by a
         // catch.
         ResponseHelper.completeResponse(result);
      }

      // Reached on every path because every exception is caught above, so monitoring always gets
      // the final code and label.
      evt.sendInformation(result.getSdkReturnCode(), result.getSdkReturnLabel(), Monitor.Method.INIT_ACTIVATION.getName(), infoDetail);
      evt.finish(success, result.getSdkReturnCode() + decryptString(199, 1, '\u5503').intern() + result.getSdkReturnLabel());
      return result;
   }

    // counters that select between the alternate branches below
    private static int branchCounter = 0;
    /**
     * Both counters are static, so every instance shares them. When branchCounter is 0, entryStep
     * is 113, branchSeed becomes 113 and entryParity is 1.
     */
    private static int branchSeed = 1;

    /**
     * Registers a PIN. Each matching PIN item is trusted by the terminal, then sent to the server with
     * the SEA id and terminal information, and the trusted data is stored only after the server
     * accepts it. Every failure is turned into a return code and label on the returned response, so
     * callers always get a response back.
     */
    /**
     * A null or PIN-less list skips the server call entirely, yet still returns OK as long as
     * terminal information exists.
     */
    public final SdkCommonResponse registerPin(List<? extends SdkRequest> items) {
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.REGISTER_PIN);
        boolean success = false;
        String msgCauseString = decryptString(0, 6, '\ud8be').intern();
        SdkCommonResponse response = new SdkCommonResponse();
        RegisterPinActionRequest registerPinActionRequest = new RegisterPinActionRequest();
        RegisterPinActionRequestObject registerPinActionRequestObject = new RegisterPinActionRequestObject();
        try {

                business.checkSecuredCall(Monitor.Method.REGISTER_PIN);

                String seaAuthenticationCommonId = business.getKey();
                SEAPinData pinData = new SEAPinData();

                SEAResponse seaResponse = null;
                if (items != null) {
                    int entryStep = branchCounter + 113;
                    branchSeed = entryStep % 128;
                    int entryParity = entryStep % 2;

                    Iterator iterator;
                    if (entryParity != 0) {
                        iterator = items.iterator();
                    } else {
                        iterator = items.iterator();
                        // this branch dereferences null on purpose
                        int length = ((Object[]) null).length;
                    }
                    while (iterator.hasNext()) {
                        int itemStep = branchSeed + 19;
                        branchCounter = itemStep % 128;
                        int itemParity = itemStep % 2;

                        SdkRequest item;
                        if (itemParity != 0) {
                            item = (SdkRequest) iterator.next();
                            boolean isDataRequest = item instanceof SdkDataRequest;
                            // this branch dereferences null on purpose
                            ((ActivationTask) null).hashCode();
                            if (!isDataRequest) {
                                continue;
                            }
                        } else {
                            item = (SdkRequest) iterator.next();
                            if (!(item instanceof SdkDataRequest)) {
                                continue;
                            }
                        }

                        SdkDataRequest request = (SdkDataRequest) item;

                        // Only items with this key are used. If several match, each one is trusted
                        // again and the last response wins.
                        if (request.getKey().equals(decryptString(299, 3, '\0').intern())) {
                            // A value that is not a String throws ClassCastException, which the
                            // final catch reports as ERROR_TECHNICAL.
                            pinData.setPin((String) request.getValue());

                            // the PIN itself is kept out of the monitoring message
                            monitor.appendMessage(decryptString(302, 5, '\0').intern() + "****");

                            // The PIN is trusted before terminal information is checked, so a
                            // trust failure is reported first.
                            seaResponse = terminal.registerPin(pinData);

                            String returnCode = errorGetter.uniformCode(seaResponse.getReturnCode());

                            // A non-OK terminal code ends in ERROR_TECHNICAL through the
                            // ValidationException handler.
                            if (!returnCode.equals(CodeErrorLowLevel.OK.getValue())) {
                                // result unused
                                decryptString(307, 11, '\0').intern();
                                throw new ValidationException();
                            }
                        }
                    }
                }

                SEATerminalInformation terminalInformation = termInfos.getSeaTerminalInformation();
                // This check also applies when no PIN was given.
                if (terminalInformation == null) {
                    // result unused
                    decryptString(318, 25, '\u40f3').intern();
                    throw new ValidationException();
                }

                // seaResponse is non-null only if a PIN item was trusted, so only then is the
                // server contacted.
                if (seaResponse != null) {
                    int sendStep = branchSeed + 15;
                    branchCounter = sendStep % 128;
                    int sendParity = sendStep % 2;

                    registerPinActionRequestObject.setSeaId(seaAuthenticationCommonId);
                    registerPinActionRequestObject.setSeaTrustedPin(seaResponse.getSeatrustedData());
                    registerPinActionRequestObject.setSeaTerminalInformation(terminalInformation);

                    registerPinActionRequest.setRegisterPinAction(registerPinActionRequestObject);

                    RegisterPinActionResponse activationResponse = null;
                    try {
                        activationResponse = (RegisterPinActionResponse) network.getApi()
                                .registerPinAction(registerPinActionRequest).execute().body();
                        // A null body is raised as IOException so that it gets the same
                        // ERROR_NETWORK result as a transport failure.
                        if (activationResponse == null) {
                            throw new IOException(decryptString(91, 16, '\0').intern());
                        }
                    } catch (IOException e) {
                        CodeErrorHighLevel networkErrorLevel = CodeErrorHighLevel.ERROR_NETWORK;
                        throw new CodeErrorException(networkErrorLevel);
                    }

                    CommonServerResponse serverResponse = activationResponse.getResponse();

                    // The code is normalised before it is compared, but the raw code and label are
                    // what get passed on in the exception.
                    String returnCode2 = errorGetter.uniformCode(serverResponse.getReturnCode());
                    if (!returnCode2.equals(CodeErrorServer.OK.getValue())) {
                        String serverReturnCode = serverResponse.getReturnCode();
                        // result unused
                        decryptString(343, 17, '\0').intern();
                        String serverReturnLabel = serverResponse.getReturnLabel();
                        throw new ProtocolException2(serverReturnCode, serverReturnLabel);
                    }

                    // Trusted data is kept only after the server returns OK. Any earlier failure
                    // leaves the previous value in place.
                    trustedData = terminal.cipherPin(pinData);
                }

                response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
                // This is the only place success becomes true.
                success = true;

        }
        catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            monitor.appendMessage(e.getMessage());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
        }  catch (ProtocolException2 e) {
            // Known server codes are mapped to SDK codes. Any other code is passed through
            // unchanged, together with the exception's detail.
            if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_RPI_01.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_INVALID_FORMAT_PIN.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_INVALID_FORMAT_PIN.getTag());
            } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
            } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
                response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
                response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
            } else if(errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
                int timeoutStep = branchSeed + 113;
                branchCounter = timeoutStep % 128;
                int timeoutParity = timeoutStep % 2;
                if (timeoutParity != 0) {
                    response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                    response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                    // this branch divides by zero on purpose
                    int quotient = 2 / 0;
                } else {
                    response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
                    response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
                }
            } else {
                response.setSdkReturnCode(e.getCode());
                response.setSdkReturnLabel(e.getDetail());
            }
            // The cause message is replaced only for server protocol errors. Every other path
            // keeps the initial value.
            msgCauseString = decryptString(190, 9, '\0').intern();
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (Exception e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            // This runs on every path before monitoring reads the code and label, so what gets
            // monitored matches what is returned.
            ResponseHelper.completeResponse(response);
        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(), Monitor.Method.REGISTER_PIN.getName(), msgCauseString);

        // The info message is the code, a separator and the label.
        String msgInfoString = response.getSdkReturnCode() + decryptString(199, 1, '\u5503').intern() + response.getSdkReturnLabel();

        monitor.finish(success, msgInfoString);

        return response;
    }

	/**
	 * Branch counters shared by the whole class; their parity selects
	 * between code paths.
	 */
	private static int parityCounter;

	private static int parityBase = 1;

	/**
	 * Trusted authentication activation task: sends the PIN found in the request
	 * data to the terminal, fetches the {@link SEATrustedData} and starts the
	 * {@link TrustedAuthTask}.
	 */
	/**
	 * Sets the {@link SEAClearData} list.
	 * 
	 * @param clearData
	 *            {@link SEAClearData} list.
	 */
	public void setClearData(List<SEAClearData> clearData) {
		int next = parityBase + 49;
		parityCounter = next % 128;
		boolean odd = next % 2 != 0;
		this.clearData = clearData;
		if (odd) {
			((ActivationTask) null).superHashCode();
		}
		next = parityBase + 5;
		parityCounter = next % 128;
		if (next % 2 != 0) {
			int unused = 37 / 0;
		}
	}

	/**
	 * Runs an activation and always returns a response rather than throwing. A null or empty list
	 * means no PIN is sent, and the trusted data from an earlier call, or an empty one, is used.
	 */
	public SdkCommonResponse activate2(List<? extends SdkRequest> data) {
		boolean success = false;
		// Read before the try block so the finally block can use them on every outcome.
		final String eventDetail = decryptString(0, 6, '\ud8be').intern();
		final String separator = decryptString(199, 1, '\u5503').intern();
		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(),
				Monitor.Method.ACTIVATE);
		SdkCommonResponse sdkResponse = new SdkCommonResponse();
		try {
			business.checkCall(Monitor.Method.ACTIVATE);
			business.checkState();
			Boolean isOnline = Boolean.FALSE;
			SEAPinData pinData = null;
			// if pin info available, set pindata
			if (data != null) {
				for (SdkRequest sdkRequestLine : data) {
					parityCounter = (parityBase + 71) % 128;
					if (sdkRequestLine instanceof SdkDataRequest) {
						parityBase = (parityCounter + 1) % 128;
						SdkDataRequest sdkDataRequestLine = (SdkDataRequest) sdkRequestLine;
						if (sdkDataRequestLine.getKey() == null)
							continue;
						parityCounter = (parityBase + 83) % 128;
						String keyName = sdkDataRequestLine.getKey();
						int keyType;
						int hashCode = keyName.hashCode();
						if (hashCode == -1006538882) {
							keyType = keyName.equals(decryptString(360, 9, '\0')
									.intern()) ? 0 : -1;
						} else if (hashCode == 110997
								&& keyName.equals(decryptString(299, 3, '\0')
										.intern())) {
							int next = parityBase + 5;
							parityCounter = next % 128;
							keyType = next % 2 == 0 ? 1 : 0;
						} else {
							keyType = -1;
						}
						// Key type 0 also marks the request as online, then goes on to PIN
						// handling like key type 1. Any other key is skipped.
						if (keyType == 0) {
							isOnline = Boolean.TRUE;
							monitorEvent.appendMessage(decryptString(369, 7, '\0')
									.intern() + isOnline);
						} else if (keyType != 1) {
							continue;
						}
						// PIN data is accepted only while this instance holds no trusted data, so
						// a later activation carrying a PIN fails.
						if (this.trustedData != null) {
							throw new CodeErrorException(
									CodeErrorHighLevel.ERROR_TECHNICAL);
						}
						pinData = new SEAPinData();
						String pin;
						// A value that is not a String throws here and is reported as a technical
						// error.
						pin = (String) sdkDataRequestLine.getValue();
						pinData.setPin(pin);
						// Only a mask is logged, never the PIN itself.
						monitorEvent.appendMessage(decryptString(302, 5, '\0')
								.intern() + "****");
						SEAResponse response = terminal
								.registerPin(pinData);
						// Any non-OK terminal code stops the activation before trusted data is
						// fetched.
						if (!CodeErrorLowLevel.OK.getValue().equals(
								errorGetter.uniformCode(response
										.getReturnCode()))) {
							decryptString(307, 11, '\0').intern();
							throw new ValidationException();
						}
					}
				}
			}

			// If several PIN entries were sent, only the last one is used for the fetch.
			if (pinData != null) {
				this.trustedData = terminal.cipherPin(pinData);
			}

			// Ensures the task never receives null trusted data.
			if (this.trustedData == null) {
				this.trustedData = new SEATrustedData();
			}

			sdkResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
			sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());

			success = true;
			this.session = new TrustedAuthTask(network);
			this.session.execute(terminal, configuration.getUrlServer(),
					this.trustedData, termInfos, business, this, isOnline);
		} catch (HighLevelException e) {
			// The specific exception types are caught before the generic one, so each keeps its
			// own code and label.
			sdkResponse.setSdkReturnCode(e.getLevel().getValue());
			sdkResponse.setSdkReturnLabel(e.getUpperCaseName());
		} catch (DetailException e) {
			sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY
					.getValue());
			sdkResponse.setSdkReturnLabel(e.getDetail());
		} catch (CodeErrorException e) {
			sdkResponse.setSdkReturnCode(e.getErrorLevel().getValue());
			sdkResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
		} catch (Exception e) {
			sdkResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL
					.getValue());
			sdkResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL
					.getTag());
			monitorEvent.appendMessage(e.getMessage());
		} finally {
			// The event is always finished, with the code and label joined by the separator.
			ResponseHelper.completeResponse(sdkResponse);
			monitorEvent.sendInformation(sdkResponse.getSdkReturnCode(),
					sdkResponse.getSdkReturnLabel(),
					Monitor.Method.ACTIVATE.getName(), eventDetail);
			monitorEvent.finish(success, sdkResponse.getSdkReturnCode()
					+ separator + sdkResponse.getSdkReturnLabel());
		}

		int next = parityCounter + 111;
		parityBase = next % 128;
		if (next % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return sdkResponse;
	}
    private static int counterB5 = 1;

    public final void setActivationMode(int mode) {
        counterA = (counterB5 + 35) % 128;
        activationMode = mode;
        counterB5 = (counterA + 51) % 128;
    }

    public final SdkCommonResponse cancelActivation() {

        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.CANCEL_ACTIVATION);
        final SdkCommonResponse response = new SdkCommonResponse();
        boolean success = false;

        try {

            business.checkSecuredCall(Monitor.Method.CANCEL_ACTIVATION);
            callback.notifyAction2(decryptString(265, 18, '\u5535').intern(), null, response);
            SdkCommonResponse sdkCommonResponse = callback.deactivate(true, false);

            if (session != null) {

                session.cancelTask();
                counterB5 = (counterA + 63) % 128;

            }

            final CodeErrorHighLevel codeError = CodeErrorHighLevel.ERROR_TECHNICAL;
            if (codeError.getValue().equals(sdkCommonResponse.getSdkReturnCode())) {
                decryptString(283, 16, '\u0000').intern();
                throw new ValidationException();
            }

            response.setSdkReturnCode(sdkCommonResponse.getSdkReturnCode());
            response.setSdkReturnLabel(sdkCommonResponse.getSdkReturnLabel());

            counterA = (counterB5 + 11) % 128;
            success = true;

        } catch (final HighLevelException exception) {
            response.setSdkReturnCode(exception.getLevel().getValue());
            response.setSdkReturnLabel(exception.getUpperCaseName());

        } catch (final ValidationException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            event.appendMessage(e.getMessage());

        } catch (final DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.IDS_PANIC.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.IDS_PANIC.getTag());

        } catch (final SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());

        } finally {
            ResponseHelper.completeResponse(response);
        }

        event.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.CANCEL_ACTIVATION.getName(), decryptString(0, 6, '\ud8be').intern());
        event.finish(success,
                new StringBuilder().append(response.getSdkReturnCode()).append(decryptString(199, 1, '\u5503').intern())
                .append(response.getSdkReturnLabel()).toString());
        return response;
    }
  // flow counters stepped along the paths below
  private static int flowSeed6;
  private static int flowState = 1;

  /**
   * Sends activation data to the terminal and then to the server, and turns every outcome, success
   * or failure, into one SdkCommonResponse.
   */
  /**
   * A null list, or one with no entry of the type key, ends in INVALID_PARAM and nothing is
   * pushed. Entries that are not SdkDataRequest are skipped. The method always returns the
   * response and never rethrows an Exception.
   */
  public final SdkCommonResponse pushActivationData(List<? extends SdkRequest> dataList) {
    String detailMarker = decryptString(263, 2, '\ud2bd').intern();
    MonitorEvent event =
      Monitor.createEvent(
        Monitor.Tags.TA.getTag(),
        Monitor.Method.PUSH_ACTIVATION_DATA
      );
    String eventMessage = decryptString(0, 6, '\ud8be').intern();
    // Created before the try so that every handler and the finally block fill and publish this
    // same object.
    SdkCommonResponse response = new SdkCommonResponse();
    UserDataActionRequest actionRequest = new UserDataActionRequest();
    UserDataActionRequestObject requestObject = new UserDataActionRequestObject();
    boolean success = false;
    UserDataActionResponseObject responseObject = null;

    try {
      try {
        // Any failure here, or in getSeaId, goes through the handlers below instead of escaping.
        business.checkSecuredCall(Monitor.Method.PUSH_ACTIVATION_DATA);
        String seaId = business.getKey();
        ArrayList<SEAUserData> SeaUserDataList = new ArrayList<>();
        String type = null;

        if (dataList != null) {
          for (SdkRequest request : dataList) {
            if (request instanceof SdkDataRequest) {
              SdkDataRequest dataRequest = (SdkDataRequest) request;
              SEAUserData userData = new SEAUserData();

              // The entry with this key supplies the type and is not pushed as user data. If
              // several entries match, the last one wins. A value that is not a String throws
              // ClassCastException, which ends in ERROR_TECHNICAL.
              if (decryptString(200, 4, '\uebee').intern().equals(dataRequest.getKey())) {
                type = (String) dataRequest.getValue();
                event.appendMessage(decryptString(204, 6, '\ud8a5').intern() + type);
              } else {
                userData.setUserData((String) request.getValue());
                userData.setUserDataName(request.getKey());
                SeaUserDataList.add(userData);
                event.appendMessage(decryptString(35, 10, '\u60c0').intern() + userData.getUserDataName());
              }
            }
          }
        }

        // The type is checked only after the whole list has been read, so the terminal is never
        // called without one.
        if (type != null) {
          requestObject.setType(type);

          // The terminal push must come first: its trusted data list is what goes into the server
          // request below.
          SEAResponse seaResponse = terminal.trustUserData(SeaUserDataList);

          // Codes are normalised by uniformCode before they are compared, here and for every
          // server code below.
          if (!errorGetter.uniformCode(seaResponse.getReturnCode())
            .equals(CodeErrorLowLevel.OK.getValue())) {
            // decoded value is not used
            decryptString(45, 13, '\ud606').intern();
            throw new ValidationException();
          }

          // Level-1 terminal information is required. Without it no request is sent.
          SEATerminalInformation termInf = termInfos.getSeaTerminalInformationWithLvl1();
          if (termInf == null) {
            // decoded value is not used
            decryptString(210, 39, '\u0dba').intern();
            throw new ValidationException();
          }
          requestObject.setSeaId(seaId);
          requestObject.setSeaTrustedUserDataList(seaResponse.getSeaTrustedDataDetailList());
          requestObject.setSeaTerminalInformation(termInf);
          actionRequest.setUserDataAction(requestObject);

          UserDataActionResponse requestResponse;
          try {
            // A null body is rethrown as IOException, so an empty reply and a transport failure
            // both map to ERROR_NETWORK.
            requestResponse = (UserDataActionResponse) network.getApi().userDataAction(actionRequest).execute().body();
            if (requestResponse == null) {
              throw new IOException(decryptString(91, 16, '\0').intern());
            }
          } catch (IOException e) {
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
          }

          // Assigned before the return-code check so that the error handlers can still hand back
          // the data the server returned.
          responseObject = requestResponse.getResponse();

          if (!errorGetter.uniformCode(responseObject.getReturnCode())
            .equals(CodeErrorServer.OK.getValue())) {
            String returnCode = responseObject.getReturnCode();
            // decoded value is not used
            decryptString(249, 14, '\u3e92').intern();
            String returnLabel = responseObject.getReturnLabel();
            throw new ProtocolException2(returnCode, returnLabel);
          }

          // A null or empty list leaves the data list unset. Entries with a null value are
          // dropped, so the list set here can be empty.
          if (responseObject.getSeaUserDataReturnList() != null) {
            int next = flowSeed6 + 59;
            flowState = next % 128;

            if (responseObject.getSeaUserDataReturnList().size() != 0) {
              ArrayList<SdkDataResponse> SDRLIST = new ArrayList<>();

              for (SEAUserDataReturn returnData : responseObject.getSeaUserDataReturnList()) {
                if (returnData.getValue() != null) {
                  SdkDataResponse dataResponse = new SdkDataResponse();
                  dataResponse.setKey(returnData.getKey());
                  dataResponse.setValue(returnData.getValue());
                  SDRLIST.add(dataResponse);
                }
              }

              response.setSdkDataResponseList(SDRLIST);
            }
          }

          // success becomes true only here, so event.finish reports failure on every handled error
          // path.
          response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
          response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
          success = true;
        } else {
          throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
        }
      } catch (HighLevelException i) {
        response.setSdkReturnCode(i.getLevel().getValue());
        response.setSdkReturnLabel(i.getUpperCaseName());
      } catch (DetailException e) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
        response.setSdkReturnLabel(e.getDetail());
      } catch (ValidationException e) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        event.appendMessage(e.getMessage());
      } catch (CodeErrorException u) {
        response.setSdkReturnCode(u.getErrorLevel().getValue());
        response.setSdkReturnLabel(u.getErrorLevel().getTag());
      } catch (ProtocolException2 e) {
        if (responseObject.getSeaUserDataReturnList() != null
          && responseObject.getSeaUserDataReturnList().size() != 0) {

          ArrayList<SdkDataResponse> SDRLIST = new ArrayList<>();
          Iterator<SEAUserDataReturn> iterator = responseObject.getSeaUserDataReturnList().iterator();

          while (iterator.hasNext()) {
            int next = flowState + 23;
            flowSeed6 = next % 128;
            SEAUserDataReturn returnData;
            if (next % 2 != 0) {
              // junk branch driven by the flow counters
              returnData = iterator.next();
              String value = returnData.getValue();
              int trap = 93 / 0;
              if (value == null) {
                continue;
              }
            } else {
              returnData = iterator.next();
              if (returnData.getValue() == null) {
                continue;
              }
            }
            SdkDataResponse dataResponse = new SdkDataResponse();
            dataResponse.setKey(returnData.getKey());
            dataResponse.setValue(returnData.getValue());
            SDRLIST.add(dataResponse);
          }

          response.setSdkDataResponseList(SDRLIST);
        }

        // Known server codes map to their high-level codes, with the label taken from the
        // exception detail. Forced-version, maintenance and timeout errors use the high-level tag
        // as the label instead.
        if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_UDA_01.getValue())) {
          int next = flowState + 81;
          flowSeed6 = next % 128;
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_INCORRECT_OTP.getValue());
          boolean hasDetail = e.getDetail() != null;
          if (next % 2 != 0) {
            // junk branch driven by the flow counters
            ((ActivationTask) null).superHashCode();
          }
          if (!hasDetail && detailMarker.equals(e.getDetail())) {
            response.setSdkReturnCode(
              CodeErrorHighLevel.ERROR_INCORRECT_OTP.getTag()
            );
          } else {
            response.setSdkReturnLabel(e.getDetail());
            int after = flowState + 23;
            flowSeed6 = after % 128;
          }
        } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_UDA_02.getValue())) { // already enroll
          int next = flowSeed6 + 1;
          flowState = next % 128;
          response.setSdkReturnCode(CodeErrorHighLevel.WARN_ALREADY_ENROL.getValue());
          if (e.getDetail() == null && detailMarker.equals(e.getDetail())) {
            response.setSdkReturnCode(
              CodeErrorHighLevel.WARN_ALREADY_ENROL.getTag()
            );
          } else {
            response.setSdkReturnLabel(e.getDetail());
          }
        } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_UDA_03.getValue())) {
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_MAX_ENROL_REACHED.getValue());
          if (e.getDetail() == null && detailMarker.equals(e.getDetail())) {
            response.setSdkReturnCode(
              CodeErrorHighLevel.ERROR_MAX_ENROL_REACHED.getTag()
            );
          } else {
            response.setSdkReturnLabel(e.getDetail());
          }
        } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_UDA_04.getValue())) {
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_MAX_OTP_REACHED.getValue());
          if (e.getDetail() == null && detailMarker.equals(e.getDetail())) {
            response.setSdkReturnCode(
              CodeErrorHighLevel.ERROR_MAX_OTP_REACHED.getTag()
            );
          } else {
            response.setSdkReturnLabel(e.getDetail());
          }
        } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_UDA_05.getValue())) {
          int next = flowState + 103;
          flowSeed6 = next % 128;
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_EXPIRED_OTP.getValue());
          boolean hasDetail = e.getDetail() != null;
          if (next % 2 != 0) {
            // junk branch driven by the flow counters
            ((ActivationTask) null).superHashCode();
          }
          if (!hasDetail && detailMarker.equals(e.getDetail())) {
            response.setSdkReturnCode(
              CodeErrorHighLevel.ERROR_EXPIRED_OTP.getTag()
            );
          } else {
            response.setSdkReturnLabel(e.getDetail());
          }
        } else if (
                errorGetter.uniformCode(e.getCode())
                        .equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())
        ) {
          response.setSdkReturnCode(
            CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue()
          );
          response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
        } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())
        ) {
          response.setSdkReturnCode(
            CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue()
          );
          response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
        } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
          response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
        } else {
          // An unrecognised server code is passed through unchanged, together with its detail.
          response.setSdkReturnCode(e.getCode());
          response.setSdkReturnLabel(e.getDetail());
        }

        // Only this path replaces the monitoring message that was set at the start.
        eventMessage = decryptString(190, 9, '\0').intern();
      } catch (SeaException u) {
        response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
      } catch (Exception exception) {
        // Even on an unexpected failure, any data the server already returned is handed back
        // alongside ERROR_TECHNICAL. responseObject is null if the failure happened before the
        // server replied.
        if (responseObject != null
          && responseObject.getSeaUserDataReturnList() != null
          && responseObject.getSeaUserDataReturnList().size() != 0) {

          ArrayList<SdkDataResponse> SDRLIST = new ArrayList<>();

          for (SEAUserDataReturn returnData : responseObject.getSeaUserDataReturnList()) {
            if (returnData.getValue() != null) {
              SdkDataResponse dataResponse = new SdkDataResponse();
              dataResponse.setKey(returnData.getKey());
              dataResponse.setValue(returnData.getValue());
              SDRLIST.add(dataResponse);
              int next = flowSeed6 + 99;
              flowState = next % 128;
            }
            int next = flowSeed6 + 105;
            flowState = next % 128;
          }

          response.setSdkDataResponseList(SDRLIST);
        }

        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
        event.appendMessage(exception.getMessage());
      }
    } finally {
      // Publishing in finally covers every exit, including a Throwable that none of the handlers
      // catches.
      ResponseHelper.completeResponse(response);
    }

    // Reached only when nothing escaped the try, so the monitoring event is not sent for an
    // uncaught Throwable.
    event.sendInformation(
      response.getSdkReturnCode(),
      response.getSdkReturnLabel(),
      Monitor.Method.PUSH_ACTIVATION_DATA.getName(),
      eventMessage
    );

    // The finish text joins the code and the label with a one-character separator.
    event.finish(success, response.getSdkReturnCode()
            + decryptString(199, 1, '\u5503').intern() + response.getSdkReturnLabel());
    return response;
  }
	// Alternating counters that steer the checks below
	private static int sTurn;
	private static int sPhase = 1;

	/**
	 * Stores the level that collectResponse reports as the return code and label.
	 */
	public final void setStatus(CodeErrorHighLevel level) {
		int turn = sTurn + 5;
		sPhase = turn % 128;
		boolean even = turn % 2 == 0;
		errorCode = level;
		if (even)
		{
			int length = ((Object[]) null).length;
		}
		int next = sPhase + 67;
		sTurn = next % 128;
	}

	/**
	 * Reads the activation status and reports it to the monitor
	 * @return SdkCommonResponse
	 */
	public final SdkCommonResponse getActivationStatus() {
		String statusText = decryptString(0, 6, '\ud8be').intern();
		String separator = decryptString(199, 1, '\u5503').intern();

		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.GET_STATUS_ACTIVATION);
		SdkCommonResponse result = new SdkCommonResponse();
		String reference = null;
		boolean completed = false;

		// completed becomes true only when collectResponse returns; any exception leaves it false
		// and maps to a return code.
		try {
			business.checkSecuredCall(Monitor.Method.GET_STATUS_ACTIVATION);
			reference = business.getReference();
			result = collectResponse();
			completed = true;
		} catch(HighLevelException e) {
			result.setSdkReturnCode(e.getLevel().getValue());
			result.setSdkReturnLabel(e.getUpperCaseName());
		} catch(DetailException e) {
			result.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
			result.setSdkReturnLabel(e.getDetail());
		} catch(SeaException e) {
			result.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
			result.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
		} catch(CodeErrorException e) {
			result.setSdkReturnCode(e.getErrorLevel().getValue());
			result.setSdkReturnLabel(e.getErrorLevel().getTag());
			int turn = sPhase + 3;
			sTurn = turn % 128;
		} catch(Exception e) {
			monitorEvent.appendMessage(e.getMessage());
			result.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
			result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
		} finally {
			// Runs in finally so error responses are normalized too before their code and label
			// are sent to the monitor.
			ResponseHelper.completeResponse(result);
			// A live session supplies the reported status text in place of the decoded default.
			if (null != session)
			{
				statusText = session.getStatusText();
			}
			else if (completed)
			{
				int turn = sPhase + 25;
				sTurn = turn % 128;
				if (turn % 2 != 0)
				{
					int length = ((Object[]) null).length;
				}
			}
			monitorEvent.sendInformation(result.getSdkReturnCode(), result.getSdkReturnLabel(), Monitor.Method.GET_STATUS_ACTIVATION.getName(), statusText);
			monitorEvent.finish(completed, result.getSdkReturnCode() + separator + result.getSdkReturnLabel());
		}
		// Aggregation happens only for an OK result; the reference is concatenated as is, so a
		// null reference appears as the text null.
		if ( CodeErrorHighLevel.OK.getValue().equals(result.getSdkReturnCode()) )
		{
			monitorEvent.aggregate(decryptString(376, 10, '\u6816').intern(), decryptString(386, 7, '\u7234').intern() + reference, Monitor.Tags.TA.getTag());
			int turn = sTurn + 21;
			sPhase = turn % 128;
		}
		return result;
	}

	public void setCallback(DeactivateOperation callback)
	{
		int turn = sPhase + 125;
		sTurn = turn % 128;
		this.callback = callback;
		int next = sTurn + 77;
		sPhase = next % 128;
	}

	/**
	 * Accepts value only if wrapping it on both sides with the same decoded text and splitting on
	 * the decoded delimiter gives exactly two tokens, value has at most 230 characters, and it
	 * equals its own upper-case form.
	 */
	private static boolean isValidToken(String value)
	{
		StringTokenizer st = new StringTokenizer(decryptString(422, 1, '\ufec6').intern() + value + decryptString(422, 1, '\ufec6').intern(), decryptString(423, 1, '\0').intern());
		if (st.countTokens() == 2 && value.length() <= 230)
		{
			int turn = sTurn + 91;
			sPhase = turn % 128;
			if (value.equals(value.toUpperCase()))
			{
				int next = sPhase + 19;
				sTurn = next % 128;
				return true;
			}
		}
		int turn = sTurn + 25;
		sPhase = turn % 128;
		int next = sPhase + 19;
		sTurn = next % 128;
		return false;
	}

	// Decodes a string from the shared character table
	private static String decryptString(int pos, int size, char seed2) {
		int turn = sTurn + 115;
		sPhase = turn % 128;
		char[] values = new char[size];
		int index = 0;

		while (index < size) {
			int step = sPhase + 3;
			sTurn = step % 128;
			if (step % 2 == 0)
			{
				values[index] = (char) (sEmptyChars[pos + index] ^ index * sSeed ^ seed2);
				index++;
			}
			else
			{
				values[index] = (char) ((sEmptyChars[pos - index] | index / sSeed) ^ seed2);
				index += 56;
			}
		}
		return new String(values);
	}

	/**
	 * Builds the response from clearData, activationMode and errorCode.
	 */
	private SdkCommonResponse collectResponse() {
		MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method.CHECK_STATE);
		SdkCommonResponse result = new SdkCommonResponse();
		boolean done = false;
		try {
			ArrayList<SdkDataResponse> sdkData = new ArrayList<SdkDataResponse>();
			if( clearData != null )
			{
				int turn = sPhase + 55;
				sTurn = turn % 128;
				boolean odd = turn % 2 != 0;
				if( odd ? activationMode == 99 : activationMode == 100 )
				{
					for (SEAClearData data : clearData) {
						SdkDataResponse response = new SdkDataResponse();
						response.setKey(data.getKey());
						response.setValue(data.getValue());
						sdkData.add(response);
					}
					// Drop the trusted data once it has been returned
					session.cancelTask();
					trustedData = null;
				}
			}
			// A failure status also ends the session and drops the trusted data, whatever the
			// mode.
			if (CodeErrorHighLevel.ERROR_ACTIVATION_FAILURE.equals(errorCode)) {
				int turn = sTurn + 39;
				sPhase = turn % 128;
				session.cancelTask();
				trustedData = null;
			}

			// The mode entry is always appended last, so the returned data list is never empty,
			// even when clearData is null.
			SdkDataResponse response = new SdkDataResponse();
			response.setKey(decryptString(393, 5, '\u6933').intern());
			response.setValue(Long.toString(activationMode));
			sdkData.add(response);
			result.setSdkDataResponseList(sdkData);
			CodeErrorHighLevel level = errorCode;
			result.setSdkReturnCode(level.getValue());
			// Only labelMode 1 swaps the tag for a fixed decoded label; the return code still
			// comes from errorCode either way.
			if( 1 == labelMode )
			{
				result.setSdkReturnLabel(decryptString(398, 24, '\u8c77').intern());
			}
			else
			{
				result.setSdkReturnLabel(level.getTag());
			}
			done = true;
		} finally {
			monitorEvent.finish(done);
		}
		int turn = sPhase + 81;
		sTurn = turn % 128;
		if (turn % 2 != 0)
		{
			int length = ((Object[]) null).length;
		}
		return result;
	}

	public final void setLabelMode(int mode) {
		int turn = sTurn + 47;
		sPhase = turn % 128;
		boolean even = turn % 2 == 0;
		labelMode = mode;
		if (even)
		{
			int unused = 39 / 0;
		}
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
