package com.ss.android.article.base.feature.developer;

import androidx.fragment.app.Fragment;

/**
 * The developer screen's "info" page.
 */
public class DeveloperInfoFragment extends Fragment {
}
