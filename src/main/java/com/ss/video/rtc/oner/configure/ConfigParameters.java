/*
 * Groups the connection settings: provider app id, token, channel, user and signature, trace and
 * sub-SDK tags, environment flags and host overrides. Instances come only from the nested Builder,
 * because the constructor is private. Each Builder setter returns the builder so calls chain, and
 * build copies every pending value into a new object. The resulting fields are public and
 * non-final, so holders can still change them after build.
 */
package com.ss.video.rtc.oner.configure;

import java.util.Arrays;

public class ConfigParameters {
    public String providerAppId;
    public String providerToken;
    public String providerChannel;
    public String providerUserId;
    public String subSdk;
    public String traceId;
    public byte[] providerSign;
    public boolean enableInteractIntIdMode;
    /**
     * The explicit false matches the Java default; the constructor overwrites both flags from the
     * builder anyway.
     */
    public boolean useTestEnvironment = false;
    public boolean useGlobalServer = false;
    public String signalHost;
    public String[] apiHost;

    /**
     * Copies by plain assignment, so providerSign and apiHost are the same array objects the
     * builder holds, and later edits to those arrays show through in every built instance.
     */
    private ConfigParameters(Builder builder) {
        providerAppId = builder.providerAppId;
        providerToken = builder.providerToken;
        providerChannel = builder.providerChannel;
        providerUserId = builder.providerUserId;
        subSdk = builder.subSdk;
        traceId = builder.traceId;
        providerSign = builder.providerSign;
        enableInteractIntIdMode = builder.enableInteractIntIdMode;
        useTestEnvironment = builder.useTestEnvironment;
        signalHost = builder.signalHost;
        apiHost = builder.apiHost;
        useGlobalServer = builder.useGlobalServer;
    }
    /**
     * Every field starts null or false until set. The getters expose pending values before build.
     * build may be called repeatedly, and each call yields a new ConfigParameters with the values
     * current at that moment.
     */
    public static class Builder {
        private String providerAppId;
        private String providerToken;
        private String providerChannel;
        private String providerUserId;
        private String subSdk;
        private String traceId;
        private byte[] providerSign;
        private boolean enableInteractIntIdMode;
        private boolean useTestEnvironment = false;
        private boolean useGlobalServer = false;
        private String signalHost;
        private String[] apiHost;

        public String getProviderAppId() {
            return providerAppId;
        }

        public ConfigParameters.Builder setProviderAppId(String providerAppId) {
            this.providerAppId = providerAppId;
            return this;
        }

        public String getProviderToken() {
            return providerToken;
        }

        public ConfigParameters.Builder setProviderToken(String providerToken) {
            this.providerToken = providerToken;
            return this;
        }

        public String getProviderChannel() {
            return providerChannel;
        }

        public ConfigParameters.Builder setProviderChannel(String channelId) {
            this.providerChannel = channelId;
            return this;
        }

        public String getProviderUserId() {
            return providerUserId;
        }

        public ConfigParameters.Builder setProviderUserId(String providerUserId) {
            this.providerUserId = providerUserId;
            return this;
        }

        public String getSubSdk() {
            return subSdk;
        }

        public ConfigParameters.Builder setSubSdk(String subSdk) {
            this.subSdk = subSdk;
            return this;
        }

        public String getTraceId() {
            return traceId;
        }

        public ConfigParameters.Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public byte[] getProviderSign() {
            return providerSign;
        }

        /**
         * Stores the caller's array reference as given; later changes to that array reach every
         * object built afterwards.
         */
        public ConfigParameters.Builder setProviderSign(byte[] providerSign) {
            this.providerSign = providerSign;
            return this;
        }

        public boolean isEnableInteractIdMode() {
            return enableInteractIntIdMode;
        }

        /**
         * Writes enableInteractIntIdMode, the same field read by isEnableInteractIdMode and copied
         * by the constructor.
         */
        public ConfigParameters.Builder setEnableInteractIdMode(boolean enableInteractIntIdMode) {
            this.enableInteractIntIdMode = enableInteractIntIdMode;
            return this;
        }

        /**
         * Unlike the other setters it has no set prefix, but it still returns the builder for
         * chaining.
         */
        public ConfigParameters.Builder useTestEnvironment(boolean useTestEnvironment) {
            this.useTestEnvironment = useTestEnvironment;
            return this;
        }

        public boolean isUseTestEnvironment() {
            return useTestEnvironment;
        }

        public ConfigParameters.Builder setSignalHost(String signalHost) {
            this.signalHost = signalHost;
            return this;
        }

        public String getSignalHost() {
            return signalHost;
        }

        /**
         * Keeps the array reference as given, with no copy or length check; null stays null.
         */
        public ConfigParameters.Builder setApiHost(String[] apiHost) {
            this.apiHost = apiHost;
            return this;
        }

        public String[] getApiHost() {
            return apiHost;
        }

        public ConfigParameters.Builder setUseGlobalServer(boolean use) {
            this.useGlobalServer = use;
            return this;
        }

        public boolean isUseGlobalServer() {
            return useGlobalServer;
        }

        /**
         * Returns a new object each time, so tweaking the builder afterwards does not alter
         * instances already built, apart from the shared arrays.
         */
        public ConfigParameters build() {
            return new ConfigParameters(this);
        }
    }

    @Override
    public String toString() {
        // The sign bytes go through Arrays.toString, printed as signed decimals such as [1, -2],
        // or null. useTestEnvironment, useGlobalServer, signalHost and apiHost are not part of the
        // output.
        return "ConfigParameters{" +
                "providerAppId='" + providerAppId + '\'' +
                ", providerToken='" + providerToken + '\'' +
                ", providerChannel='" + providerChannel + '\'' +
                ", providerUserId='" + providerUserId + '\'' +
                ", subSdk='" + subSdk + '\'' +
                ", traceId='" + traceId + '\'' +
                ", enableInteractIntIdMode=" + enableInteractIntIdMode +
                ", providerSign=" + Arrays.toString(providerSign) +
                '}';
    }
}
