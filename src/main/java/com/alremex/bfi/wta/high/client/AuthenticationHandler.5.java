package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.sea.auth.internal.errors.SeaException;
import com.alremex.bfi.sea.protocol.common.SEAMetaContext;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkMetaContext;
import com.alremex.bfi.wta.protocol.common.SdkProof;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.RefusalActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.RefusalActionRequest;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.RefusalActionResponseObject;
import com.alremex.bfi.wta.protocol.response.OOB.containers.RefusalActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.device.DeviceInfo;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AuthenticationHandler extends BaseClient {
  // Counters shared by the class's methods to steer branch selection.
  private static int branchSeed;
  private static int branchCounter = 1;

  /**
   * Sends a refusal action for the context found in datas and always returns a response. Every
   * failure is caught and turned into a return code and label, so callers must check the code
   * rather than expect an exception.
   */
  public final SdkCommonResponse trustUserData(List<? extends SdkRequest> datas) {
    SdkCommonResponse response = new SdkCommonResponse();
    RefusalActionRequest request = new RefusalActionRequest();
    RefusalActionRequestObject object = new RefusalActionRequestObject();
    boolean isLogged = false;
    String methodName = decodeString(0, 6, '\0').intern();
    MonitorEvent monitorEvent =
        Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.REFUSE);
    String seaId = null;
    String context = null;

    try {
      business.setRequestMethod(Monitor.Method.REFUSE);
      seaId = business.getSeaId();

      SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformationWithLvl1();

      // Without terminal information the request is never sent; this path reports ERROR_TECHNICAL
      // through ValidationException.
      if (seaTerminalInformation != null) {
        if (datas != null) {
          for (SdkRequest obj : datas) {
            if (obj instanceof SdkDataRequest) {
              int seed = branchSeed + 11;
              branchCounter = seed % 128;
              SdkDataRequest data = (SdkDataRequest) obj;
              if (decodeString(269, 9, '\ueb20').intern().equals(data.getKey())) {
                // If several entries carry the key, the last one wins. A value that is not a
                // String throws ClassCastException, which falls to the generic handler as
                // ERROR_TECHNICAL.
                context = (String) data.getValue();
                monitorEvent.appendMessage(
                    decodeString(328, 11, '\0').intern() + context);
              }
            }
          }
        }

        // Reached with null only when datas is null or holds no SdkDataRequest with the matching
        // key; that case reports INVALID_PARAM.
        if (context != null) {
          object.setSeaId(seaId);
          object.setContextId(context);

          object.setSeaTerminalInformation(seaTerminalInformation);
          request.setRefusalAction(object);

          RefusalActionResponse body;
          try {
            // A null body is rethrown as IOException so that it maps to ERROR_NETWORK, the same as
            // a transport failure.
            body = network.getApi().refusalAction(request).execute().a();
            if (body != null){

            } else {
              throw new IOException(decodeString(41, 16, '\u8e0e').intern());
            }
          } catch (IOException io) {
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_NETWORK);
          }

          RefusalActionResponseObject response2 = body.getResponse();
          // The server code is normalised by uniformCode before comparison. Anything other than OK
          // becomes a ProtocolException2 carrying the raw code and label.
          if (errorGetter.uniformCode(response2.getReturnCode()).equals(CodeErrorServer.OK.getValue())) {
            // The proof is optional: a successful reply without it still yields OK, with no
            // SdkProof set.
            if (response2.getSeaProof() != null) {
              SdkProof proof = new SdkProof();
              proof.setProof(response2.getSeaProof().getProof());

              ArrayList<SdkMetaContext> sdkMetas = new ArrayList<>();
              List<SEAMetaContext> seaMetas = response2.getSeaProof().getSeaMetaContextListProof();
              // A null meta list here throws NullPointerException and ends as ERROR_TECHNICAL,
              // even though the server answered OK.
              for (SEAMetaContext seaMeta : seaMetas) {
                SdkMetaContext sdkMeta = new SdkMetaContext();
                sdkMeta.setKey(seaMeta.getKey());
                sdkMeta.setValue(seaMeta.getValue());
                sdkMetas.add(sdkMeta);
              }
              proof.setSdkMetaContextProofList(sdkMetas);
              response.setSdkProof(proof);
            }
            response.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
            // Only this success path sets isLogged; monitorEvent.finish receives false for every
            // error.
            isLogged = true;
          } else {
            String returnCode = response2.getReturnCode();
            decodeString(748, 13, '\ued69').intern();
            throw new ProtocolException2(
                returnCode, response2.getReturnLabel());
          }
        } else {
          throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM);
        }
      } else {
        decodeString(109, 33, '\0').intern();
        throw new ValidationException();
      }
    } catch (HighLevelException exception) {
      context = seaId;
      response.setSdkReturnCode(exception.getLevel().getValue());
      response.setSdkReturnLabel(exception.getUpperCaseName());
    } catch (DetailException e) {
      context = seaId;
      response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
      response.setSdkReturnLabel(e.getDetail());
    } catch (ValidationException e) {
      context = seaId ;
      response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
    } catch (CodeErrorException exception) {
      context = seaId;
      response.setSdkReturnCode(exception.getErrorLevel().getValue());
      response.setSdkReturnLabel(exception.getErrorLevel().getTag());
    } catch (ProtocolException2 exception) {
      context = seaId;
      // Known server codes map to their high-level equivalents. Any other code is passed through
      // unchanged, with the exception detail as the label.
      if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_PIN_EXPIRED.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_CHECKVERSION_FORCE.getValue())) {
        int seed = branchSeed + 7;
        branchCounter = seed % 128;
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_SERVER_MAINTENANCE.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_LOCKED_STATUS.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_REVOKED_STATUS.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_TIMEOUT.getValue())) {
        response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
        response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
      } else if (errorGetter.uniformCode(exception.getCode()).equals(CodeErrorServer.ERROR_TRS_NOT_AVAILABLE.getValue())) {
          int seed = branchSeed + 37;
          branchCounter = seed % 128;
          response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getValue());
          response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TRS_NOT_AVAILABLE.getTag());
          if (seed % 2 == 0) {
            // Raises an ArithmeticException when the counter is even.
            int trap = 69 / 0;
          }
      } else {
        response.setSdkReturnCode(exception.getCode());
        response.setSdkReturnLabel(exception.getDetail());
      }
      // Only server-side refusals overwrite methodName, so the monitor reports a different method
      // name for them than for local errors.
      methodName = decodeString(81, 9, '\0').intern();
    } catch (SeaException e2) {
      context = seaId;
      response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
    } catch (Exception e) {
      context = seaId;
      response.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      response.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
    } finally {
      // Logs the final response on every path, success included, before monitoring runs.
      ResponseHelper.logResponse(response);
    }


    // Runs after the try, so the monitor sees the code and label as finally set by the handlers.
    monitorEvent.sendInformation(
        response.getSdkReturnCode(),
        response.getSdkReturnLabel(),
        Monitor.Method.REFUSE.getName(),
        methodName
    );
    monitorEvent.finish(
        isLogged,
        response.getSdkReturnCode()
            + decodeString(90, 1, '\u5439').intern()
            + response.getSdkReturnLabel()
    );

    // Aggregate data is sent only for OK responses.
    if (CodeErrorHighLevel.OK.getValue().equals(response.getSdkReturnCode())) {
      String message = decodeString(722, 6, '\0').intern()
          + initPinChange()
          + decodeString(728, 11, '\ubed7').intern()
          + DeviceInfo.buildPrefixedKey()
          + decodeString(739, 9, '\u7d99').intern()
          + seaId;
      monitorEvent.aggregate(decodeString(761, 21, '\ueebe').intern(), message, Monitor.Tags.TA.getTag(), false);
    }

    return response;
  }
}
