/*
 * Contract for an owner-scoped, Destructible source of models. The get method is a shorter alias
 * that forwards to getModel.
 */
package com.ss.android.ex.base.mvp.model;

import androidx.annotation.NonNull;

import com.ss.android.ex.base.destructible.Destructible;

public interface ModelProvider extends Destructible {
    <MT extends Model> MT getModel(@NonNull Class<MT> cls);

    /**
     * Same as getModel.
     */
    default <MT extends Model> MT get(@NonNull Class<MT> cls) {
        return getModel(cls);
    }
}
