package com.ss.android.ex.toolkit.text;

/**
 * TextWatcher with empty before/after callbacks; the toolkit's callback.SimpleTextWatcher under
 * the package the profile screens import it from.
 */
public abstract class SimpleTextWatcher extends com.ss.android.ex.toolkit.callback.SimpleTextWatcher {
}
