package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import f.g.c.x.c_2;

import java.util.List;

public class FinalizeAuthenticationActionRequestObject extends CommonServerResponse {

   @c_2
      ("seaId")
   private String seaId;

   @c_2
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @c_2
      ("seaUserDataReturnList")
   private List<SEAUserDataReturn> seaUserDataReturnList;

   @c_2
      ("transactionId")
   private String transactionId;

   public String getSeaId() {
      return seaId;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public List<SEAUserDataReturn> getSeaUserDataReturnList() {
      return seaUserDataReturnList;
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

   public void setSeaUserDataReturnList(List<SEAUserDataReturn> inTruturetretretrer) {
      seaUserDataReturnList = inTruturetretretrer;
   }

   public void setTransactionId(String inQtqsqt) {
      transactionId = inQtqsqt;
   }
}
