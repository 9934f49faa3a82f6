/*
 * Arranges the visible children in a fixed number of equal-width columns, filling each row left to
 * right. onMeasure and onLayout both count visible children to get the row count and split the
 * padded width evenly across columns. When layoutType is 0, every row has the same height, the
 * column width times cellAspectRatio. Any other value sizes each row to its tallest child plus
 * vertical margins, measured row by row in measureRow. The setters change these shared fields and
 * call requestLayout so the next measure and layout pass sees them, and every method first returns
 * early when PatchProxy reports isSupported.
 */
package com.ss.android.ex.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.widget.R;

public class ExGridLayout extends ViewGroup {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of columns; both passes divide the padded width and the visible child count by it.
     */
    private int columnsCount = 2;
    /**
     * Cell height divided by cell width, used only when layoutType is 0; the default 1.0 gives
     * square cells.
     */
    private float cellAspectRatio = 1.0f;
    /**
     * 0 selects uniform row heights; any other value sizes each row to its content.
     */
    private int layoutType = 0;

    /**
     * Without attributes, the field defaults (2 columns, ratio 1.0, type 0) stay in effect.
     */
    public ExGridLayout(Context context) {
        super(context);
    }

    public ExGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ExGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 23990).isSupported) {
            return;
        }
        // The current field values are passed as defaults, so any attribute missing from XML
        // leaves its field unchanged; note that the scaleY attribute feeds cellAspectRatio.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExGridLayout);
        if (array != null) {
            columnsCount = array.getInt(R.styleable.ExGridLayout_columnsCount, columnsCount);
            cellAspectRatio = array.getFloat(R.styleable.ExGridLayout_scaleY, cellAspectRatio);
            layoutType = array.getInt(R.styleable.ExGridLayout_gridLayoutType, layoutType);
            array.recycle();
        }
    }

    public void setLayoutType(int layoutType) {
        if (PatchProxy.proxy(new Object[]{layoutType}, this, changeQuickRedirect, false, 23991).isSupported) {
            return;
        }
        this.layoutType = layoutType;
        requestLayout();
    }

    /**
     * Overrides View.setScaleY and takes the value as the cell aspect ratio for layout type 0.
     */
    @Override
    public void setScaleY(float ratio) {
        if (PatchProxy.proxy(new Object[]{ratio}, this, changeQuickRedirect, false, 23992).isSupported) {
            return;
        }
        cellAspectRatio = ratio;
        requestLayout();
    }

    public void setColumnsCount(int columnsCount) {
        if (PatchProxy.proxy(new Object[]{columnsCount}, this, changeQuickRedirect, false, 23993).isSupported) {
            return;
        }
        this.columnsCount = columnsCount;
        requestLayout();
    }

    /**
     * Only VISIBLE children count, so INVISIBLE and GONE children neither take a cell nor add
     * rows.
     */
    private int getVisibleChildCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23994);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int childCount = getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                count++;
            }
        }

        return count;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, changeQuickRedirect, false, 23995).isSupported) {
            return;
        }
        int childCount = getVisibleChildCount();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        // Integer division drops the remainder: 301 px over 2 columns gives 150 px each, and the
        // last pixel on the right stays empty.
        int widthPerColumn = width / columnsCount;
        int childIndex = 0;
        // Rounds up so a partial last row still counts, e.g. 3 visible children in 2 columns gives
        // ceil(1.5) = 2 rows.
        int rowCount = (int) Math.ceil(((float) childCount) / columnsCount);
        int topWaterMark = getPaddingTop();
        if (layoutType == 0) {
            // every cell has the same height, derived from the column width
            int heightPerRow = (int) (widthPerColumn * cellAspectRatio);
            for (int i = 0; i < rowCount; i++) {
                // The children can run out before rowCount rows are placed, so the loop stops
                // early.
                if (childIndex >= getChildCount()) {
                    break;
                }
                int nextTopWaterMark = topWaterMark + heightPerRow;

                // childIndex advances for every child but j only for visible ones, so hidden
                // children are skipped without using a column; childIndex carries over into the
                // next row.
                for (int j = 0; j < columnsCount && childIndex < getChildCount(); childIndex++) {
                    View child = getChildAt(childIndex);
                    if (child.getVisibility() != VISIBLE) {
                        continue;
                    }
                    int left = getPaddingLeft() + (widthPerColumn * j);
                    int right = left + widthPerColumn;
                    MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                    // Margins shrink the child inside its cell rather than moving the neighboring
                    // cells.
                    child.layout(left + layoutParams.leftMargin, topWaterMark + layoutParams.topMargin, right - layoutParams.rightMargin, nextTopWaterMark - layoutParams.bottomMargin);
                    j++;
                }
                topWaterMark = nextTopWaterMark;
            }
        } else {
            // each row is as tall as its tallest child
            topWaterMark = getPaddingTop();
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

                if (childIndex >= getChildCount()) {
                    break;
                }

                int maxChildHeight = 0;
                for (int columnIndex = 0; columnIndex < columnsCount && childIndex < getChildCount(); childIndex++) {
                    View child = getChildAt(childIndex);
                    if (child.getVisibility() != VISIBLE) {
                        continue;
                    }
                    int left = getPaddingLeft() + (widthPerColumn * columnIndex);
                    int right = left + widthPerColumn;
                    MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                    int childHeight = child.getMeasuredHeight();
                    // Each child's slot spans its measured height plus top and bottom margins,
                    // using heights that measureRow set during onMeasure.
                    int nextTopWaterMark = topWaterMark + childHeight + layoutParams.bottomMargin + layoutParams.topMargin;

                    child.layout(left + layoutParams.leftMargin, topWaterMark + layoutParams.topMargin, right - layoutParams.rightMargin, nextTopWaterMark - layoutParams.bottomMargin);
                    // The row takes the tallest slot, e.g. children of 100 and 140 px with 10 px
                    // margins give a row of 160 px.
                    maxChildHeight = maxChildHeight < nextTopWaterMark - topWaterMark ? nextTopWaterMark - topWaterMark : maxChildHeight;
                    columnIndex++;
                }
                topWaterMark += maxChildHeight;
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 23996).isSupported) {
            return;
        }
        // The width is the spec size whatever the mode, so under AT_MOST or UNSPECIFIED the grid
        // still claims the full given size.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int widthPerColumn = (width - getPaddingLeft() - getPaddingRight()) / columnsCount;
        int totalChildCount = getVisibleChildCount();
        int rowCount = (int) Math.ceil(((float) totalChildCount) / columnsCount);
        if (layoutType == 0) {
            int heightPerRow = (int) (widthPerColumn * this.cellAspectRatio);
            // For example, 2 rows of 150 px with 8 px top and bottom padding give 316 px.
            int height = (heightPerRow * rowCount) + getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                // Children are measured EXACTLY to the cell minus margins, which matches the box
                // onLayout gives them in type 0.
                int childWidth = widthPerColumn - layoutParams.leftMargin - layoutParams.rightMargin;
                int childHeight = heightPerRow - layoutParams.topMargin - layoutParams.bottomMargin;
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        } else {
            int height = getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < rowCount; i++) {
                // measureRow also measures the row's children, which onLayout's content-sized
                // branch reads back through getMeasuredHeight.
                int childHeight = measureRow(widthPerColumn, i);
                height += childHeight;
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Measures the visible children that belong to one row and returns the tallest child's height
     * plus its vertical margins, or 0 if the row has none.
     */
    private int measureRow(int widthPerColumn, int row) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{widthPerColumn, row}, this, changeQuickRedirect, false, 23997);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Row indexes map to visible positions, e.g. row 1 with 2 columns covers visible children
        // 2 and 3.
        int start = row * columnsCount;
        int end = start + columnsCount;
        int maxChildHeight = 0;
        int visibleIndex = 0;
        // The loop stops once end visible children have been seen, so later children are not
        // measured here.
        for (int i = 0; i < getChildCount() && visibleIndex < end; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // The post-increment counts this child before the check, so the first start visible
            // children are skipped.
            if (visibleIndex++ < start) {
                continue;
            }
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = widthPerColumn - layoutParams.leftMargin - layoutParams.rightMargin;
            int childSpace = layoutParams.topMargin + layoutParams.bottomMargin;
            int childHeight = layoutParams.height;
            int heightMode;
            // wrap_content / match_parent heights are measured without constraint
            if (childHeight < 0) {
                heightMode = MeasureSpec.UNSPECIFIED;
                // Under UNSPECIFIED the size is only a hint, so the margin sum is passed in its
                // place.
                childHeight = childSpace;
            } else {
                heightMode = MeasureSpec.EXACTLY;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, heightMode));
            // Margins are added back so the result matches the slot height that onLayout computes.
            childHeight = child.getMeasuredHeight() + childSpace;
            maxChildHeight = maxChildHeight < childHeight ? childHeight : maxChildHeight;
        }

        return maxChildHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 23998);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        // XML children get MarginLayoutParams, which the casts in measure and layout require.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 23999);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        // Builds margin params from an existing params object.
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24000);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        // Children added without params default to wrap_content in both directions.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
