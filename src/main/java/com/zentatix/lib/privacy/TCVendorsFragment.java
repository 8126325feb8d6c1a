package com.zentatix.lib.privacy;

import androidx.fragment.app.Fragment;

/**
 * A screen of the consent UI; TCPrivacyUIManager keeps it to reach it.
 */
public class TCVendorsFragment extends Fragment {
}
