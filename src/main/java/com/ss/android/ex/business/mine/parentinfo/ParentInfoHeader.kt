/*
 * Holds the title text that HeaderModel sets on the TitleBar.
 */
package com.ss.android.ex.business.mine.parentinfo

class ParentInfoHeader(val title: String)
