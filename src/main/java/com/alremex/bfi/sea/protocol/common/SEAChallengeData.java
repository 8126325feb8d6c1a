package com.alremex.bfi.sea.protocol.common;

/**
 * A challenge as the server sends it.
 */
public class SEAChallengeData implements PlainData {

   private String challenge;

   public String getChallenge() {
      return this.challenge;
   }

   public void setChallenge(String challenge) {
      this.challenge = challenge;
   }
}
