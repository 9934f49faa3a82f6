/*
 * Shared indicator sizes, converted from dp to pixels once, when the class first loads, using the
 * system display metrics.
 */
package com.ss.android.ex.component.widget.banner.dimen;

import com.ss.android.ex.component.widget.banner.util.BannerUtils;

public class BannerDimens {

    /**
     * 小点大小
     */
    public static final float smallDotSize = BannerUtils.dpToPx(5);

    /**
     * 大点大小
     */
    public static final float largeDotSize = BannerUtils.dpToPx(7);

    /**
     * 中间点大小
     */
    public static final float mediumDotSize = BannerUtils.dpToPx(6);

    /**
     * Truncated to whole pixels for use in Padding.
     */
    public static final int defaultSpacing = (int) BannerUtils.dpToPx(5);
}
