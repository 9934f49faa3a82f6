/*
 * Stand-in for the in-house TT video engine SDK (not served): an engine error with its code and
 * description.
 */
package com.ss.ttvideoengine.utils;

public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "code:" + code + ", description:" + description;
    }
}
