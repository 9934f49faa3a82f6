/*
 * Lists three welcome styles: none, full screen, or dialog.
 */
package com.ss.android.ex.base.legacy.newmedia;

public enum ConfirmWelcomeType {
    NO_WELCOME,
    FULL_SCREEN_WELCOME,
    DIALOG_WELCOME,
}
