package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import f.g.c.x.c_2;

/**
 * Json object sent to the server interface for get list of context
 */
public class GetContextListActionRequestObject {

   @c_2
      ("seaId")
   private String seaId;

   @c_2
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @c_2
      ("transactionId")
   private String transactionId;

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public String getTransactionId() {
      return transactionId;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   public void setSeaTerminalInformation(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

   public void setTransactionId(String inQtqsqt) {
      transactionId = inQtqsqt;
   }

}
