/*
 * Supplies a display string through getText.
 */
package com.ss.android.ex.component.widget.keepjava;

public interface TextProvider {
    String getText();
}
