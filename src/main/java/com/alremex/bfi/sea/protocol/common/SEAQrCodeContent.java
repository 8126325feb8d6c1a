package com.alremex.bfi.sea.protocol.common;

/**
 * The content of a QR code: the URL it holds.
 */
public class SEAQrCodeContent implements PlainData {

   private String url;

   public String getUrl() {
      return this.url;
   }

   public void setUrl(String url) {
      this.url = url;
   }
}
