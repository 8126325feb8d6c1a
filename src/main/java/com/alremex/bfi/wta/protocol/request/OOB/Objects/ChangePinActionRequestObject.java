/*
 * Carries the three values of a change-PIN request, read and written through plain accessors and
 * turned into JSON by Gson under the keys named in the annotations.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;

import com.google.gson.annotations.SerializedName;

/**
 * Json object sent to the server interface for change PIN
 */
public class ChangePinActionRequestObject {

   @SerializedName
      ("seaId")
   private String seaId;

   @SerializedName
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @SerializedName
      ("seaTrustedAuthData")
   private SEATrustedData seaTrustedAuthData;

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformations() {
      return seaTerminalInformation;
   }

   /**
    * Returns the field sent under the key seaTrustedAuthData. The accessor names here differ from
    * the field names, but only the annotation string decides the JSON key, so renaming accessors
    * never changes what is sent.
    */
   public SEATrustedData getSeaTrustedData() {
      return seaTrustedAuthData;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   public void setSeaTerminalInformations(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

   public void setSeaTrustedData(SEATrustedData inTruturetretretrer) {
      seaTrustedAuthData = inTruturetretretrer;
   }
}
