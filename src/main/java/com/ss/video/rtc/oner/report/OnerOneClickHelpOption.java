/*
 * Bundles a one-click help report: a help type with a fixed int value, the user's comments and a
 * JSON object of extra data, each set once in the constructor and read back through getters.
 */
package com.ss.video.rtc.oner.report;

import org.json.JSONObject;

/**
 * A "one click for help" report: what kind of problem, the user's words, extra data.
 */
public class OnerOneClickHelpOption {
    public enum HelpType {
        VIDEO(1),
        AUDIO(2),
        OTHER(3);

        private final int value;

        HelpType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final HelpType type;
    private final String comments;
    private final JSONObject extraInfo;

    /**
     * No argument is checked, so any getter returns null if null was passed here.
     */
    public OnerOneClickHelpOption(HelpType type, String comments, JSONObject extraInfo) {
        this.type = type;
        this.comments = comments;
        this.extraInfo = extraInfo;
    }

    public HelpType getType() {
        return type;
    }

    public String getComments() {
        return comments;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
