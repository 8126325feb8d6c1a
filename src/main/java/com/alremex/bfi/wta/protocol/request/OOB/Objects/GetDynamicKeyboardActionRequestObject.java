/*
 * Holds the four fields of a get-dynamic-keyboard request, each read and written by a plain
 * accessor and serialized by Gson under the key in its annotation.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

/**
 * Json object sent to the server interface for get dynamic Keyboard
 */
public class GetDynamicKeyboardActionRequestObject {

   /**
    * contextId and transactionId are plain strings with no check here, so an empty value is passed
    * on to the server as it is, while a null one is left out of the JSON by Gson's defaults.
    */
   @SerializedName
      ("contextId")
   private String contextId;

   @SerializedName
      ("seaId")
   private String seaId;

   @SerializedName
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @SerializedName
      ("transactionId")
   private String transactionId;

   public String getContextId() {
      return contextId;
   }

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public String getTransactionId() {
      return transactionId;
   }

   public void setContextId(String inContextId) {
      contextId = inContextId;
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
