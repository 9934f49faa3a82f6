/*
 * Holds one process-wide String that any caller can set and read statically.
 */
package com.ss.android.ex.base.legacy.newmedia;

public class ValueHolder {
    private static String value;
    public static void setValue(String value){
        ValueHolder.value = value;
    }
    public static String getValue(){
        return value;
    }
}
