package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import f.g.c.x.c_2;

import java.util.List;

/**
 * Json object sent to the server interface for retrieve list of profile
 */
public class GetProfilListRequestObject {

   @c_2
      ("seaTerminalInformation")
   private SEATerminalInformation seaTerminalInformation;

   @c_2
      ("seaId")
   private String seaId;

   @c_2
      ("seaIdList")
   private List<String> seaIdList;

   public String getSeaId() {
      return seaId;
   }

   public List<String> getSeaIdList() {
      return seaIdList;
   }

   public SEATerminalInformation getSeaTerminalInformation() {
      return seaTerminalInformation;
   }

   public void setSeaId(String inDrygredjyd) {
      seaId = inDrygredjyd;
   }

   public void setSeaIdList(List<String> inTruturetretretrer) {
      seaIdList = inTruturetretretrer;
   }

   public void setSeaTerminalInformation(SEATerminalInformation inJyuygkyuk) {
      seaTerminalInformation = inJyuygkyuk;
   }

}
