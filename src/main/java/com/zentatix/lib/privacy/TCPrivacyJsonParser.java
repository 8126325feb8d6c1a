package com.zentatix.lib.privacy;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentatix.lib.privacy.models.json.iab.IABFeature;
import com.zentatix.lib.privacy.models.json.iab.IABPurpose;
import com.zentatix.lib.privacy.models.json.iab.IABSpecialFeature;
import com.zentatix.lib.privacy.models.json.iab.IABSpecialPurpose;
import com.zentatix.lib.privacy.models.json.iab.IABVendor;
import com.zentatix.lib.privacy.models.json.privacy.PrivacyJson;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomVendor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the privacy JSON (categories, vendors, texts) and the IAB vendor list (purposes, special
 * purposes, features, special features and vendors, each a map by id). A file of the same name in
 * the app's files folder takes the place of the one shipped in the assets. A privacy JSON there
 * that can't be parsed is logged and the shipped one read instead. A missing or malformed IAB list
 * is logged and leaves the IAB lists empty.
 */
class TCPrivacyJsonParser {

    private static final String TAG = "TCPrivacyJsonParser";
    static final String PRIVACY_JSON = "privacy.json";
    static final String IAB_JSON = "vendor-list.json";

    private final Context context;
    private final Gson gson = new Gson();

    private PrivacyJson privacyJson;
    private List<TCCustomCategory> clientCustomCategories;
    private List<TCCustomVendor> clientCustomVendors;
    private List<IABPurpose> purposesIAB = new ArrayList<>();
    private List<IABSpecialPurpose> specialPurposesIAB = new ArrayList<>();
    private List<IABFeature> featuresIAB = new ArrayList<>();
    private List<IABSpecialFeature> specialFeaturesIAB = new ArrayList<>();
    private List<IABVendor> iabVendors = new ArrayList<>();

    TCPrivacyJsonParser(Context context) {
        this.context = context;
    }

    void parsePrivacyJson() {
        // A file in the files folder that can't be parsed gives way to the shipped asset.
        if (!parsePrivacyJson(true) && new File(context.getFilesDir(), PRIVACY_JSON).exists()) {
            parsePrivacyJson(false);
        }
    }

    private boolean parsePrivacyJson(boolean fromFiles) {
        PrivacyJson parsed;
        try {
            parsed = gson.fromJson(read(PRIVACY_JSON, fromFiles), PrivacyJson.class);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot read " + PRIVACY_JSON, e);
            return false;
        }
        if (parsed == null) {
            Log.e(TAG, PRIVACY_JSON + " is empty");
            return false;
        }
        privacyJson = parsed;
        clientCustomCategories = parsed.getCategories();
        clientCustomVendors = parsed.getCustomVendors();
        if (clientCustomCategories != null) {
            for (TCCustomCategory category : clientCustomCategories) {
                if (category.getSubcategories() != null) {
                    for (TCCustomCategory subcategory : category.getSubcategories()) {
                        subcategory.setParentCategory(category);
                    }
                }
            }
        }
        return true;
    }

    void parseIABJson() {
        try {
            JsonObject vendorList = JsonParser.parseString(read(IAB_JSON, true)).getAsJsonObject();
            List<IABPurpose> purposes = values(vendorList, "purposes", IABPurpose.class);
            List<IABSpecialPurpose> specialPurposes = values(vendorList, "specialPurposes", IABSpecialPurpose.class);
            List<IABFeature> features = values(vendorList, "features", IABFeature.class);
            List<IABSpecialFeature> specialFeatures = values(vendorList, "specialFeatures", IABSpecialFeature.class);
            List<IABVendor> vendors = values(vendorList, "vendors", IABVendor.class);
            purposesIAB = purposes;
            specialPurposesIAB = specialPurposes;
            featuresIAB = features;
            specialFeaturesIAB = specialFeatures;
            iabVendors = vendors;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot read " + IAB_JSON, e);
        }
    }

    private <T> List<T> values(JsonObject vendorList, String name, Class<T> type) {
        List<T> values = new ArrayList<>();
        JsonObject byId = vendorList.getAsJsonObject(name);
        if (byId != null) {
            for (Map.Entry<String, JsonElement> entry : byId.entrySet()) {
                values.add(gson.fromJson(entry.getValue(), type));
            }
        }
        return values;
    }

    private String read(String fileName, boolean fromFiles) throws IOException {
        File saved = new File(context.getFilesDir(), fileName);
        try (InputStream in = fromFiles && saved.exists() ? new FileInputStream(saved) : context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    PrivacyJson getPrivacyJson() {
        return privacyJson;
    }

    List<TCCustomCategory> getClientCustomCategories() {
        return clientCustomCategories;
    }

    List<TCCustomVendor> getClientCustomVendors() {
        return clientCustomVendors;
    }

    List<IABPurpose> getPurposesIAB() {
        return purposesIAB;
    }

    List<IABSpecialPurpose> getSpecialPurposesIAB() {
        return specialPurposesIAB;
    }

    List<IABFeature> getFeaturesIAB() {
        return featuresIAB;
    }

    List<IABSpecialFeature> getSpecialFeaturesIAB() {
        return specialFeaturesIAB;
    }

    List<IABVendor> getIabVendors() {
        return iabVendors;
    }
}
