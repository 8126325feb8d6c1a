package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.auth.core.error.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAResponse;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEAUserData;
import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkDataResponse;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.UserDataActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.UserDataActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.UserDataActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.UserDataActionResponse;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends activation data to the terminal and then to the server, and turns every outcome, success
 * or failure, into one SdkCommonResponse.
 */
public final class ActivationTask extends BaseClient {
  // flow counters stepped along the paths below
  private static int flowSeed;
  private static int flowState = 1;

  /**
   * A null list, or one with no entry of the type key, ends in INVALID_PARAM and nothing is
   * pushed. Entries that are not SdkDataRequest are skipped. The method always returns the
   * response and never rethrows an Exception.
   */
  public final SdkCommonResponse pushActivationData(List<? extends SdkRequest> dataList) {
    String detailMarker = decodeString(263, 2, '\ud2bd').intern();
    MonitorEvent event =
      Monitor.createEvent(
        Monitor.Tags.TA.getTag(),
        Monitor.Method.PUSH_ACTIVATION_DATA
      );
    String eventMessage = decodeString(0, 6, '\ud8be').intern();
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
        business.prepare(Monitor.Method.PUSH_ACTIVATION_DATA);
        String seaId = business.getSeaId();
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
              if (decodeString(200, 4, '\uebee').intern().equals(dataRequest.getKey())) {
                type = (String) dataRequest.getValue();
                event.appendMessage(decodeString(204, 6, '\ud8a5').intern() + type);
              } else {
                userData.setUserData((String) request.getValue());
                userData.setUserDataName(request.getKey());
                SeaUserDataList.add(userData);
                event.appendMessage(decodeString(35, 10, '\u60c0').intern() + userData.getUserDataName());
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
          SEAResponse seaResponse = terminal.pushData(SeaUserDataList);

          // Codes are normalised by uniformCode before they are compared, here and for every
          // server code below.
          if (!errorGetter.uniformCode(seaResponse.getReturnCode())
            .equals(CodeErrorLowLevel.OK.getValue())) {
            // decoded value is not used
            decodeString(45, 13, '\ud606').intern();
            throw new ValidationException();
          }

          // Level-1 terminal information is required. Without it no request is sent.
          SEATerminalInformation termInf = termInfos.getSeaTerminalInformationWithLvl1();
          if (termInf == null) {
            // decoded value is not used
            decodeString(210, 39, '\u0dba').intern();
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
            requestResponse = (UserDataActionResponse) network.getService().userDataAction(actionRequest).execute().a();
            if (requestResponse == null) {
              throw new IOException(decodeString(91, 16, '\0').intern());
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
            decodeString(249, 14, '\u3e92').intern();
            String returnLabel = responseObject.getReturnLabel();
            throw new ProtocolException2(returnCode, returnLabel);
          }

          // A null or empty list leaves the data list unset. Entries with a null value are
          // dropped, so the list set here can be empty.
          if (responseObject.getSeaUserDataReturnList() != null) {
            int next = flowSeed + 59;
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
            flowSeed = next % 128;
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
          flowSeed = next % 128;
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_INCORRECT_OTP.getValue());
          boolean hasDetail = e.getDetail() != null;
          if (next % 2 != 0) {
            // junk branch driven by the flow counters
            ((ActivationTask) null).super$hashCode();
          }
          if (!hasDetail && detailMarker.equals(e.getDetail())) {
            response.setSdkReturnCode(
              CodeErrorHighLevel.ERROR_INCORRECT_OTP.getTag()
            );
          } else {
            response.setSdkReturnLabel(e.getDetail());
            int after = flowState + 23;
            flowSeed = after % 128;
          }
        } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer.SEA_P_UDA_02.getValue())) { // already enroll
          int next = flowSeed + 1;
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
          flowSeed = next % 128;
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_EXPIRED_OTP.getValue());
          boolean hasDetail = e.getDetail() != null;
          if (next % 2 != 0) {
            // junk branch driven by the flow counters
            ((ActivationTask) null).super$hashCode();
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
        eventMessage = decodeString(190, 9, '\0').intern();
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
              int next = flowSeed + 99;
              flowState = next % 128;
            }
            int next = flowSeed + 105;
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
      ResponseHelper.publish(response);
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
            + decodeString(199, 1, '\u5503').intern() + response.getSdkReturnLabel());
    return response;
  }
}
