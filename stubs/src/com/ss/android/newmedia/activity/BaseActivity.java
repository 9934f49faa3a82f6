/*
 * Stand-in for the in-house newmedia UI library (not served): base activity of the library's
 * screens; a plain FragmentActivity.
 */
package com.ss.android.newmedia.activity;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
