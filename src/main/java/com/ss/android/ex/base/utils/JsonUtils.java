/*
 * Static Gson helpers that turn JSON text or a JSONObject into objects and objects or string sets
 * into JSON text, each building a new Gson per call. The object parsing and serialising helpers
 * catch exceptions, print the stack trace and return null or an empty string, while setToJson and
 * jsonToStringSet let Gson exceptions reach the caller.
 */
package com.ss.android.ex.base.utils;

import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class JsonUtils {

  public static ChangeQuickRedirect patchRedirect;

  public static <T> T fromJsonString(Class<?> clz, String jsonString) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clz, jsonString}, null, patchRedirect, true, 14807);
    if(patchProxyResult.isSupported) {
      return (T) patchProxyResult.result;
    }
    T res;
    // Empty input (per StringUtils.isEmpty) or a null class skips parsing and returns null.
    if (!StringUtils.isEmpty(jsonString) && clz != null) {
      try {
        // The cast to T is unchecked, so if the caller's target type does not match clz the
        // ClassCastException appears at the caller.
        res = (T) new Gson().fromJson(jsonString, clz);
        if (res != null) {
          return res;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static <T> T fromJsonObject(Class<?> clz, JSONObject object) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clz, object}, null, patchRedirect, true, 14808);
    if(patchProxyResult.isSupported) {
      return (T) patchProxyResult.result;
    }
    T res = null;
    if (object == null) {
      return null;
    }
    try {
      // Round-trips through JSONObject.toString(), so the object is parsed as text by Gson.
      String json = object.toString();
      res = (T) new Gson().fromJson(json, clz);
      if (res != null) {
        return res;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String toJson2(Object o) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{o}, null, patchRedirect, true, 14809);
    if(patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // Null input gives null here, whereas toJsonOrEmpty gives an empty string.
    if (o == null) {
      return null;
    }
    try {
      return new Gson().toJson(o);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static String toJsonOrEmpty(Object o) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{o}, null, patchRedirect, true, 14810);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    String json = "";
    if (o == null) {
      return json;
    }
    try {
      // On failure json keeps its empty initial value.
      json = new Gson().toJson(o);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json;
  }


  public static String setToJson(Set<String> set){
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{set}, null, patchRedirect, true, 14811);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // No null check: Gson writes a null set as the text null.
    return new Gson().toJson(set);
  }

  public static Set<String> jsonToStringSet(String string){
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{string}, null, patchRedirect, true, 14812);
    if (patchProxyResult.isSupported) {
      return (Set<String>) patchProxyResult.result;
    }
    // The anonymous TypeToken subclass keeps HashSet<String> at runtime so Gson builds a HashSet
    // of Strings; null input yields null and malformed text throws.
    return new Gson().fromJson(string, new TypeToken<HashSet<String>>(){}.getType());
  }
}
