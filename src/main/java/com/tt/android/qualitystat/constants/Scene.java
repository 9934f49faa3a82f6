package com.tt.android.qualitystat.constants;

/**
 * 埋点场景：主场景 + 子场景。scene 是上报和黑名单使用的完整名称。
 */
public interface Scene {

    String getScene();

    String getMainScene();

    String getSubScene();

    /**
     * Builds the full scene name "mainScene.subScene" that implementations return from getScene.
     */
    static String nameOf(Scene scene) {
        return scene.getMainScene() + "." + scene.getSubScene();
    }
}
