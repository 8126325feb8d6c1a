package com.zentatix.lib.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The screen of the consent categories; TCPrivacyUIManager keeps it to redraw its switches.
 */
public class TCPurposesFragment extends Fragment {

    /**
     * Redraws the category switches after the manager changed their states.
     */
    void refreshConsentViews() {
        View view = getView();
        if (view != null) {
            view.invalidate();
        }
    }
}
