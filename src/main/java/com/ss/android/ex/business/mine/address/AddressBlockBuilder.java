package com.ss.android.ex.business.mine.address;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Chainable setup for an address block. Name, mobile and detail address must be non-null; the
 * string id may be null.
 */
public interface AddressBlockBuilder
{
    AddressBlockBuilder setEditClickListener(View.OnClickListener onClickListener);

    AddressBlockBuilder setName(@NonNull CharSequence charSequence);

    AddressBlockBuilder setMobile(@NonNull CharSequence charSequence);

    AddressBlockBuilder setDetailAddress(@NonNull CharSequence charSequence);

    AddressBlockBuilder withStringId(@Nullable CharSequence charSequence);
}
