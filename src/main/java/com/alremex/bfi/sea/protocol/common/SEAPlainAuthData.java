/*
 * Pairs an SEAAuthContext with a contextual-data string; the context object is stored and returned
 * by reference, so changes made through the getter alter this holder's context.
 */
package com.alremex.bfi.sea.protocol.common;

public class SEAPlainAuthData {

   private SEAAuthContext authContext;
   private String contextualData;

   public SEAAuthContext getAuthContext() {
      return this.authContext;
   }

   public String getContextualData() {
      return this.contextualData;
   }

   public void setAuthContext(SEAAuthContext authContext) {
      this.authContext = authContext;
   }

   public void setContextualData(String contextualData) {
      this.contextualData = contextualData;
   }
}
