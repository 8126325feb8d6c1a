package com.alremex.bfi.sea.cryptoengine.client;

import static org.junit.Assert.assertEquals;

import com.alremex.bfi.sea.protocol.common.SEAQrCodeContent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerializerTest {

    /** The QR code message goes to JSON under one member and comes back with the same URL. */
    @Test
    public void qrCodeContentRoundTrip() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SEAQrCodeContent.class, new Serializer.QrCodeContentSerializer())
                .create();
        SEAQrCodeContent content = new SEAQrCodeContent();
        content.setUrl("https://example.invalid/enrol?code=42");

        String json = gson.toJson(content);
        JsonObject object = gson.fromJson(json, JsonObject.class);
        assertEquals(1, object.size());
        assertEquals(content.getUrl(), gson.fromJson(json, SEAQrCodeContent.class).getUrl());
    }
}
