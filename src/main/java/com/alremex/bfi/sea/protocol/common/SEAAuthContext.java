package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

/**
 * Both values are raw strings. Each SerializedName key repeats its field name, so a field rename must keep
 * the key unchanged.
 */
public class SEAAuthContext {

   @SerializedName("acceptanceHTML")
   private String acceptanceHTML;
   @SerializedName("transactionId")
   private String transactionId;

   public String getAcceptanceHTML() {
      return this.acceptanceHTML;
   }

   public String getTransactionId() {
      return this.transactionId;
   }

   public void setAcceptanceHTML(String acceptanceHTML) {
      this.acceptanceHTML = acceptanceHTML;
   }

   public void setTransactionId(String transactionId) {
      this.transactionId = transactionId;
   }
}
