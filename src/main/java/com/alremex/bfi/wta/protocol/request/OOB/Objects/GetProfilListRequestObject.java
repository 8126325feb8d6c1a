/*
 * Holds the fields of a request for a list of profiles: one SEA id, a list of SEA ids and the
 * terminal information, all serialized by Gson under their annotated keys.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Json object sent to the server interface for retrieve list of profile
 */
public class GetProfilListRequestObject {

   @SerializedName
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @SerializedName
      ("seaId")
   private String seaId;

   @SerializedName
      ("seaIdList")
   private List<String> seaIdList;

   public String getSeaId() {
      return seaId;
   }

   public List<String> getSeaIdList() {
      return seaIdList;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   /**
    * Keeps the given list itself rather than a copy, so later changes by the caller reach the
    * serialized request.
    */
   public void setSeaIdList(List<String> inTruturetretretrer) {
      seaIdList = inTruturetretretrer;
   }

   public void setSeaTerminalInformation(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

}
