/*
 * Stand-in for the in-house push SDK (not served): the app identity handed to the push service.
 * The setters are overloaded by value type: a(int) aid, a(String) version name, b(int) version
 * code, b(String) channel, c(int) update version code, c(String) app name.
 */
package com.bytedance.push;

public class a_2 {
    private int aid;
    private String versionName;
    private int versionCode;
    private String channel;
    private int updateVersionCode;
    private String appName;

    public a_2() {
    }

    public a_2 a(int aid) {
        this.aid = aid;
        return this;
    }

    public a_2 a(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public a_2 b(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public a_2 b(String channel) {
        this.channel = channel;
        return this;
    }

    public a_2 c(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
        return this;
    }

    public a_2 c(String appName) {
        this.appName = appName;
        return this;
    }

    public int getAid() {
        return aid;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public String getAppName() {
        return appName;
    }
}
