/*
 * Gson exclusion strategy that skips fields by annotation: in serializing mode fields marked
 * SerializeIgnore are dropped, otherwise fields marked DeserializeIgnore, and fields marked
 * SkipAlways are dropped in both modes.
 */
package com.bytedance.rpc.serialize.json;

import com.bytedance.rpc.annotation.DeserializeIgnore;
import com.bytedance.rpc.annotation.SerializeIgnore;
import com.bytedance.rpc.annotation.SkipAlways;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnnotationExclusionStrategy implements ExclusionStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    //true 序列化
    boolean serializing;

    public AnnotationExclusionStrategy(boolean serializing){
        this.serializing = serializing;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{fieldAttributes}, this, changeQuickRedirect, false, 7671);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if(serializing){
            if(fieldAttributes.getAnnotation(SerializeIgnore.class) != null) return true;
        }else{
            if(fieldAttributes.getAnnotation(DeserializeIgnore.class) != null) return true;
        }
        // Reached when the mode-specific annotation is absent; for example, a field with only
        // DeserializeIgnore is still written when serializing but skipped when reading.
        return fieldAttributes.getAnnotation(SkipAlways.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        // Whole classes are never skipped; exclusion works only field by field.
        return false;
    }
}
