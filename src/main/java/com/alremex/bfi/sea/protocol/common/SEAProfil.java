package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * nbPendingTrs is a string, so no count is parsed or range-checked. The meta context list is held
 * and returned by reference, not copied. Each SerializedName key matches its field name, including the
 * profilName spelling, and must stay as written.
 */
public class SEAProfil {

   @SerializedName("alias")
   private String alias;
   @SerializedName("deviceName")
   private String deviceName;
   @SerializedName("status")
   private String status;
   @SerializedName("profilName")
   private String profilName;
   @SerializedName("nbPendingTrs")
   private String nbPendingTrs;
   @SerializedName("seaId")
   private String seaId;
   @SerializedName("seaMetaContextList")
   private List<SEAMetaContext> seaMetaContextList;

   public String getAlias() {
      return this.alias;
   }

   public String getDeviceName() {
      return this.deviceName;
   }

   public String getNbPendingTrs() {
      return this.nbPendingTrs;
   }

   public String getProfilName() {
      return this.profilName;
   }

   public String getSeaId() {
      return this.seaId;
   }

   public List<SEAMetaContext> getSeaMetaContextList() {
      return this.seaMetaContextList;
   }

   public String getStatus() {
      return this.status;
   }

   public void setAlias(String alias) {
      this.alias = alias;
   }

   public void setDeviceName(String deviceName) {
      this.deviceName = deviceName;
   }

   public void setNbPendingTrs(String nbPendingTrs) {
      this.nbPendingTrs = nbPendingTrs;
   }

   public void setProfilName(String profilName) {
      this.profilName = profilName;
   }

   public void setSeaId(String seaId) {
      this.seaId = seaId;
   }

   public void setSeaMetaContextList(List<SEAMetaContext> seaMetaContextList) {
      this.seaMetaContextList = seaMetaContextList;
   }

   public void setStatus(String status) {
      this.status = status;
   }
}
