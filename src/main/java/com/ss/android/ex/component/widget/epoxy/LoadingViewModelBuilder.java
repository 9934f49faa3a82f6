/*
 * Chainable setters for a LoadingViewModel item: a required state, an optional retry callback and
 * a text id.
 */
package com.ss.android.ex.component.widget.epoxy;

import androidx.annotation.Nullable;

import kotlin.t;

public interface LoadingViewModelBuilder {
    LoadingViewModelBuilder setState(LoadingState state);
    LoadingViewModelBuilder setOnErrorRetry(kotlin.jvm.a.a<t> onFirstClick);

    LoadingViewModelBuilder withId(@Nullable CharSequence text);
}
