package com.zentatix.lib.privacy;

import android.content.Context;

import com.zentatix.lib.core.TCSharedPreferences;
import com.zentatix.lib.privacy.models.json.iab.IABPurpose;
import com.zentatix.lib.privacy.models.json.iab.IABSpecialFeature;
import com.zentatix.lib.privacy.models.json.iab.IABVendor;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomVendor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the privacy library: the app calls init with its context before the consent screens
 * are shown, and sets enableIAB when the IAB vendor list is to be shown too.
 */
public class TCPrivacy {

    private static TCPrivacy instance;

    public boolean enableIAB;
    private Context appContext;
    private TCPrivacyJsonParser jsonParser;

    private TCPrivacy() {
    }

    public static synchronized TCPrivacy getInstance() {
        if (instance == null) {
            instance = new TCPrivacy();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        jsonParser = new TCPrivacyJsonParser(appContext);
    }

    TCPrivacyJsonParser getJsonParser() {
        return jsonParser;
    }

    /**
     * Stores each consent value under its key.
     */
    void saveConsent(Map<String, String> consent) {
        for (Map.Entry<String, String> entry : consent.entrySet()) {
            TCSharedPreferences.saveInfoToSharedPreferences(entry.getKey(), entry.getValue(), appContext);
        }
    }

    void acceptAllConsent() {
        saveConsent(allConsent("1"));
    }

    void refuseAllConsent() {
        saveConsent(allConsent("0"));
    }

    /**
     * The same value for every category and vendor the parser read, under the keys the consent
     * screens read.
     */
    private Map<String, String> allConsent(String value) {
        Map<String, String> consent = new HashMap<>();
        for (IABPurpose purpose : jsonParser.getPurposesIAB()) {
            int key = TCPrivacyConstants.TC_PURPOSE_OFFSET + purpose.getId() * 2 - 1;
            consent.put("PRIVACY_CAT_" + key, value);
            consent.put("PRIVACY_CAT_" + (key + 1), value);
        }
        for (IABSpecialFeature feature : jsonParser.getSpecialFeaturesIAB()) {
            consent.put("PRIVACY_FEAT_" + (TCPrivacyConstants.TC_SPE_FEATURE_OFFSET + feature.getId()), value);
        }
        for (IABVendor vendor : jsonParser.getIabVendors()) {
            int key = TCPrivacyConstants.TC_VENDOR_OFFSET + vendor.getId() * 2 - 1;
            consent.put("PRIVACY_VEN_" + key, value);
            consent.put("PRIVACY_VEN_" + (key + 1), value);
        }
        putCustomCategories(consent, jsonParser.getClientCustomCategories(), value);
        List<TCCustomVendor> vendors = jsonParser.getClientCustomVendors();
        if (vendors != null) {
            for (TCCustomVendor vendor : vendors) {
                consent.put("PRIVACY_VEN_" + vendor.getId(), value);
            }
        }
        return consent;
    }

    private void putCustomCategories(Map<String, String> consent, List<TCCustomCategory> categories, String value) {
        if (categories != null) {
            for (TCCustomCategory category : categories) {
                consent.put("PRIVACY_CAT_" + category.getId(), value);
                putCustomCategories(consent, category.getSubcategories(), value);
            }
        }
    }
}
