/*
 * Response holder with a return code and label, a trusted-data object and a list of trusted-data
 * details, each read and written through plain accessors. The object and the list are stored and
 * returned by reference, so changes made through a getter alter this response.
 */
package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The SerializedName key for seatrustedData keeps its lower-case t, and the key for each other field repeats
 * the field name. Keep each key as written on renames.
 */
public class SEAResponse {


   @SerializedName("seatrustedData")
   private SEATrustedData seatrustedData;
   @SerializedName("returnLabel")
   private String returnLabel;
   @SerializedName("seaTrustedDataDetailList")
   private List<SEATrustedDataDetail> seaTrustedDataDetailList;
   /**
    * Kept as a string, so no numeric parse or range check is done here.
    */
   @SerializedName("returnCode")
   private String returnCode;

   public String getReturnCode() {
      return this.returnCode;
   }

   public String getReturnLabel() {
      return this.returnLabel;
   }

   /**
    * Throws UnsupportedOperationException on every call; the class holds no clear-data field to
    * return.
    */
   public SEAClearData getSeaClearData() {
      throw new UnsupportedOperationException();
   }

   public List<SEATrustedDataDetail> getSeaTrustedDataDetailList() {
      return this.seaTrustedDataDetailList;
   }

   public SEATrustedData getSeatrustedData() {
      return this.seatrustedData;
   }

   public void setReturnCode(String returnCode) {
      this.returnCode = returnCode;
   }

   public void setReturnLabel(String returnLabel) {
      this.returnLabel = returnLabel;
   }

   public void setSeaTrustedDataDetailList(List<SEATrustedDataDetail> seaTrustedDataDetailList) {
      this.seaTrustedDataDetailList = seaTrustedDataDetailList;
   }

   public void setSeatrustedData(SEATrustedData seatrustedData) {
      this.seatrustedData = seatrustedData;
   }
}
