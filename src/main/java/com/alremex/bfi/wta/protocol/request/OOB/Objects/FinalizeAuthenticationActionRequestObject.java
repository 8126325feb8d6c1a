/*
 * Collects the values of a finalize-authentication request, set and read through plain accessors,
 * and turned into JSON by Gson under the annotated keys.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extending CommonServerResponse means the fields that class declares are inherited here and,
 * since Gson also walks superclass fields, are written into this request's JSON next to the four
 * below.
 */
public class FinalizeAuthenticationActionRequestObject extends CommonServerResponse {

   @SerializedName
      ("seaId")
   private String seaId;

   @SerializedName
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @SerializedName
      ("seaUserDataReturnList")
   private List<SEAUserDataReturn> seaUserDataReturnList;

   @SerializedName
      ("transactionId")
   private String transactionId;

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public List<SEAUserDataReturn> getSeaUserDataReturnList() {
      return seaUserDataReturnList;
   }

   public String getTransactionId() {
      return transactionId;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   public void setSeaTerminalInformation(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

   /**
    * Stores the caller's list reference, not a copy, so edits to that list before serialization
    * reach the request.
    */
   public void setSeaUserDataReturnList(List<SEAUserDataReturn> inTruturetretretrer) {
      seaUserDataReturnList = inTruturetretretrer;
   }

   public void setTransactionId(String inQtqsqt) {
      transactionId = inQtqsqt;
   }
}
