/*
 * Carries the SEA id and terminal information of a get-SSE-name request. Each setter stores its
 * argument unchanged, and Gson serializes both fields under the keys named in their annotations,
 * skipping null ones by default.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

/**
 * Json object sent to the server interface for retrieve SSE name
 */
public class GetSSENameActionRequestObject {

   @SerializedName
      ("seaId")
   private String seaId;

   @SerializedName
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   public void setSeaTerminalInformation(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

}
