package com.alremex.bfi.wta.high.client;
import android.os.Environment;
import android.os.StatFs;
import com.alremex.bfi.sea.core.impl.error.SeaException;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorServer;
import com.alremex.bfi.wta.protocol.common.SdkAppName;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.error.ProtocolException2;
import com.alremex.bfi.wta.protocol.error.ValidationException;
import com.alremex.bfi.wta.protocol.request.OOB.Objects.NotifyActionRequestObject;
import com.alremex.bfi.wta.protocol.request.OOB.containers.NotifyActionRequest;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;
import com.alremex.bfi.wta.protocol.response.OOB.containers.NotifyActionResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeactivateOperation extends BaseClient {

  private static char[] charTable;
  private static long decodeKey;
  // counters that drive the branch predicates below
  private static int seed = 1, cursor;

  private String checkTag = decodeString(0, 6, '\udea8').intern();

  // decodes length chars of charTable starting at offset
  private static String decodeString(int offset, int length, char key) {
    int step = cursor + 27;
    seed = step % 128;
    char[] buf = new char[length];
    int idx = step % 2 == 0 ? 1 : 0;
    for (; idx < length; idx++) {
      seed = (cursor + 55) % 128;
      buf[idx] = (char) (charTable[offset + idx] ^ idx * decodeKey ^ key);
    }
    return new String(buf);
  }

  // true when more than 2 MiB are free in the data directory
  private static boolean hasEnoughStorage() {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
    // Both factors are cast to long before multiplying so the product cannot overflow int. For
    // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is past the int range. The
    // comparison is strict, so exactly 2097152 free bytes returns false.
    boolean enough = (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize() > 2097152.0D;
    seed = (cursor + 25) % 128;
    return enough;
  }

  /**
   * Reads the stream to its end in 1024-byte chunks, then closes it. If read throws, the
   * IOException propagates before the close calls, so the stream is left open.
   */
  private static byte[] readAllBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] array = new byte[1024];
    int bytesRead;
    while ((bytesRead = inputStream.read(array)) != -1) {
      int step = seed + 95;
      cursor = step % 128;
      output.write(array, step % 2 != 0 ? 1 : 0, bytesRead);
      cursor = (seed + 115) % 128;
    }

    output.flush();
    output.close();
    inputStream.close();
    byte[] buffer;
    buffer = output.toByteArray();
    return buffer;
  }

  /**
   * Groups all profile names by certificate subject into SdkAppName entries. Failures are reported
   * through the return code and label rather than thrown.
   */
  public final SdkCommonResponse getProfilesByAppName() {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method
      .GET_PROFILES_BY_APPNAME);
    String string = decodeString(0, 6, '\udea8').intern();
    SdkCommonResponse sdkCommonResponse = new SdkCommonResponse();
    boolean ok;
    try {
      business.prepareOperation(Monitor.Method.GET_PROFILES_BY_APPNAME);
      final Map<String, List<String>> uniqueProfiles = new HashMap<>();
      final List<String> listAllProfileName = business.getProfileNames();
      final List<SdkAppName> sdkAppNames = new ArrayList<>();
      // An empty profile list is reported as NO_PROFILES rather than as an OK response with no
      // entries.
      if (listAllProfileName.isEmpty()) {
        throw new CodeErrorException(CodeErrorHighLevel.NO_PROFILES);
      }
      Iterator<String> iterator = listAllProfileName.iterator();
      while (iterator.hasNext()) {
        String profileName = iterator.next();
        String certificateSubject = business.getCertificateSubject(profileName);
        List<String> listDnProfileFriendlyName = new ArrayList<>();
        // Profiles whose certificate subjects are equal share one list. For example, profiles A
        // and B with subject S end up as a single SdkAppName holding [A, B] under S.
        if (uniqueProfiles.containsKey(certificateSubject)) {
          List<String> listOfDn = uniqueProfiles.get(certificateSubject);
          if (listOfDn != null) {
            cursor = (seed + 109) % 128;
            listDnProfileFriendlyName = listOfDn;
          }
        }
        // The first profile seen for a subject gets a fresh list. Later profiles append to the
        // list already stored, and the put keeps that mapping in place.
        listDnProfileFriendlyName.add(profileName);
        uniqueProfiles.put(certificateSubject, listDnProfileFriendlyName);
      }
      // HashMap iteration order is unspecified, so the order of the SdkAppName entries need not
      // follow getProfileNames.
      Iterator<String> keys = uniqueProfiles.keySet().iterator();
      while (keys.hasNext()) {
        String dn = keys.next();
        sdkAppNames.add(new SdkAppName(uniqueProfiles.get(dn), dn));
        seed = (cursor + 107) % 128;
      }
      sdkCommonResponse.setSdkAppNameList(sdkAppNames);
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
      ok = true;
    } catch (HighLevelException e) {
      sdkCommonResponse.setSdkReturnCode(e.getLevel().getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getUpperCaseName());
      ok = false;
    } catch (CodeErrorException e) {
      sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
      ok = false;
    } catch (SeaException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
      ok = false;
    } catch (DetailException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getDetail());
      ok = false;
    } catch (Exception e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      ok = false;
    } finally {
      // This runs on success and on every handled failure, before the code and label are read for
      // monitoring below.
      ResponseHelper.complete(sdkCommonResponse);
    }
    monitorEvent.sendInformation(sdkCommonResponse.getSdkReturnCode(), sdkCommonResponse
      .getSdkReturnLabel(), Monitor.Method.GET_PROFILES_BY_APPNAME.getName(), string);
    monitorEvent.finish(ok, sdkCommonResponse.getSdkReturnCode() + decodeString(176, 1, '\0')
      .intern() + sdkCommonResponse.getSdkReturnLabel());
    return sdkCommonResponse;
  }

  /**
   * Sends a notify-action request and writes the outcome into the given sdkCommonResponse. It
   * returns that same object, so it must not be null.
   */
  public final SdkCommonResponse notifyAction2(String notify, String detail, SdkCommonResponse
    sdkCommonResponse) {
    MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TAMAN.getTag(), Monitor.Method
      .NOTIFY_ACTION);
    // This stays false on every failure path. Only a server OK sets it to true.
    boolean ok = false;
    checkTag = decodeString(0, 6, '\udea8').intern();
    NotifyActionRequest notifyActionRequest = new NotifyActionRequest();
    NotifyActionRequestObject notifyActionRequestObject = new NotifyActionRequestObject();
    try {
      SEATerminalInformation seaTerminalInformation = termInfos.getSeaTerminalInformation();
      // Missing terminal information or a missing SEA id stops the call before any network
      // request. The ValidationException handler reports it as ERROR_TECHNICAL.
      if (seaTerminalInformation == null) {
        String decodeString0 = decodeString(195, 25, '\uf25e');
        decodeString0.intern();
        throw new ValidationException();
      }
      String seaId = terminal.getSeaId();
      if (seaId == null) {
        String decodeString1 = decodeString(589, 20, '\ufcb0');
        decodeString1.intern();
        throw new ValidationException();
      }
      notifyActionRequestObject.setSeaId(seaId);
      notifyActionRequestObject.setSeaTerminalInformation(seaTerminalInformation);
      notifyActionRequestObject.setType(notify);
      // The detail is optional. A null detail leaves that field unset on the request.
      if (detail != null) {
        notifyActionRequestObject.setDetail(detail);
        cursor = (seed + 27) % 128;
      }
      notifyActionRequest.setNotifyAction(notifyActionRequestObject);
      NotifyActionResponse notifyActionResponse;
      try {
        notifyActionResponse = (NotifyActionResponse) this.network.getApi().notifyAction
          (notifyActionRequest).execute().a();
        // A null response body becomes an IOException, so it is reported as ERROR_NETWORK just
        // like a transport failure.
        if (notifyActionResponse == null) {
          String decodeString2 = decodeString(220, 16, '\0').intern();
          IOException e = new IOException(decodeString2);
          throw e;
        }
      } catch (IOException e) {
        CodeErrorHighLevel level = CodeErrorHighLevel.ERROR_NETWORK;
        throw new CodeErrorException(level);
      }
      CommonServerResponse response = notifyActionResponse.getResponse();
      // Server codes are normalised with uniformCode before any comparison, here and in the error
      // mapping below.
      if (!(errorGetter.uniformCode(response.getReturnCode()).equals(CodeErrorServer.OK
        .getValue()))) {
        String returnCode = response.getReturnCode();
        decodeString(609, 12, '\u9ec7').intern();
        // A non-OK reply becomes ProtocolException2 carrying the server's code and label, which
        // the handler below maps.
        throw new ProtocolException2(returnCode, response.getReturnLabel());
      }
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.OK.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.OK.getTag());
      ok = true;
    } catch (DetailException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getDetail());
    } catch (ValidationException e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      monitorEvent.appendMessage(e.getMessage());
    } catch (CodeErrorException e) {
      sdkCommonResponse.setSdkReturnCode(e.getErrorLevel().getValue());
      sdkCommonResponse.setSdkReturnLabel(e.getErrorLevel().getTag());
    } catch (ProtocolException2 e) {
      // Known server codes are mapped to their high-level equivalents. Any other code is passed
      // through unchanged, together with the exception detail.
      if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_PIN_EXPIRED.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_PIN_EXPIRED.getTag());
        seed = (cursor + 75) % 128;
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_CHECKVERSION_FORCE.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_CHECKVERSION_FORCE.getTag());
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_SERVER_MAINTENANCE.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_SERVER_MAINTENANCE.getTag());
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_LOCKED_STATUS.getValue())) {
        int step = seed + 59;
        cursor = step % 128;
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_LOCKED_STATUS.getTag());
        if (step % 2 != 0) {
          throw new NullPointerException();
        }
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_TIMEOUT.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TIMEOUT.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TIMEOUT.getTag());
      } else if (errorGetter.uniformCode(e.getCode()).equals(CodeErrorServer
        .ERROR_REVOKED_STATUS.getValue())) {
        sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getValue());
        sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_REVOKED_STATUS.getTag());
      } else {
        sdkCommonResponse.setSdkReturnCode(e.getCode());
        sdkCommonResponse.setSdkReturnLabel(e.getDetail());
      }
      checkTag = decodeString(167, 9, '\0').intern();
    } catch (Exception e) {
      sdkCommonResponse.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
      sdkCommonResponse.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
      monitorEvent.appendMessage(e.getMessage());
    }
    // This is reached on every path that returns normally, so the event is finished exactly once
    // per call.
    monitorEvent.finish(ok);
    return sdkCommonResponse;
  }

}
