/*
 * Carries a payment amount, currency, exponent and free text, all as strings, so no number is
 * parsed, no amount is scaled by the exponent and no currency code is checked. Every field starts
 * null and the setters accept any value.
 */
package com.alremex.bfi.sea.protocol.common;

public class SEAPaymentData implements PlainData {

   private String freeText;
   private String exponent;
   private String currency;
   private String amount;

   public String getAmount() {
      return this.amount;
   }

   public String getCurrency() {
      return this.currency;
   }

   public String getExponent() {
      return this.exponent;
   }

   public String getFreeText() {
      return this.freeText;
   }

   public void setAmount(String amount) {
      this.amount = amount;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }

   public void setExponent(String exponent) {
      this.exponent = exponent;
   }

   public void setFreeText(String freeText) {
      this.freeText = freeText;
   }
}
