package com.ss.android.ex.business.mine.messagelist;

import androidx.annotation.Nullable;

/**
 * Builder view of the message item model.
 */
public interface MessageItemBuilder {

    MessageItemBuilder withStringId(@Nullable CharSequence charSequence);

    MessageItemBuilder withItemData(ItemData itemData);
}
