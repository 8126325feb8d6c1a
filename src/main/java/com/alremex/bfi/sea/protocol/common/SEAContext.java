package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A context with no setter calls has every field null, including the list. The getter returns the
 * stored list reference itself, so changes through it alter this context. Dates and types stay
 * strings with no format check. Each SerializedName key equals its field name and must survive renames.
 */
public class SEAContext {

   @SerializedName("transactionType")
   private String transactionType;
   @SerializedName("seaAuthContext")
   private SEAAuthContext seaAuthContext;
   @SerializedName("seaMetaContextList")
   private List<SEAMetaContext> seaMetaContextList;
   @SerializedName("contextId")
   private String contextId;
   @SerializedName("seaTrustedAuthContext")
   private SEATrustedData seaTrustedAuthContext;
   @SerializedName("transactionDate")
   private String transactionDate;

   public String getContextId() {
      return this.contextId;
   }

   public SEAAuthContext getSeaAuthContext() {
      return this.seaAuthContext;
   }

   public List<SEAMetaContext> getSeaMetaContextList() {
      return this.seaMetaContextList;
   }

   public SEATrustedData getSeaTrustedAuthContext() {
      return this.seaTrustedAuthContext;
   }

   public String getTransactionDate() {
      return this.transactionDate;
   }

   public String getTransactionType() {
      return this.transactionType;
   }

   public void setContextId(String contextId) {
      this.contextId = contextId;
   }

   public void setSeaAuthContext(SEAAuthContext seaAuthContext) {
      this.seaAuthContext = seaAuthContext;
   }

   public void setSeaMetaContextList(List<SEAMetaContext> seaMetaContextList) {
      this.seaMetaContextList = seaMetaContextList;
   }

   public void setSeaTrustedAuthContext(SEATrustedData seaTrustedAuthContext) {
      this.seaTrustedAuthContext = seaTrustedAuthContext;
   }

   public void setTransactionDate(String transactionDate) {
      this.transactionDate = transactionDate;
   }

   public void setTransactionType(String transactionType) {
      this.transactionType = transactionType;
   }
}
