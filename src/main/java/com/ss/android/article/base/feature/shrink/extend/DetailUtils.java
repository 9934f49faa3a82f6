/*
 * Empty utility class with no members or behavior.
 */
package com.ss.android.article.base.feature.shrink.extend;

public class DetailUtils {
}
