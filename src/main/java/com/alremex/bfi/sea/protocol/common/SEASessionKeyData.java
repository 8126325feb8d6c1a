package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName keys spell Inb64 with a lower-case b while the fields use InB64. Keep the keys as
 * written.
 */
public class SEASessionKeyData implements PlainData {

   @SerializedName("paramInb64")
   private String paramInB64;
   @SerializedName("skeyInb64")
   private String skeyInB64;

   public String getParamInB64() {
      return this.paramInB64;
   }

   public String getSkeyInB64() {
      return this.skeyInB64;
   }

   public void setParamInB64(String paramInB64) {
      this.paramInB64 = paramInB64;
   }

   public void setSkeyInB64(String skeyInB64) {
      this.skeyInB64 = skeyInB64;
   }
}
