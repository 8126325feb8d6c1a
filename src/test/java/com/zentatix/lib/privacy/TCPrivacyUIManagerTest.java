package com.zentatix.lib.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.zentatix.lib.privacy.models.json.iab.IABVendor;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomVendor;
import com.zentatix.lib.privacy.models.json.privacy.TCVendor;
import com.zentatix.lib.privacy.models.ui.TCConsentElement;
import com.zentatix.lib.privacy.models.ui.TCSettingsViewElement;
import com.zentatix.lib.privacy.models.ui.TCSimpleLabelElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TCPrivacyUIManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TCPrivacy.getInstance().enableIAB = false;
    }

    /** A later start: the library set up again and a new manager built, as a new consent screen does. */
    private TCPrivacyUIManager start() {
        TCPrivacy.getInstance().init(context);
        TCPrivacyUIManager manager = new TCPrivacyUIManager(context);
        new TCPurposesFragment(manager);
        return manager;
    }

    private static TCConsentElement element(TCPrivacyUIManager manager, int customCategoryId) {
        for (TCSettingsViewElement e : manager.getConsentCategoriesViewsElements()) {
            if (e instanceof TCConsentElement && ((TCConsentElement) e).getCategory().getId() == customCategoryId) {
                return (TCConsentElement) e;
            }
        }
        throw new AssertionError("no category " + customCategoryId);
    }

    private static List<String> checkedVendors(TCPrivacyUIManager manager) {
        List<String> checked = new ArrayList<>();
        for (TCSettingsViewElement e : manager.generateVendorsViewElements(null)) {
            if (e instanceof TCVendor && ((TCVendor) e).isConsentSwitchChecked()) {
                checked.add(((TCVendor) e).getName());
            }
        }
        return checked;
    }

    private void writeFile(String name, String content) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void shippedJsonListsCategoriesAndVendors() {
        TCPrivacyUIManager manager = start();

        assertEquals("1", manager.getPrivacyJson().getInformation().getVersion());
        List<TCSettingsViewElement> categories = manager.getConsentCategoriesViewsElements();
        // custom block first (its title, two categories), then the IAB block's title
        assertEquals(4, categories.size());
        assertEquals("Our purposes", ((TCSimpleLabelElement) categories.get(0)).getText());
        TCConsentElement audience = (TCConsentElement) categories.get(1);
        assertEquals("Audience measurement", audience.getCategory().getName());
        assertEquals(2, audience.getSubElements().size());
        assertFalse(audience.isConsentSwitchChecked());
        assertEquals("IAB purposes", ((TCSimpleLabelElement) categories.get(3)).getText());

        List<TCSettingsViewElement> vendors = manager.generateVendorsViewElements(null);
        assertEquals(4, vendors.size());
        assertEquals("Our partners", ((TCSimpleLabelElement) vendors.get(0)).getText());

        List<TCSettingsViewElement> ofPersonalised = manager.generateVendorsViewElements(element(manager, 2).getCategory());
        assertEquals(2, ofPersonalised.size());
        assertEquals("Offers partner", ((TCCustomVendor) ofPersonalised.get(1)).getName());
    }

    @Test
    public void acceptAllThenRefuseAll() {
        start().onAcceptAll();
        TCPrivacyUIManager later = start();
        assertTrue(element(later, 1).isConsentSwitchChecked());
        assertTrue(element(later, 1).getSubElements().get(1).isConsentSwitchChecked());
        assertTrue(element(later, 2).isConsentSwitchChecked());
        assertEquals(3, checkedVendors(later).size());

        later.onRefuseAll();
        TCPrivacyUIManager again = start();
        assertFalse(element(again, 1).isConsentSwitchChecked());
        assertFalse(element(again, 2).isConsentSwitchChecked());
        assertTrue(checkedVendors(again).isEmpty());
    }

    @Test
    public void customChoiceIsSavedAndReadAtALaterStart() {
        TCPrivacyUIManager manager = start();
        TCConsentElement audience = element(manager, 1);
        manager.setAndRecheckCategoryConsentState(true, audience);
        // the subcategories follow their parent, and so do the vendors linked to them
        assertTrue(audience.getSubElements().get(0).isConsentSwitchChecked());
        // unchecking one subcategory leaves the parent checked while the other stays checked
        manager.setAndRecheckCategoryConsentState(false, audience.getSubElements().get(0));
        assertTrue(audience.isConsentSwitchChecked());
        // a vendor switched on by hand on the vendor screen
        for (TCSettingsViewElement e : manager.generateVendorsViewElements(null)) {
            if (e instanceof TCCustomVendor && ((TCCustomVendor) e).getId() == 3) {
                manager.setVendorConsentState(true, (TCCustomVendor) e);
            }
        }
        manager.onSaveClick();
        // a second save, with the screens cleared, keeps what the stored choices are
        manager.onSaveClick();

        TCPrivacyUIManager later = start();
        TCConsentElement savedAudience = element(later, 1);
        assertTrue(savedAudience.isConsentSwitchChecked());
        assertFalse(savedAudience.getSubElements().get(0).isConsentSwitchChecked());
        assertTrue(savedAudience.getSubElements().get(1).isConsentSwitchChecked());
        assertFalse(element(later, 2).isConsentSwitchChecked());
        assertEquals(List.of("Audience partner", "Offers partner"), checkedVendors(later));
    }

    @Test
    public void lastSubcategoryUncheckedUnchecksItsParentAndItsVendors() {
        TCPrivacyUIManager manager = start();
        TCConsentElement audience = element(manager, 1);
        manager.setAndRecheckCategoryConsentState(true, audience.getSubElements().get(0));
        assertTrue(audience.isConsentSwitchChecked());
        manager.setAndRecheckCategoryConsentState(false, audience.getSubElements().get(0));
        assertFalse(audience.isConsentSwitchChecked());
        manager.onSaveClick();

        assertTrue(checkedVendors(start()).isEmpty());
    }

    @Test
    public void iabVendorListGivesPurposesAndVendors() throws IOException {
        writeFile(TCPrivacyJsonParser.IAB_JSON, "{"
                + "\"purposes\": {\"1\": {\"id\": 1, \"name\": \"Store information\"}, \"2\": {\"id\": 2, \"name\": \"Basic ads\"}},"
                + "\"specialPurposes\": {\"1\": {\"id\": 1, \"name\": \"Security\"}},"
                + "\"features\": {\"1\": {\"id\": 1, \"name\": \"Match data\"}},"
                + "\"specialFeatures\": {\"1\": {\"id\": 1, \"name\": \"Geolocation\"}},"
                + "\"vendors\": {\"10\": {\"id\": 10, \"name\": \"Ads\", \"purposes\": [2], \"specialFeatures\": [1]},"
                + "              \"11\": {\"id\": 11, \"name\": \"Stats\", \"legIntPurposes\": [2]}}}");
        TCPrivacy.getInstance().enableIAB = true;
        TCPrivacyUIManager manager = start();
        List<TCSettingsViewElement> categories = manager.getConsentCategoriesViewsElements();
        // custom block (3), IAB title, then disclaimer and entries for each of the four kinds
        assertEquals(3 + 1 + 3 + 2 + 2 + 2, categories.size());
        TCConsentElement basicAds = (TCConsentElement) categories.get(6);
        assertEquals("Basic ads", basicAds.getCategory().getName());

        manager.setCategoryConsentState(true, basicAds);
        manager.onSaveClick();

        TCPrivacyUIManager later = start();
        TCConsentElement savedBasicAds = (TCConsentElement) later.getConsentCategoriesViewsElements().get(6);
        assertTrue(savedBasicAds.isConsentSwitchChecked());
        List<TCSettingsViewElement> vendorsOfBasicAds = later.generateVendorsViewElements(savedBasicAds.getCategory());
        assertEquals(3, vendorsOfBasicAds.size());
        assertTrue(((IABVendor) vendorsOfBasicAds.get(1)).isConsentSwitchChecked());
        assertTrue(((IABVendor) vendorsOfBasicAds.get(2)).isConsentSwitchChecked());

        // refusing the purpose again refuses the vendors, a legitimate interest keeping none
        later.setCategoryConsentState(false, savedBasicAds);
        assertFalse(((IABVendor) vendorsOfBasicAds.get(1)).isConsentSwitchChecked());
        assertFalse(((IABVendor) vendorsOfBasicAds.get(2)).isConsentSwitchChecked());
    }

    @Test
    public void iabPurposeOneIsReadBackAfterSave() throws IOException {
        writeFile(TCPrivacyJsonParser.IAB_JSON, "{\"purposes\": {\"1\": {\"id\": 1, \"name\": \"Store information\"}}}");
        TCPrivacy.getInstance().enableIAB = true;
        TCPrivacyUIManager manager = start();
        // custom block (3), IAB title and disclaimer, then purpose 1
        manager.setCategoryConsentState(true, (TCConsentElement) manager.getConsentCategoriesViewsElements().get(5));
        manager.onSaveClick();

        TCPrivacyUIManager later = start();
        TCConsentElement purposeOne = (TCConsentElement) later.getConsentCategoriesViewsElements().get(5);
        assertTrue(purposeOne.isConsentSwitchChecked());
        later.setCategoryConsentState(false, purposeOne);
        later.onSaveClick();
        assertFalse(((TCConsentElement) start().getConsentCategoriesViewsElements().get(5)).isConsentSwitchChecked());
    }

    @Test
    public void purposesScreenShowsSwitchesThatFollowASubcategoryCascade() {
        TCPurposesFragment fragment = start().mManagePurposesFragment;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LinearLayout list = (LinearLayout) ((ScrollView) fragment.getView()).getChildAt(0);
        // two categories, the first followed by its two subcategories
        assertEquals(4, list.getChildCount());
        Switch audience = (Switch) list.getChildAt(0);
        assertEquals("Audience measurement", audience.getText().toString());

        audience.performClick();
        assertTrue(((Switch) list.getChildAt(1)).isChecked());
        assertTrue(((Switch) list.getChildAt(2)).isChecked());
        assertFalse(((Switch) list.getChildAt(3)).isChecked());
    }

    @Test
    public void purposesScreenComesBackWhenItsActivityIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, start().mManagePurposesFragment).commitNow();
        controller.recreate();
        ScrollView restored = (ScrollView) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getView();
        assertEquals(4, ((LinearLayout) restored.getChildAt(0)).getChildCount());
    }

    @Test
    public void malformedPrivacyJsonGivesWayToTheShippedOne() throws IOException {
        writeFile(TCPrivacyJsonParser.PRIVACY_JSON, "{\"categories\": [ {\"ID\": ");
        TCPrivacyUIManager manager = start();
        assertEquals("1", manager.getPrivacyJson().getInformation().getVersion());

        manager.onAcceptAll();
        assertTrue(element(start(), 1).isConsentSwitchChecked());
    }

    @Test
    public void missingIabVendorListLeavesTheIabBlockEmpty() {
        TCPrivacy.getInstance().enableIAB = true;
        TCPrivacyUIManager manager = start();

        assertTrue(manager.getPurposesIAB().isEmpty());
        // the custom block and the IAB title only
        assertEquals(4, manager.getConsentCategoriesViewsElements().size());
    }
}
