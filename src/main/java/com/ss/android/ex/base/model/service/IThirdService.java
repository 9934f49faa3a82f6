/*
 * Declares one translate endpoint that takes key, q and target strings and returns a raw Gson
 * JsonObject, not a CommonResult.
 */
package com.ss.android.ex.base.model.service;

import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b_2;
import com.google.gson.JsonObject;

public interface IThirdService {

  @h(a = "/language/translate/v2/")
  b_2<JsonObject> translateViaGoogleApis(@y(a = "key") String key,
      @y(a = "q") String question, @y(a = "target") String targetLanguage);

}
