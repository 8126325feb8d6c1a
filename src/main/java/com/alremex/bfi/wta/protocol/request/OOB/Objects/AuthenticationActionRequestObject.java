/*
 * Holds the fields of an authentication request as plain mutable state that Gson turns into JSON,
 * each Java field mapped to the fixed key in its @SerializedName. Nothing is checked or derived:
 * each setter stores its argument and each getter returns it, so any field never set stays null.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthenticationActionRequestObject {

   /**
    * The annotation value, not the field name, is the JSON key, so renaming the field leaves the
    * wire format unchanged while editing the string changes it.
    */
   @SerializedName
      ("contextId")
   private String contextId;

   @SerializedName
      ("seaClearData")
   private String seaClearData;

   @SerializedName
      ("seaClearDataList")
   private List<SEAClearData> seaClearDataList;

   @SerializedName
      ("seaId")
   private String seaId;

   @SerializedName
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @SerializedName
      ("seaTrustedAuthData")
   private SEATrustedData seaTrustedAuthData;

   @SerializedName
      ("type")
   private String type;

   public String getContextId() {
      return contextId;
   }

   public String getSeaClearData() {
      return seaClearData;
   }

   public List<SEAClearData> getSeaClearDataList() {
      return seaClearDataList;
   }

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public SEATrustedData getSeaTrustedAuthData() {
      return seaTrustedAuthData;
   }

   public String getType() {
      return type;
   }

   public void setContextId(String inContextId) {
      contextId = inContextId;
   }

   public void setSeaClearData(String inSeaClearData) {
      seaClearData = inSeaClearData;
   }

   /**
    * Keeps the caller's list itself, not a copy, so changes made to that list before serialization
    * show up in the request.
    */
   public void setSeaClearDataList(List<SEAClearData> inTruturetretretrer) {
      seaClearDataList = inTruturetretretrer;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   public void setSeaTerminalInformation(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

   public void setSeaTrustedAuthData(SEATrustedData inVuevuehziouv) {
      seaTrustedAuthData = inVuevuehziouv;
   }

   public void setType(String inTrue) {
      type = inTrue;
   }
}
