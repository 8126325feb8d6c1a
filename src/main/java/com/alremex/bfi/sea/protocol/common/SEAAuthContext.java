package com.alremex.bfi.sea.protocol.common;

import f.g.c.x.c_2;

/**
 * Both values are raw strings. Each c_2 key repeats its field name, so a field rename must keep
 * the key unchanged.
 */
public class SEAAuthContext {

   @c_2("acceptanceHTML")
   private String acceptanceHTML;
   @c_2("transactionId")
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
