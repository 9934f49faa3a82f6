package com.bytedance.services.slardar.config.api;

public final class R {

  public static final class string {
    public static final int app_name = 0x7f110039;

    private string() {}
  }
}
