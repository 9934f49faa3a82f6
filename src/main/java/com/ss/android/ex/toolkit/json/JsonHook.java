/*
 * Marker interface with no methods; JsonBuilder.setJsonHook stores one instance statically.
 */
package com.ss.android.ex.toolkit.json;

public interface JsonHook {
}
