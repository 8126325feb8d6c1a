/*
 * Holds the three fields of a get-context-list request, which Gson writes under their annotated
 * keys. The accessors only store and return them.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

/**
 * Json object sent to the server interface for get list of context
 */
public class GetContextListActionRequestObject {

   @SerializedName
      ("seaId")
   private String seaId;

   @SerializedName
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   /**
    * This field stays null unless setTransactionId is called, and with Gson's default settings a
    * null field is left out of the JSON rather than sent as null.
    */
   @SerializedName
      ("transactionId")
   private String transactionId;

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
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

   public void setTransactionId(String inQtqsqt) {
      transactionId = inQtqsqt;
   }

}
