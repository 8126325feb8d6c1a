package com.zentatix.lib.privacy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.zentatix.lib.privacy.models.ui.TCConsentElement;
import com.zentatix.lib.privacy.models.ui.TCSettingsViewElement;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen of the consent categories: one switch per category and subcategory of the manager's
 * list. It registers itself as the manager's purposes screen, which redraws its switches.
 */
public class TCPurposesFragment extends Fragment {

    private TCPrivacyUIManager manager;
    private final Map<TCConsentElement, Switch> switches = new HashMap<>();

    /** Used when the framework recreates the screen: a manager is built for it once attached. */
    public TCPurposesFragment() {
    }

    public TCPurposesFragment(TCPrivacyUIManager manager) {
        this.manager = manager;
        manager.mManagePurposesFragment = this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (manager == null) {
            manager = new TCPrivacyUIManager(context.getApplicationContext());
            manager.mManagePurposesFragment = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        switches.clear();
        for (TCSettingsViewElement element : manager.getConsentCategoriesViewsElements()) {
            if (element instanceof TCConsentElement) {
                addSwitch(list, (TCConsentElement) element);
                for (TCConsentElement subElement : ((TCConsentElement) element).getSubElements()) {
                    addSwitch(list, subElement);
                }
            }
        }
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(list);
        return scrollView;
    }

    private void addSwitch(LinearLayout list, TCConsentElement element) {
        Switch consentSwitch = new Switch(list.getContext());
        consentSwitch.setText(element.getCategory().getName());
        consentSwitch.setEnabled(element.hasConsentSwitch());
        consentSwitch.setChecked(element.isConsentSwitchChecked());
        // Switches set again by refreshConsentViews already agree with their element.
        consentSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked != element.isConsentSwitchChecked()) {
                manager.setAndRecheckCategoryConsentState(isChecked, element);
            }
        });
        list.addView(consentSwitch);
        switches.put(element, consentSwitch);
    }

    /**
     * Sets the category switches again after the manager changed their states.
     */
    void refreshConsentViews() {
        for (Map.Entry<TCConsentElement, Switch> entry : switches.entrySet()) {
            entry.getValue().setChecked(entry.getKey().isConsentSwitchChecked());
        }
    }
}
