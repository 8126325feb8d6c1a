package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import f.g.c.x.c_2;

/**
 * Json object sent to the server interface for get challenge key
 */
public class GetChallengeKeyActionRequestObject {

   @c_2
      ("seaId")
   private String seaId;

   @c_2
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   public void setSeaTerminalInformation(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

}
