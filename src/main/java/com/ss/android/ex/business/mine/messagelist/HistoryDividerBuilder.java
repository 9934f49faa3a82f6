package com.ss.android.ex.business.mine.messagelist;

import androidx.annotation.Nullable;

/**
 * Builder view of the history message divider model.
 */
public interface HistoryDividerBuilder {

    /**
     * Returns the builder for chaining; a null key is accepted.
     */
    HistoryDividerBuilder withStringId(@Nullable CharSequence charSequence);
}
