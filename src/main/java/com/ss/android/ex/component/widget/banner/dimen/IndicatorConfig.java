/*
 * Holds the indicator's mutable settings: radii, colors, spacing, padding, dot count and current
 * index. Every setter returns this, so calls can be chained. Defaults come from BannerDimens and
 * fixed ARGB colors, and padding stays null until setPadding is called.
 */
package com.ss.android.ex.component.widget.banner.dimen;

import androidx.annotation.ColorInt;

/**
 * Page: Banner指示器配置类
 */
public class IndicatorConfig {

    private Padding padding;

    private int currentIndex = 1;

    private int dotCount;

    /**
     * 基本点大小
     */
    private float normalRadius = BannerDimens.mediumDotSize;

    /**
     * 选中后点大小
     */
    private float selectedRadius = BannerDimens.smallDotSize;

    /**
     * 点间距
     */
    private float spacing = BannerDimens.largeDotSize;

    /**
     * ARGB with alpha 0x88, about 53% opaque. The selected color uses the same alpha with black.
     */
    @ColorInt
    private int normalColor = 0x88FFFFFF;

    @ColorInt
    private int selectedColor = 0x88000000;

    /**
     * Nothing in this class changes it, so isAutoPlay always returns true here.
     */
    private boolean autoPlay = true;

    /**
     * Each setter assigns only when the value differs and then returns this, so a chain of setters
     * can run in any order.
     */
    public IndicatorConfig setNormalRadius(float normalRadius) {
        if (this.normalRadius != normalRadius) {
            this.normalRadius = normalRadius;
        }
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public IndicatorConfig setPadding(Padding padding) {
        this.padding = padding;
        return this;
    }

    public IndicatorConfig setDotCount(int dotCount) {
        if (this.dotCount != dotCount) {
            this.dotCount = dotCount;
        }
        return this;

    }

    public IndicatorConfig setNormalColor(int normalColor) {
        if (this.normalColor != normalColor) {
            this.normalColor = normalColor;
        }
        return this;
    }

    public IndicatorConfig setSelectedColor(int selectedColor) {
        if (this.selectedColor != selectedColor) {
            this.selectedColor = selectedColor;
        }
        return this;
    }

    /**
     * Writes only the int field dotSpacing. The float spacing field is separate and is set through
     * setSpacing.
     */
    public IndicatorConfig setDotSpacing(int dotSpacing) {
        if (this.dotSpacing != dotSpacing) {
            this.dotSpacing = dotSpacing;
        }

        return this;
    }

    public IndicatorConfig setSelectedRadius(float selectedRadius) {
        if (this.selectedRadius != selectedRadius) {
            this.selectedRadius = selectedRadius;
        }

        return this;
    }

    public IndicatorConfig setSpacing(float spacing) {
        if (this.spacing != spacing) {
            this.spacing = spacing;
        }

        return this;
    }

    public IndicatorConfig setCurrentIndex(int currentIndex) {
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
        }

        return this;
    }

    /**
     * Declared after the setters, which Java allows. It starts at 0 until setDotSpacing is called.
     */
    private int dotSpacing;

    /**
     * Insets in pixels with public mutable fields. The no-argument form uses defaultSpacing on all
     * four sides, and the one-int form repeats its value on all four.
     */
    public static class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Padding() {
            this(BannerDimens.defaultSpacing);
        }

        public Padding(int padding) {
            this(padding, padding, padding, padding);
        }

        public Padding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
