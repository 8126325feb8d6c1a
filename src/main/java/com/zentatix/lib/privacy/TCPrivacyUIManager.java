package com.zentatix.lib.privacy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.zentatix.lib.core.TCSharedPreferences;
import com.zentatix.lib.privacy.models.json.iab.IABFeature;
import com.zentatix.lib.privacy.models.json.iab.IABPurpose;
import com.zentatix.lib.privacy.models.json.iab.IABSpecialFeature;
import com.zentatix.lib.privacy.models.json.iab.IABSpecialPurpose;
import com.zentatix.lib.privacy.models.json.iab.IABVendor;
import com.zentatix.lib.privacy.models.json.iab.TCCategory;
import com.zentatix.lib.privacy.models.json.privacy.PrivacyJson;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomVendor;
import com.zentatix.lib.privacy.models.json.privacy.TCVendor;
import com.zentatix.lib.privacy.models.json.privacy.Texts;
import com.zentatix.lib.privacy.models.ui.TCCategoryElement;
import com.zentatix.lib.privacy.models.ui.TCConsentElement;
import com.zentatix.lib.privacy.models.ui.TCSettingsViewElement;
import com.zentatix.lib.privacy.models.ui.TCSimpleLabelElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class manages the data displayed in the consent management UI.
 *
 */
public class TCPrivacyUIManager {

    // Links to Activity context and TCPrivacy instance
    private Context appContext;
    /**
     * Process-wide TCPrivacy instance; it supplies the JSON parser and performs accept-all,
     * refuse-all and the final saving of consent.
     */
    private TCPrivacy privacy;

    // Data parsed from the Privacy files
    PrivacyJson mPrivacyJson;
    private JSONObject iabJsonTranslationObject;
    /**
     * References to the parser's lists, taken once in the constructor. The vendor objects in these
     * lists are also the vendor rows themselves, so a vendor's switch state lives on the same
     * object in both places.
     */
    private List<IABPurpose> purposesIAB;
    private List<IABSpecialPurpose> specialPurposesIAB;
    private List<IABSpecialFeature> specialFeaturesIAB;
    private List<IABFeature> featuresIAB;
    private List<IABVendor> iabVendors;
    /**
     * Top-level custom categories; getCustomCategoryElement maps position i in this list to row i
     * + customCategoriesOffset.
     */
    private List<TCCustomCategory> clientCustomCategories;
    private List<TCCustomVendor> clientCustomVendors;

    // These are the lists which manage what's displayed in the consent UI
    private List<TCSettingsViewElement> consentCategoriesViewsElements;
    /**
     * Rows of the vendors screen. A null value here also means the vendor switches are not live:
     * consent callbacks then write vendor consent straight to shared preferences, and the collect
     * methods read preferences instead of switches.
     */
    private List<TCSettingsViewElement> vendorsViewsElements;

    // These offsets are the indexes of the appropriate categories types
    private int purposesOffset;
    /**
     * Each offset is the index in consentCategoriesViewsElements of the first row of that type, so
     * row = offset + position of the item in its source list. For example, purposesOffset is 2
     * when the IAB block comes first and purposes is non-empty, with the title at 0 and the
     * definition at 1.
     */
    private int featuresOffset;
    private int specialPurposesOffset;
    private int specialFeaturesOffset;
    /**
     * Index of the first custom category row, just after the custom title. When there are no
     * custom categories no title is added, so the offset stays at the start of the custom block.
     */
    private int customCategoriesOffset;

    // Activity fragments
    TCPopUpFragment mHomeFragment;
    TCPurposesFragment mManagePurposesFragment;
    TCVendorsFragment mManageVendorsFragment;

    /**
     * Parser obtained from TCPrivacy; it holds the parsed lists read in the constructor.
     */
    private final TCPrivacyJsonParser jsonParser;


    TCPrivacyUIManager(Context appContext) {

        this.appContext = appContext;
        privacy = TCPrivacy.getInstance();
        jsonParser = privacy.getJsonParser();

        // The privacy JSON is always parsed, and the IAB JSON only when IAB is enabled on
        // TCPrivacy. Both parses run before the getters below, which read the parser's results.
        jsonParser.parsePrivacyJson();
        if (privacy.enableIAB) {
            jsonParser.parseIABJson();
        }

        purposesIAB = jsonParser.getPurposesIAB();
        specialPurposesIAB = jsonParser.getSpecialPurposesIAB();
        specialFeaturesIAB = jsonParser.getSpecialFeaturesIAB();
        featuresIAB = jsonParser.getFeaturesIAB();
        clientCustomCategories = jsonParser.getClientCustomCategories();
        clientCustomVendors = jsonParser.getClientCustomVendors();
        iabVendors = jsonParser.getIabVendors();
        mPrivacyJson = jsonParser.getPrivacyJson();

    }

    List<TCSettingsViewElement> getConsentCategoriesViewsElements() {
        // Built once and cached. Later calls return the same list, with any switch changes, until
        // onSaveClick clears it.
        if (consentCategoriesViewsElements == null) {
            consentCategoriesViewsElements = new ArrayList<>();
            List<String> order = mPrivacyJson.getCustomisation().getOrder();
            // Block order follows the first entry of the customisation order. "custom" in any
            // letter case puts custom categories first; a null or empty order, or any other first
            // entry, puts the IAB block first. Each block's start index is set before its add
            // method runs, because those methods advance the offsets from there.
            if (order != null && order.size() > 0 && order.get(0).toLowerCase().equals("custom")) {
                customCategoriesOffset = 0;
                addCustomCategoriesViewsElements();
                // The IAB block starts wherever the custom block ended. For a title plus three
                // custom categories, that is row 4.
                purposesOffset = consentCategoriesViewsElements.size();
                addIABCategoriesViewsElements();
            } else {
                purposesOffset = 0;
                addIABCategoriesViewsElements();
                // The custom block starts after the whole IAB block, and its add method moves the
                // offset past its own title.
                customCategoriesOffset = consentCategoriesViewsElements.size();
                addCustomCategoriesViewsElements();
            }
        }
        return consentCategoriesViewsElements;
    }

    List<IABPurpose> getPurposesIAB() {
        return purposesIAB;
    }

    List<IABSpecialPurpose> getSpecialPurposesIAB() {
        return specialPurposesIAB;
    }

    List<IABSpecialFeature> getSpecialFeaturesIAB() {
        return specialFeaturesIAB;
    }

    List<IABFeature> getFeaturesIAB() {
        return featuresIAB;
    }

    PrivacyJson getPrivacyJson() {
        return mPrivacyJson;
    }

    /**
     * Keeps the order of purposesIAB and drops any vendor purpose ID not found there. The next
     * four methods follow the same pattern with the vendor's special purposes, features, special
     * features and legitimate-interest purposes.
     */
    List<IABPurpose> getPurposesByVendor(IABVendor vendor) {
        List<IABPurpose> iabVendorCategories = new ArrayList<>();
        for (IABPurpose iabPurpose : purposesIAB) {
            if (vendor.getPurposes().contains(iabPurpose.getId()))
                iabVendorCategories.add(iabPurpose);
        }
        return iabVendorCategories;
    }

    List<IABSpecialPurpose> getSpecialPurposesByVendor(IABVendor vendor) {
        List<IABSpecialPurpose> iabVendorCategories = new ArrayList<>();
        for (IABSpecialPurpose iabPurpose : specialPurposesIAB) {
            if (vendor.getSpecialPurposes().contains(iabPurpose.getId()))
                iabVendorCategories.add(iabPurpose);
        }
        return iabVendorCategories;
    }

    List<IABFeature> getFeaturesByVendor(IABVendor vendor) {
        List<IABFeature> iabVendorCategories = new ArrayList<>();
        for (IABFeature iabFeature : featuresIAB) {
            if (vendor.getFeatures().contains(iabFeature.getId()))
                iabVendorCategories.add(iabFeature);
        }
        return iabVendorCategories;
    }

    List<IABSpecialFeature> getSpecialFeatureByVendor(IABVendor vendor) {
        List<IABSpecialFeature> iabVendorCategories = new ArrayList<>();
        for (IABSpecialFeature iabFeature : specialFeaturesIAB) {
            if (vendor.getSpecialFeatures().contains(iabFeature.getId()))
                iabVendorCategories.add(iabFeature);
        }
        return iabVendorCategories;
    }


    /**
     * Legitimate-interest IDs are matched against the same purposesIAB list as consent purposes,
     * so one IAB purpose can appear in both lists for a vendor.
     */
    public List<IABPurpose> getLegInterestsByVendor(IABVendor vendor) {
        List<IABPurpose> iabVendorCategories = new ArrayList<>();
        for (IABPurpose cat : purposesIAB) {
            if (vendor.getLegIntPurposes().contains(cat.getId()))
                iabVendorCategories.add(cat);
        }
        return iabVendorCategories;
    }

    /**
     * Scans top-level custom categories and one level of their subcategories; deeper levels are
     * not searched. A parent and its subcategory are both returned when both name the vendor, and
     * the result is empty when there are no custom categories.
     */
    List<TCCustomCategory> getCustomCategoriesByVendor(TCCustomVendor vendor) {
        List<TCCustomCategory> vendorCustomCategories = new ArrayList<>();

        if (clientCustomCategories != null && clientCustomCategories.size() > 0) {
            for (TCCustomCategory category : clientCustomCategories) {
                // A null related_vendors list means the category names no vendors.
                if (category.getRelated_vendors() != null &&
                        category.getRelated_vendors().contains(vendor.getId())) {
                    vendorCustomCategories.add(category);
                }

                if (category.getSubcategories() != null) {
                    if (category.getSubcategories().size() > 0) {
                        for (TCCustomCategory subcategory : category.getSubcategories()) {
                            if (subcategory.getRelated_vendors() != null && subcategory.getRelated_vendors().contains(vendor.getId()))
                                vendorCustomCategories.add(subcategory);
                        }
                    }
                }
            }
        }

        return vendorCustomCategories;
    }

    /**
     * Builds a fresh vendor row list on each call. Category type 4 (custom) lists only the custom
     * vendors that contain it, any other non-null category lists only the IAB vendors that contain
     * it, and null lists every vendor.
     */
    public List<TCSettingsViewElement> generateVendorsViewElements(TCCategory category) {
        Texts texts = mPrivacyJson.getTexts();
        // Must run before vendorsViewsElements is reassigned. It seeds vendor switches from shared
        // preferences only while the list is still null, which is the first build after
        // construction or after a save, so later calls keep the switches the user changed.
        initVendorViewsFromSharedPreferences();
        vendorsViewsElements = new ArrayList<>();

        // if a custom category was pressed
        if (category != null && category.getCategoryType() == 4) {
            // Custom vendors get the "others" vendors title; the IAB branch below uses the main
            // vendors title.
            vendorsViewsElements.add(new TCSimpleLabelElement(texts.getOthers().getTitle_vendors()));
            if (clientCustomVendors != null && clientCustomVendors.size() > 0)
                for (TCCustomVendor vendor : clientCustomVendors) {
                    // add only if vendor contains this category
                    if (vendor.containsCategory((TCCustomCategory) category))
                        vendorsViewsElements.add(vendor);
            }
        } else if (category != null) {
            // add a title
            vendorsViewsElements.add(new TCSimpleLabelElement(texts.getVendors().getTitle()));
            for (IABVendor vendor : iabVendors) {
                // add a vendor only if it contains the category.
                if (vendor.containsCategory(category))
                    vendorsViewsElements.add(vendor);
            }
        } else {
            generateAllVendorsViewsElements();
        }

        return vendorsViewsElements;
    }

    /**
     * Adds a title and the view elements of all custom categories and their subcategories.
     */
    private void addCustomCategoriesViewsElements() {
        // Without custom categories nothing is added, not even the title, so the offset is left
        // pointing at the next block.
        if (clientCustomCategories != null && clientCustomCategories.size() > 0) {
            consentCategoriesViewsElements.add(new TCSimpleLabelElement(getPrivacyJson().getTexts().getOthers().getTitle_purpose()));
            // Moves the offset past the title so it indexes the first category row.
            customCategoriesOffset++;
            // Rows come from the privacy JSON's categories, while getCustomCategoryElement indexes
            // by clientCustomCategories. Lookups therefore rely on both lists having the same
            // order.
            for (TCCustomCategory customCategory : getPrivacyJson().getCategories()) {
                TCConsentElement catElement = new TCConsentElement(customCategory, true);
                // If user has already given consent to these, check the switch
                String catConsent = TCSharedPreferences.retrieveInfoFromSharedPreferences(
                        "PRIVACY_CAT_" + catElement.getCategory().getId(), appContext);
                // Custom consent is keyed by the plain category ID, for example PRIVACY_CAT_12 for
                // ID 12. Only a stored "1" checks the switch; an empty or any other value leaves
                // it off.
                catElement.setConsentSwitchChecked(catConsent.equals("1"));

                if (customCategory.getSubcategories() != null) {
                    for (TCCustomCategory subcat : customCategory.getSubcategories()) {
                        TCConsentElement subcatElement = new TCConsentElement(subcat, true);
                        // If user has already given consent to these, check the switch
                        String subcatConsent = TCSharedPreferences.retrieveInfoFromSharedPreferences(
                                "PRIVACY_CAT_" + subcat.getId(), appContext);
                        subcatElement.setConsentSwitchChecked(subcatConsent.equals("1"));
                        // Subcategories are not rows of the flat list. They live inside the parent
                        // element and are reached through getSubElements.
                        catElement.addSubElement(subcatElement);
                    }
                }
                consentCategoriesViewsElements.add(catElement);
            }
        }
    }

    /**
     * Appends the IAB block in this order: purposes title, then purposes, special purposes,
     * features and special features. Each type is preceded by its definition label only when that
     * type is non-empty. Each offset starts from the previous one and moves past that type's rows
     * and the next label. Example at row 0 with three purposes, two special purposes and no
     * features: purposesOffset 2, specialPurposesOffset 2+3+1 = 6, featuresOffset 6+2 = 8,
     * specialFeaturesOffset 8, or 9 if special features exist.
     */
    @SuppressWarnings("ConstantConditions")
    /*
     * To add in the list of views, each set of categories (purpose, special purpose etc) must have
     * a title so they can be displayed in the settings page.
     * the offset for the set must also be set (purposesOffset)
     */
    private void addIABCategoriesViewsElements() {
        Texts texts = mPrivacyJson.getTexts();
        // An exception stops the block where it happened: rows already added stay, later types are
        // missing, and the exception is only printed.
        try {
            // Use error handling in case parsing fails
            // add a disclaimer title
            consentCategoriesViewsElements.add(new TCSimpleLabelElement(texts.getPurposes().getTitle()));
            // purposesOffset already holds the block's start index, set by the caller; this moves
            // it past the title.
            purposesOffset++;
            // add a disclaimer
            if (!purposesIAB.isEmpty()) {
                consentCategoriesViewsElements.add(new TCCategoryElement(texts.getGeneric().getPurposeDef()));
                purposesOffset++;
            }

            specialPurposesOffset = purposesOffset;
            for (IABPurpose purpose : purposesIAB) {
                TCConsentElement category = new TCConsentElement(purpose, true);
                // If user has already given consent to these, check the switch
                String catConsent = TCSharedPreferences.retrieveInfoFromSharedPreferences("PRIVACY_CAT_" +
                        (TCPrivacyConstants.TC_PURPOSE_OFFSET + category.getCategory().getId() * 2 - 1), appContext);

                // A purpose's consent is read from the first key of its pair, TC_PURPOSE_OFFSET +
                // 2*id - 1. For id 3 that is the offset plus 5, while saving writes both offset
                // plus 5 and offset plus 6.
                category.setConsentSwitchChecked(catConsent.equals("1"));

                consentCategoriesViewsElements.add(category);
                specialPurposesOffset++;
            }

            // add a disclaimer
            if (!specialPurposesIAB.isEmpty()) {
                consentCategoriesViewsElements.add(new TCCategoryElement(texts.getGeneric().getSpecialPurposeDef()));
                specialPurposesOffset++;
            }

            featuresOffset = specialPurposesOffset;
            for (IABSpecialPurpose purpose : specialPurposesIAB) {
                // Special purposes and features are built with false as the second argument,
                // unlike purposes and special features. No stored consent is read for them, and
                // collectIABCatAndVendorsUiConsents saves nothing for these two types.
                TCConsentElement category = new TCConsentElement(purpose, false);
                consentCategoriesViewsElements.add(category);
                featuresOffset++;
            }

            // add a disclaimer
            if (!featuresIAB.isEmpty()) {
                consentCategoriesViewsElements.add(new TCCategoryElement(texts.getGeneric().getFeatureDef()));
                featuresOffset++;
            }

            specialFeaturesOffset = featuresOffset;
            for (IABFeature feature : featuresIAB) {
                TCConsentElement category = new TCConsentElement(feature, false);
                consentCategoriesViewsElements.add(category);
                specialFeaturesOffset++;
            }

            // add a disclaimer
            if (!specialFeaturesIAB.isEmpty()) {
                consentCategoriesViewsElements.add(new TCCategoryElement(texts.getGeneric().getSpecialFeatureDef()));
                specialFeaturesOffset++;
            }

            // Special features are the last IAB type, so no further offset is advanced.
            for (IABSpecialFeature feature : specialFeaturesIAB) {
                TCConsentElement category = new TCConsentElement(feature, true);
                // Special features use a single key, PRIVACY_FEAT_ plus id +
                // TC_SPE_FEATURE_OFFSET, rather than a pair.
                String catConsent = TCSharedPreferences.retrieveInfoFromSharedPreferences("PRIVACY_FEAT_" +
                        (category.getCategory().getId() + TCPrivacyConstants.TC_SPE_FEATURE_OFFSET), appContext);
                category.setConsentSwitchChecked(catConsent.equals("1"));
                consentCategoriesViewsElements.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every vendor in two titled groups, using the same first-entry "custom" rule as the
     * category rows. A group with no vendors gets no title.
     */
    private void generateAllVendorsViewsElements() {
        Texts texts = mPrivacyJson.getTexts();
        List<String> order = mPrivacyJson.getCustomisation().getOrder();
        if (order != null && order.size() > 0 && order.get(0).toLowerCase().equals("custom")) {
            if (clientCustomVendors != null && clientCustomVendors.size() > 0) {
                vendorsViewsElements.add(new TCSimpleLabelElement(texts.getOthers().getTitle_vendors()));
                // Adds the vendor objects themselves, so their switch state is shared with
                // clientCustomVendors and iabVendors.
                vendorsViewsElements.addAll(clientCustomVendors);
            }
            if (iabVendors != null && iabVendors.size() > 0) {
                vendorsViewsElements.add(new TCSimpleLabelElement(texts.getVendors().getTitle()));
                vendorsViewsElements.addAll(iabVendors);
            }
        } else {
            if (iabVendors != null && iabVendors.size() > 0) {
                vendorsViewsElements.add(new TCSimpleLabelElement(texts.getVendors().getTitle()));
                vendorsViewsElements.addAll(iabVendors);
            }
            if (clientCustomVendors != null && clientCustomVendors.size() > 0) {
                vendorsViewsElements.add(new TCSimpleLabelElement(texts.getOthers().getTitle_vendors()));
                vendorsViewsElements.addAll(clientCustomVendors);
            }
        }
    }

    /**
     * Returns the position of the ID in purposesIAB, or -1. The next helpers do the same for their
     * own lists, and getIabCatViewElement adds the matching offset.
     */
    private int getPurposeIndexById(Integer id) {
        for (int i = 0; i < purposesIAB.size(); i++) {
            if (purposesIAB.get(i).getId().equals(id))
                return i;
        }
        return -1;
    }

    /**
     * Reads colorAccent through obtainStyledAttributes, passing typedValue.data as the style
     * resource; that value is 0 on a fresh TypedValue. Returns 0 when no colour is found.
     */
    int getSystemColorAccent(Context context) {
        TypedValue typedValue = new TypedValue();

        TypedArray attributes = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int color = attributes.getColor(0, 0);

        // The colour is read before the TypedArray is recycled, since a recycled TypedArray must
        // not be used again.
        attributes.recycle();
        return color;
    }

    private int getSpecPurposeIndexById(Integer id) {
        for (int i = 0; i < specialPurposesIAB.size(); i++) {
            if (specialPurposesIAB.get(i).getId().equals(id))
                return i;
        }
        return -1;
    }


    private int getFeatureIndexById(Integer id) {
        for (int i = 0; i < featuresIAB.size(); i++) {
            if (featuresIAB.get(i).getId().equals(id))
                return i;
        }
        return -1;
    }

    private int getSpecFeatureIndexById(Integer id) {
        for (int i = 0; i < specialFeaturesIAB.size(); i++) {
            if (specialFeaturesIAB.get(i).getId().equals(id))
                return i;
        }
        return -1;
    }

    /**
     * Searches the custom list or the IAB list depending on isCustomVendor, matching by ID only.
     * Returns -1 when the vendor is not found.
     */
    private int getVendorIndexById(TCVendor vendor) {
        if (vendor.isCustomVendor()) {
            for (int i = 0; i < clientCustomVendors.size(); i++) {
                if (clientCustomVendors.get(i).getId().equals(vendor.getId()))
                    return i;
            }
        } else {
            for (int i = 0; i < iabVendors.size(); i++) {
                if (iabVendors.get(i).getId().equals(vendor.getId()))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Returns the menu element associated to an IAB category depending on its type.
     *
     * @param category Purpose, special purpose, feature or special feature
     * @return TCConsentElement The view associated to the category passed as a param.
     */
    private TCConsentElement getIabCatViewElement(TCCategory category) {
        // Row index = position in the type's source list + that type's offset; for example, the
        // purpose at position 1 with purposesOffset 2 is row 3. It relies on the offsets from the
        // last build of the category rows.
        int index = -1;
        switch (category.getCategoryType()) {

            // purpose
            case 0:
                index = getPurposeIndexById(category.getId()) + purposesOffset;
                break;

            // special purpose
            case 1:
                index = getSpecPurposeIndexById(category.getId()) + specialPurposesOffset;
                break;

            // feature
            case 2:
                index = getFeatureIndexById(category.getId()) + featuresOffset;
                break;

            // special feature
            case 3:
                index = getSpecFeatureIndexById(category.getId()) + specialFeaturesOffset;
                break;

            // Any other type, including custom (4), leaves index at -1, so null is returned.
            default:
        }
        if (index >= 0)
            return (TCConsentElement)consentCategoriesViewsElements.get(index);
        return null;
    }


    /**
     * Returns the menu element associated to a custom category.
     *
     * @param category The element to search for.
     * @return TCConsentElement Null if the category or subcategory can't be found.
     */
    private TCConsentElement getCustomCatViewElement(TCCustomCategory category) {
        // A subcategory has no row of its own, so its parent's row is found first and its
        // sub-elements are searched by ID. Returns null if the parent row or the ID is missing.
        if (category.isSubCategory()) {
            // Retrieve the parent category first, parse subcategories to find the element.
            TCConsentElement parentCat = getCustomCategoryElement(category.getParentCategory());
            if (parentCat != null) {
                List<TCConsentElement> subCats = parentCat.getSubElements();
                for (int i = 0; i < subCats.size(); i++) {
                    TCConsentElement elem = subCats.get(i);
                    if (elem.getCategory().getId().equals(category.getId())) {
                        return elem;
                    }
                }
            }
        } else {
            return getCustomCategoryElement(category);
        }
        return null;
    }

    private TCConsentElement getCustomCategoryElement(TCCustomCategory category) {
        // Row i + customCategoriesOffset, where i is the category's position in
        // clientCustomCategories. This mirrors the one-row-per-top-level-category layout of
        // addCustomCategoriesViewsElements, and clientCustomCategories must be non-null here.
        for (int i = 0; i < clientCustomCategories.size(); i++) {
            if (clientCustomCategories.get(i).getId().equals(category.getId()))
                return (TCConsentElement) consentCategoriesViewsElements.get(
                        i + customCategoriesOffset);
        }
        return null;
    }

    /**
     * Returns the menu element associated to a category depending on its type
     *
     * @param category Custom category, or Purpose / Special Purpose / Feature or Special Feature
     * @return TCConsentElement Returns the view of a category (custom or iab).
     */
    private TCConsentElement getCatViewElement(TCCategory category) {
        // IAB categories are found through offsets; anything else is cast to a custom category.
        if (category.isIabCategory()) {
            return getIabCatViewElement(category);
        } else {
            return getCustomCatViewElement((TCCustomCategory) category);
        }
    }




    //////////////////// CALLBACK INTERFACES //////////////////////

    /**
     * Called when the toggle button of a vendor is clicked.
     *
     * @param state  True if the button is now checked, false otherwise.
     * @param vendor The concerned vendor.
     */
    void setVendorConsentState(boolean state, TCVendor vendor) {
        // The element changed is the one in the source list, which is also the object shown in the
        // vendor rows. Unknown vendors are ignored.
        int vendorIndex = getVendorIndexById(vendor);
        if (vendorIndex != -1) {
            if (vendor.isCustomVendor()) {
                clientCustomVendors.get(vendorIndex).setConsentSwitchChecked(state);
            } else {
                iabVendors.get(vendorIndex).setConsentSwitchChecked(state);
            }
        }
    }

    /**
     * Called when the toggle button of a category is clicked.
     *
     * @param state           True if the button is now checked, false otherwise.
     * @param consentCategory The concerned category.
     */
    void setCategoryConsentState(boolean state, TCConsentElement consentCategory) {
        // Turning a category on switches on its related vendors. Turning one off re-examines only
        // vendors of the same family (IAB or custom) and switches off those left without any
        // enabled category. Related categories are not touched here.
        consentCategory.setConsentSwitchChecked(state);
        if (state) {
            acceptRelatedVendorsFor(consentCategory.getCategory());
        } else {
            recheckVendorsConsent(consentCategory.getCategory().isIabCategory());
        }
    }

    /**
     * Recursively set this category's consent, then refresh consent in its related categories.
     *
     * @param state           True if the button is now checked, false otherwise.
     * @param consentCategory The concerned category.
     */
    void setAndRecheckCategoryConsentState(boolean state, TCConsentElement consentCategory) {
        // Applies the same vendor update as setCategoryConsentState, then pushes the state down to
        // subcategories and up to the parent of a custom category.
        consentCategory.setConsentSwitchChecked(state);
        if (state) {
            acceptRelatedVendorsFor(consentCategory.getCategory());
        } else {
            recheckVendorsConsent(consentCategory.getCategory().isIabCategory());
        }

        recheckRelatedCategories(state, consentCategory);
    }

    /**
     * Click callback to accept all consent.
     */
    void onAcceptAll() {
        // Delegates to TCPrivacy; the row lists held here are not changed.
        privacy.acceptAllConsent();
    }

    /**
     * Click callback to refuse all consent.
     */
    void onRefuseAll() {
        privacy.refuseAllConsent();
    }

    private void acceptRelatedVendorsFor(TCCategory category) {
        // Only purposes (type 0), special features (type 3) and custom categories (type 4) link to
        // vendors; special purposes and features change nothing. A vendor matches a purpose
        // through either its consent purposes or its legitimate-interest purposes.
        if (category.getCategoryType() == 0) {
            for (IABVendor vendor : iabVendors) {
                // Copies the list so that adding the legitimate-interest IDs does not alter the
                // vendor's own purpose list.
                List<Integer> allPurposes = new ArrayList<>(vendor.getPurposes());
                allPurposes.addAll(vendor.getLegIntPurposes());
                for (Integer vendorPurposeId : allPurposes) {
                    if (category.getId() != null && category.getId().equals(vendorPurposeId)) {
                        // When vendor rows exist, only the live switch changes, and onSaveClick
                        // saves it later. Otherwise consent is written at once to the first key of
                        // the vendor pair, TC_VENDOR_OFFSET + 2*id - 1, which is the offset plus 9
                        // for vendor 5.
                        if (vendorsViewsElements != null) {
                            vendor.setConsentSwitchChecked(true);
                        } else {
                            TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_VEN_" +
                                            (TCPrivacyConstants.TC_VENDOR_OFFSET + vendor.getId() * 2 - 1),
                                    "1", appContext);
                        }
                        // One matching purpose is enough; scanning of this vendor stops.
                        break;
                    }
                }
            }
        } else if (category.getCategoryType() == 3) {
            for (IABVendor vendor : iabVendors) {
                List<Integer> allSpecialFeatures = vendor.getSpecialFeatures();
                for (Integer vendorSpeFeatureId : allSpecialFeatures) {
                    if (category.getId() != null && category.getId().equals(vendorSpeFeatureId)) {
                        if (vendorsViewsElements != null) {
                            vendor.setConsentSwitchChecked(true);
                        } else {
                            TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_VEN_" +
                                            (TCPrivacyConstants.TC_VENDOR_OFFSET + vendor.getId() * 2 - 1),
                                    "1", appContext);
                        }
                        break;
                    }
                }
            }
        } else if (category.getCategoryType() == 4) {
            // Custom links run the other way: the category names its vendors, which are resolved
            // by ID and skipped when unknown. Custom vendor keys use the plain ID, for example
            // PRIVACY_VEN_7.
            List<Integer> vendors = ((TCCustomCategory) category).getRelated_vendors();
            if (vendors != null) {
                for (Integer vendId : vendors) {
                    TCCustomVendor vendor = getCustomVendorByID(vendId);
                    if (vendor != null) {
                        if (vendorsViewsElements != null) {
                            vendor.setConsentSwitchChecked(true);
                        } else {
                            TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_VEN_" +
                                    vendor.getId(), "1", appContext);
                        }
                    }

                }
            }
        }
    }

    private void recheckVendorsConsent(boolean isIabCategory) {
        // Rebuilds the set of enabled categories from the current rows, so
        // consentCategoriesViewsElements has to be built before this runs.
        if (isIabCategory) {
            List<Integer> enabledInPurposes = new ArrayList<>();
            List<Integer> enabledInSpeFeatures = new ArrayList<>();
            getCurrentlyEnabledIABCategories(enabledInPurposes, enabledInSpeFeatures);
            recheckIabVendorsConsent(enabledInPurposes, enabledInSpeFeatures);
        } else {
            List<Integer> enabledCustomCategories = new ArrayList<>();
            getCurrentlyEnabledCustomCategories(enabledCustomCategories);
            recheckCustomVendorsConsent(enabledCustomCategories);
        }
    }

    /**
     * A custom vendor keeps its consent if any category or subcategory linked to it is enabled;
     * otherwise it is switched off. Vendors are never switched on here.
     */
    private void recheckCustomVendorsConsent(List<Integer> enabledCustomCategories) {
        if (clientCustomVendors != null) {
            for (TCCustomVendor vendor : clientCustomVendors) {
                List<TCCustomCategory> parsedVendorCustomCategories
                        = getCustomCategoriesByVendor(vendor);
                boolean isConsentGiven = false;
                for (TCCustomCategory vendorCustomCategory : parsedVendorCustomCategories) {
                    if (enabledCustomCategories.contains(vendorCustomCategory.getId())) {
                        isConsentGiven = true;
                        break;
                    }
                }
                if (!isConsentGiven) {
                    // this vendor does not have any of its categories enabled:
                    if (vendorsViewsElements != null) {
                        vendor.setConsentSwitchChecked(false);
                    } else {
                        TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_VEN_" +
                                vendor.getId(), "0", appContext);
                    }
                }
            }
        }
    }

    /**
     * Checks only the vendor's consent purposes, then its special features, and skips the second
     * scan once a purpose matches. A vendor with neither enabled is switched off, or has "0"
     * written to the first key of its pair.
     */
    private void recheckIabVendorsConsent(List<Integer> enabledInPurposes, List<Integer> enabledInSpeFeatures) {
        for (IABVendor vendor : iabVendors) {
            List<Integer> parsedVendorPurposes = vendor.getPurposes();
            boolean isConsentGiven = false;
            for (Integer purposeId : parsedVendorPurposes) {
                if (enabledInPurposes.contains(purposeId)) {
                    isConsentGiven = true;
                    break;
                }
            }

            if (!isConsentGiven) {
                List<Integer> parsedVendorSpeFeatures = vendor.getSpecialFeatures();
                for (Integer speFeatId : parsedVendorSpeFeatures) {
                    if (enabledInSpeFeatures.contains(speFeatId)) {
                        isConsentGiven = true;
                        break;
                    }
                }
            }
            if (!isConsentGiven) {
                // this vendor does not have any of its purposes enabled:
                if (vendorsViewsElements != null) {
                    vendor.setConsentSwitchChecked(false);
                } else {
                    TCSharedPreferences.saveInfoToSharedPreferences("PRIVACY_VEN_" +
                            (TCPrivacyConstants.TC_VENDOR_OFFSET + vendor.getId() * 2 - 1), "0", appContext);
                }
            }
        }
    }

    private void recheckRelatedCategories(boolean isChecked, TCConsentElement consentCategory) {
        // the category we pressed onCheck
        TCCategory category = consentCategory.getCategory();
        // Does nothing for IAB categories. For a custom category it first applies the state to
        // each subcategory through setAndRecheckCategoryConsentState, which recurses further down,
        // and then adjusts the parent.
        if (!category.isIabCategory()) {

            // the ones which follow; affected by the parent category press
            TCCustomCategory customCategory = (TCCustomCategory) category;
            List<TCConsentElement> subCats = consentCategory.getSubElements();

            if (subCats != null) {
                for (TCConsentElement subcat : subCats) {
                    setAndRecheckCategoryConsentState(isChecked, subcat);
                }
            }

            // update the parent ui switch
            if (customCategory.getParentCategory() != null) {
                // setCategoryConsentState, not the recursive variant, is used on the parent. This
                // changes the parent without pushing its state back down onto the other
                // subcategories.
                TCConsentElement parentCategory = getCatViewElement(customCategory
                        .getParentCategory());
                // Unchecking turns the parent off only when no other subcategory is still checked.
                // For example, with sibling A on, unchecking B leaves the parent on. Checking any
                // subcategory always turns the parent on.
                if (!isChecked) {
                    boolean shouldUncheckParent = true;
                    for (TCConsentElement tCConsentElement : parentCategory.getSubElements()) {
                        if (tCConsentElement.isConsentSwitchChecked() &&
                                !tCConsentElement.getCategory().getId()
                                        .equals(customCategory.getId())) {
                            shouldUncheckParent = false;
                            break;
                        }
                    }

                    if (shouldUncheckParent) {
                        setCategoryConsentState(isChecked, parentCategory);
                    }
                } else {
                    setCategoryConsentState(isChecked, parentCategory);
                }
                // Runs whenever a category with a parent changes, so the purposes screen redraws
                // the parent and sibling switches. mManagePurposesFragment has to be non-null at
                // this point.
                mManagePurposesFragment.refreshConsentViews();
            }
        }
    }

    /**
     * Collects the IDs of the custom categories and subcategories currently checked in the UI.
     *
     * @param enabledCatIDs
     */
    private void getCurrentlyEnabledCustomCategories(List<Integer> enabledCatIDs) {
        // Walks only the flat rows; subcategories are picked up through each custom parent's
        // sub-elements. A checked subcategory counts even when its parent is off.
        for (TCSettingsViewElement viewElement :
                consentCategoriesViewsElements) {
            Class elementClass = viewElement.getClass();
            // Exact class match: title and definition rows are skipped, and so would any subclass
            // of TCConsentElement be.
            if (elementClass == TCConsentElement.class) {
                TCConsentElement tcConsentElement = (TCConsentElement) viewElement;
                TCCategory category = tcConsentElement.getCategory();
                if (category.getCategoryType() == 4) {
                    // getSubElements must be non-null for every custom row here, because size() is
                    // called on it.
                    if (tcConsentElement.isConsentSwitchChecked()
                            || tcConsentElement.getSubElements().size() > 0) {
                        if (tcConsentElement.isConsentSwitchChecked()) {
                            enabledCatIDs.add(category.getId());
                        }

                        for (TCConsentElement subCat : tcConsentElement.getSubElements()) {
                            if (subCat.isConsentSwitchChecked())
                                enabledCatIDs.add(subCat.getCategory().getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the IDs of the IAB purposes & special features currently checked in the UI.
     *
     * @params must be instantiated before calling this method.
     */
    private void getCurrentlyEnabledIABCategories(List<Integer> enabledInPurposes,
                                                  List<Integer> enabledInSpeFeatures) {
        // Only purposes (type 0) and special features (type 3) are collected, because those are
        // the only IAB types that recheckIabVendorsConsent compares against vendors.
        for (TCSettingsViewElement viewElement :
                consentCategoriesViewsElements) {
            Class elementClass = viewElement.getClass();
            if (elementClass == TCConsentElement.class) {
                TCConsentElement tcConsentElement = (TCConsentElement) viewElement;

                if (tcConsentElement.isConsentSwitchChecked()) {
                    TCCategory category = tcConsentElement.getCategory();
                    if (category.getCategoryType() == 0)
                        enabledInPurposes.add(category.getId());
                    else if (category.getCategoryType() == 3)
                        enabledInSpeFeatures.add(category.getId());
                }
            }
        }
    }

    /**
     * Acts only while the vendor rows are null, that is, before the first vendor screen build
     * after construction or after onSaveClick. Otherwise in-memory switches would be overwritten
     * by stored values. Each vendor's details are collapsed and its switch is set from a stored
     * "1".
     */
    private void initVendorViewsFromSharedPreferences() {
        if (vendorsViewsElements == null) {
            if (iabVendors != null) {
                for (IABVendor vendor : iabVendors) {
                    String consent = TCSharedPreferences.retrieveInfoFromSharedPreferences("PRIVACY_VEN_" +
                            (TCPrivacyConstants.TC_VENDOR_OFFSET + vendor.getId() * 2 - 1), appContext);

                    vendor.setDetailsShown(false);
                    vendor.setConsentSwitchChecked(consent.equals("1"));
                }
            }

            if (clientCustomVendors != null) {
                for (TCCustomVendor vendor : clientCustomVendors) {
                    String consent = TCSharedPreferences.retrieveInfoFromSharedPreferences("PRIVACY_VEN_" +
                            vendor.getId(), appContext);

                    vendor.setDetailsShown(false);
                    vendor.setConsentSwitchChecked(consent.equals("1"));
                }
            }
        }
    }

    /**
     * Linear search by ID; returns null when there are no custom vendors or none matches.
     */
    TCCustomVendor getCustomVendorByID(int ID) {
        if (clientCustomVendors != null) {
            for (TCCustomVendor vendor : clientCustomVendors) {
                if (vendor.getId() == ID)
                    return vendor;
            }
        }
        return null;
    }

    // BUTTON PRESSES /////////////////////////////////////////////////

    @SuppressWarnings("unchecked")
    void onSaveClick() {
        // Both collect methods check the row lists to choose between live switches and stored
        // values, so they have to run before the lists are cleared. If a key appears in both maps,
        // the custom map's value wins because it is added last.
        Map<String, String> mapToSave = new HashMap<>();
        mapToSave.putAll(collectIABCatAndVendorsUiConsents());
        mapToSave.putAll(collectCustomCatAndVendorsUiConsents());
        // Clearing both lists makes the next screen build re-read shared preferences. It also puts
        // vendor callbacks back into writing straight to preferences.
        consentCategoriesViewsElements = null;
        vendorsViewsElements = null;
        privacy.saveConsent(mapToSave);
    }

    private Map<String, String> collectIABCatAndVendorsUiConsents() {
        // Each purpose and each vendor writes one value to two adjacent keys, 2*id - 1 and 2*id
        // past their offset; each special feature writes a single key. Special purposes and
        // features are not included.
        Map<String, String> iabMap = new HashMap<>();
        for (IABPurpose cat : purposesIAB) {
            String consent;
            if (consentCategoriesViewsElements != null) {
                // Uses the live switch when rows exist; otherwise uses the stored first key, with
                // an empty value saved as "0".
                consent = getCatViewElement(cat).isConsentSwitchChecked() ? "1" : "0";
            } else {
                consent = TCSharedPreferences.retrieveInfoFromSharedPreferences(
                        "PRIVACY_CAT_" +
                                (TCPrivacyConstants.TC_PURPOSE_OFFSET + cat.getId() * 2 - 1), appContext);
                if (consent.isEmpty()) consent = "0";
            }

            // For purpose id 4 this is TC_PURPOSE_OFFSET + 7, and the second key below is the
            // offset plus 8.
            int purposeConsentIDIndex = (TCPrivacyConstants.TC_PURPOSE_OFFSET + cat.getId() * 2 - 1);

            // The same consent goes to both keys of the pair.
            iabMap.put("PRIVACY_CAT_" + purposeConsentIDIndex, consent);

            purposeConsentIDIndex = purposeConsentIDIndex + 1;
            iabMap.put("PRIVACY_CAT_" + purposeConsentIDIndex, consent);

        }

        // iterate over each special feature and set their consent to the one in user UI
        for (IABSpecialFeature cat : specialFeaturesIAB) {
            String consent;
            if (consentCategoriesViewsElements != null) {
                // Special features follow the same choice between live switch and stored value,
                // but under their single PRIVACY_FEAT_ key.
                consent = getCatViewElement(cat).isConsentSwitchChecked() ? "1" : "0";
            } else {
                consent = TCSharedPreferences.retrieveInfoFromSharedPreferences(
                        "PRIVACY_FEAT_" +
                                (TCPrivacyConstants.TC_SPE_FEATURE_OFFSET + cat.getId()), appContext);
                if (consent.isEmpty()) consent = "0";
            }

            iabMap.put("PRIVACY_FEAT_" + (TCPrivacyConstants.TC_SPE_FEATURE_OFFSET + cat.getId()), consent);
        }


        // iterate over each vendor and set their consent to the one in user UI
        for (IABVendor vendor : iabVendors) {
            String consent;
            boolean vendorConsentValue;
            if (vendorsViewsElements != null) {
                vendorConsentValue = vendor.isConsentSwitchChecked();
            } else {
                String consentStringValue = TCSharedPreferences.retrieveInfoFromSharedPreferences(
                        "PRIVACY_VEN_" +
                                (TCPrivacyConstants.TC_VENDOR_OFFSET + vendor.getId() * 2 - 1), appContext);
                // Only a stored "1" counts as consent; an empty or any other value becomes "0".
                vendorConsentValue = !consentStringValue.isEmpty()
                        && consentStringValue.equals("1");

            }
            consent = vendorConsentValue ? "1" : "0";

            // Uses the same pair scheme as purposes: vendor id 5 writes TC_VENDOR_OFFSET + 9 and
            // TC_VENDOR_OFFSET + 10.
            int vendorConsentIDIndex = (TCPrivacyConstants.TC_VENDOR_OFFSET + vendor.getId() * 2 - 1);


            iabMap.put("PRIVACY_VEN_" + vendorConsentIDIndex, consent);

            vendorConsentIDIndex = vendorConsentIDIndex + 1;
            iabMap.put("PRIVACY_VEN_" + vendorConsentIDIndex, consent);
        }

        return iabMap;
    }


    private Map<String, String> collectCustomCatAndVendorsUiConsents() {
        // iterate over each custom category and set their consent to the one in user UI.
        Map<String, String> customConsentMap = new HashMap<>();
        // Top-level custom categories and their direct subcategories each save under PRIVACY_CAT_
        // plus their own ID, and custom vendors under PRIVACY_VEN_ plus their ID. None of these
        // keys are paired.
        if (clientCustomCategories != null) {

            for (TCCustomCategory cat : clientCustomCategories) {
                String catConsent;
                String key = "PRIVACY_CAT_" + cat.getId();
                if (consentCategoriesViewsElements != null) {
                    TCConsentElement elem = getCatViewElement(cat);
                    catConsent = elem.isConsentSwitchChecked() ? "1" : "0";
                } else {
                    catConsent = TCSharedPreferences.retrieveInfoFromSharedPreferences(key,
                            appContext);
                    // A stored top-level value is saved as read; only an empty value is replaced
                    // by "0".
                    if (catConsent.isEmpty()) catConsent = "0";
                }
                customConsentMap.put(key, catConsent);

                if (cat.getSubcategories() != null) {
                    if (cat.getSubcategories().size() > 0)
                        for (TCCustomCategory subcat : cat.getSubcategories()) {
                            String subCatConsent;
                            key = "PRIVACY_CAT_" + subcat.getId();
                            // With rows built, the subcategory's switch is found inside its
                            // parent's row through getCatViewElement.
                            if (consentCategoriesViewsElements != null) {
                                subCatConsent = getCatViewElement(subcat).isConsentSwitchChecked() ? "1" : "0";
                            } else if (!TCSharedPreferences.retrieveInfoFromSharedPreferences(key, appContext).isEmpty()) {
                                // a stored subcategory keeps its own stored consent
                                subCatConsent = TCSharedPreferences.retrieveInfoFromSharedPreferences(key, appContext);
                            } else {
                                // Reached only when no rows exist and nothing is stored for this
                                // subcategory.
                                subCatConsent = "0";
                            }
                            customConsentMap.put(key, subCatConsent);
                        }
                }
            }
        }

        // iterate over each client vendor and set their consent to the one in user UI
        if (clientCustomVendors != null) {
            for (TCCustomVendor customVendor : clientCustomVendors) {
                String stringVendorConsentValue;
                boolean vendorConsentValue;
                String key = "PRIVACY_VEN_" + customVendor.getId();
                // Uses the live switch only when vendor rows exist; otherwise only a stored "1"
                // counts as consent.
                if (vendorsViewsElements != null) {
                    vendorConsentValue = customVendor.isConsentSwitchChecked();
                } else {
                    String consentStringValue = TCSharedPreferences.retrieveInfoFromSharedPreferences(key, appContext);
                    vendorConsentValue = !consentStringValue.isEmpty()
                            && consentStringValue.equals("1");

                }
                stringVendorConsentValue = vendorConsentValue ? "1" : "0";
                customConsentMap.put(key, stringVendorConsentValue);
            }
        }
        return customConsentMap;
    }
}
