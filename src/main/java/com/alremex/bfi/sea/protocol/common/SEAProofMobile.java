package com.alremex.bfi.sea.protocol.common;

import java.util.List;

/**
 * Unlike the annotated classes, these fields carry no SerializedName keys. The list is stored and returned by
 * reference.
 */
public class SEAProofMobile {

   private String proof;
   private List<SEAMetaContext> seaMetaContextListProof;

   public String getProof() {
      return this.proof;
   }

   public List<SEAMetaContext> getSeaMetaContextListProof() {
      return this.seaMetaContextListProof;
   }

   public void setProof(String proof) {
      this.proof = proof;
   }

   public void setSeaMetaContextListProof(List<SEAMetaContext> seaMetaContextListProof) {
      this.seaMetaContextListProof = seaMetaContextListProof;
   }
}
