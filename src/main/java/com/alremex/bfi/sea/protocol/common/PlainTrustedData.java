/*
 * Mutable holder for a trusted-data string and a class name; both start null, and the setters
 * store any value without checks.
 */
package com.alremex.bfi.sea.protocol.common;

public class PlainTrustedData implements PlainData {

   private String trustedData;
   private String className;

   public String getClassName() {
      return this.className;
   }

   public String getTrustedData() {
      return this.trustedData;
   }

   public void setClassName(String className) {
      this.className = className;
   }

   public void setTrustedData(String trustedData) {
      this.trustedData = trustedData;
   }
}
