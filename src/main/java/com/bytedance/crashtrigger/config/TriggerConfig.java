/*
 * Carries the shake threshold and sleep duration that ShakeDetector and CrashFactory read. A new
 * instance starts from the Defaults values, and Builder overrides only the fields whose setters
 * were called. Builder.build creates the config, applies the set fields and returns it, unless
 * PatchProxy reports the call as supported and supplies the result itself.
 */
package com.bytedance.crashtrigger.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TriggerConfig {

    /**
     * Field initializers run at construction, so a change to Defaults affects only configs built
     * afterwards.
     */
    public int threshold = Defaults.defaultThreshold;
    public int sleepMillis = Defaults.defaultSleepMillis;

    private TriggerConfig() {

    }

    public static class Builder {

        public static ChangeQuickRedirect changeRedirect;

        int threshold;
        int sleepMillis;
        /**
         * These flags let applyTo tell an explicit value from an unset one, so setting 0 still
         * overrides the default.
         */
        boolean thresholdSet;
        boolean sleepMillisSet;

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            this.thresholdSet = true;
            return this;
        }

        public Builder setSleepMillis(int sleepMillis) {
            this.sleepMillis = sleepMillis;
            this.sleepMillisSet = true;
            return this;
        }

        /**
         * Copies only the fields whose setter was called, so a setter that was never called keeps
         * the Defaults value.
         */
        void applyTo(TriggerConfig config) {
            if (thresholdSet) {
                config.threshold = this.threshold;
            }
            if (sleepMillisSet) {
                config.sleepMillis = this.sleepMillis;
            }
        }

        public TriggerConfig build() {
            // When PatchProxy reports this call as supported, its result is returned instead of a
            // newly built config.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4447);
            if (result.isSupported) {
                return (TriggerConfig) result.result;
            }
            TriggerConfig config = new TriggerConfig();
            applyTo(config);
            return config;
        }
    }
}
