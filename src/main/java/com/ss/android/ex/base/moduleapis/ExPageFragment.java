/*
 * Enumerates page fragments: unknown, the all-teachers list and the recommended-teachers list.
 */
package com.ss.android.ex.base.moduleapis;

public enum ExPageFragment {
    UNKNOWN,
    ALL_TEACHER_LIST, // 全部老师
    RECOMMEND_TEACHER_LIST; // 推荐老师
}
