package com.ss.android.article.base.feature.developer;

import androidx.fragment.app.Fragment;

/**
 * The developer screen's "switches" page.
 */
public class DeveloperSwitchFragment extends Fragment {
}
