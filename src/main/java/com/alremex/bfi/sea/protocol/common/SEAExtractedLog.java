/*
 * Pairs a log extract's id with its content as two independent mutable strings; neither is
 * checked, and both stay null until set.
 */
package com.alremex.bfi.sea.protocol.common;

public class SEAExtractedLog implements PlainData {

   private String content;
   private String extractId;

   public String getContent() {
      return this.content;
   }

   public String getExtractId() {
      return this.extractId;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setExtractId(String extractId) {
      this.extractId = extractId;
   }
}
