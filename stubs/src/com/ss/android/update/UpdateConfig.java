/*
 * Stand-in for the in-house update SDK (not served): update configuration built by the app. The
 * app-common-context is kept as a plain Object (the stand-in never reads it).
 */
package com.ss.android.update;

/**
 * This stub stores every builder value but gives back only the strategy info. The context,
 * callback, icon, file provider and silent flag have no getter.
 */
public class UpdateConfig {
    private final Object appCommonContext;
    private final UpdateCallback updateCallback;
    private final int icon;
    private final String fileProvider;
    private final UpdateStrategyInfo updateStrategyInfo;
    private final boolean silentUpdate;

    UpdateConfig(Builder builder) {
        appCommonContext = builder.appCommonContext;
        updateCallback = builder.updateCallback;
        icon = builder.icon;
        fileProvider = builder.fileProvider;
        updateStrategyInfo = builder.updateStrategyInfo;
        silentUpdate = builder.silentUpdate;
    }

    public UpdateStrategyInfo getUpdateStrategyInfo() {
        return updateStrategyInfo;
    }

    /**
     * The stand-in has no hint config, so the app schedules no update hint.
     */
    public UpdateHintConfig getHintConfig() {
        return null;
    }

    public static class Builder {
        private Object appCommonContext;
        private UpdateCallback updateCallback;
        private int icon;
        private String fileProvider;
        private UpdateStrategyInfo updateStrategyInfo;
        private boolean silentUpdate;

        public Builder() {
        }

        public Builder setAppCommonContext(Object appCommonContext) {
            this.appCommonContext = appCommonContext;
            return this;
        }

        public Builder setUpdateCallback(UpdateCallback callback) {
            this.updateCallback = callback;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setFileProvider(String fileProvider) {
            this.fileProvider = fileProvider;
            return this;
        }

        public Builder setUpdateStrategyInfo(UpdateStrategyInfo info) {
            this.updateStrategyInfo = info;
            return this;
        }

        public Builder setSilentUpdate(boolean silentUpdate) {
            this.silentUpdate = silentUpdate;
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }
    }
}
