package com.ss.android.ex.base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Set;

/**
 * JSON text of objects and string sets through one shared Gson.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String objToStr(Object obj) {
        return GSON.toJson(obj);
    }

    public static String obj2Json(Object obj) {
        return objToStr(obj);
    }

    public static String setToJson(Set<String> set) {
        return GSON.toJson(set);
    }

    /**
     * The set written by setToJson; empty when the text is empty or not a JSON array of strings.
     */
    public static HashSet<String> getHashSet(String json) {
        try {
            HashSet<String> set = GSON.fromJson(json, new TypeToken<HashSet<String>>() {
            }.getType());
            return set != null ? set : new HashSet<String>();
        } catch (RuntimeException e) {
            return new HashSet<>();
        }
    }
}
