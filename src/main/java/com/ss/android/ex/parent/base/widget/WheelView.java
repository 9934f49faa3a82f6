/*
 * A vertical picker: one centered TextView per string is stacked in a LinearLayout that this
 * ScrollView scrolls, and the view sizes itself to show 2 × offset + 1 rows. setItems pads the
 * list with blank rows, and refreshItems rebuilds the rows, taking the row height from the first
 * one measured. When a finger lifts, scrollChecker polls the scroll position every 50 ms until it
 * stops changing. It then snaps to the nearest row, stores the padded index in selectedPosition
 * and calls the listener, while every scroll step recolors the rows so the middle visible row is
 * dark.
 */
package com.ss.android.ex.parent.base.widget;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.ex.parent.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    /**
     * Override onSelected to react; its index points into the padded list, so the first real item
     * arrives as offset, not 0.
     */
    public static class OnWheelViewListener {
        public void onSelected(int index, String item) {
        }
    }

    public static final String TAG = WheelView.class.getSimpleName();

    private Context context;
    private LinearLayout itemContainer;
    private OnWheelViewListener onWheelViewListener;
    int visibleItemCount;
    int viewWidth;

    //每项高度
    int itemHeight = 0;
    /**
     * The caller's strings plus offset blank entries at each end; selectedPosition indexes this
     * padded list.
     */
    List<String> items;
    /**
     * Blank rows above and below the real items; set it before setItems, since setOffset alone
     * neither re-pads nor resizes.
     */
    int offset = 1;
    int selectedPosition = 1;

    Runnable scrollChecker;

    // 1: 由下向上滑动, 0: 由上向下滑动, -1: 未滑动
    int scrollDirection = -1;

    // scrolling
    int scrollCheckDelay = 50;  //50毫秒
    int lastScrollY;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private List<String> getItems() {
        return items;
    }

    /**
     * Copies the list, so later changes to it are not seen; it must not be null. Offset 1 and [A,
     * B] give ["", A, B, ""].
     */
    public void setItems(List<String> list) {
        if (items == null) {
            items = new ArrayList<String>();
        }
        items.clear();
        items.addAll(list);

        // 前面和后面补充上offset个空白item
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        refreshItems();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void init(Context context) {
        this.context = context;
        Log.d(TAG, "parent: " + getParent());

        this.setVerticalScrollBarEnabled(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        this.addView(itemContainer);

        // Runs 50 ms after scheduleScrollCheck and reschedules itself while the position keeps
        // moving, so it snaps only after one still interval.
        scrollChecker = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();         //当前位置
                if (lastScrollY != newY) {
                    //如果位置不相同，说明未停住
                    //lastScrollY保存说当前高度
                    lastScrollY = getScrollY();
                    //再次检查
                    scheduleScrollCheck();
                } else {
                    //滑动已停止，对齐到最近的item
                    int scrollY = getScrollY();
                    // This local offset shadows the field, hence WheelView.this.offset below. With
                    // itemHeight 100 and scrollY 260, the row start is 200 and the remainder 60
                    // exceeds 50, so it snaps to 300.
                    int offset = (int) (scrollY / (float) itemHeight) * itemHeight;

                    int scrollTop;
                    //移动超过半个，向下滑动一个item
                    if ((scrollY % itemHeight) > itemHeight / 2) {
                        scrollTop = offset + itemHeight;
                    } else {
                        //向上滑动
                        scrollTop = offset;
                    }
                    //滑动到目标位置
                    smoothScrollTo(0, scrollTop);
                    //设置selectedPosition
                    selectedPosition = scrollTop / itemHeight + WheelView.this.offset;
                    // Continuing the example, 300 / 100 + 1 gives 4; the clamp keeps the index
                    // inside the padded list.
                    selectedPosition = Math.min(items.size() - 1, selectedPosition);
                    WheelView.this.notifySelected();
                }
            }
        };
    }

    //延迟检查Y高度
    public void scheduleScrollCheck() {
        // Records a baseline so the check 50 ms later can tell whether the view is still moving.
        lastScrollY = getScrollY();
        postDelayed(scrollChecker, scrollCheckDelay);
    }

    private void refreshItems() {
        // Set before any row is created, because createItemView sizes the wheel from it; offset 1
        // gives 3 rows.
        visibleItemCount = offset * 2 + 1;
        itemContainer.removeAllViews();
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }
        updateItemColors(0);
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = dpToPx(4);
        itemView.setPadding(padding, padding, padding, padding);
        // Only the first row created is measured; its height serves every row and is never
        // recomputed, and the wheel is fixed at itemHeight × visibleItemCount tall.
        if(itemHeight == 0){
            itemHeight = measureHeight(itemView);
            Log.d(TAG,"itemHeight: "+itemHeight);
            this.itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight * visibleItemCount));
            // The cast needs this view's layout params to be LinearLayout.LayoutParams, so it must
            // already sit in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleItemCount));
        }
        return itemView;
    }

    @Override
    protected void onScrollChanged(int x, int y, int old_x, int old_y) {
        super.onScrollChanged(x, y, old_x, old_y);
        //进行滑动时调用，x,y代表移动后的滑动窗口坐标
        updateItemColors(y);
        if (y > old_y) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }
    }

    /**
     * Uses the same rounding as the snap: a remainder above half moves one row further, an exact
     * half does not. With itemHeight 100 and offset 1, scrollY 140 gives 2 and scrollY 160 gives
     * 3.
     */
    private void updateItemColors(int scrollY) {
        int offsetItemIndex = scrollY / (itemHeight) + offset;
        int otherItemIndex = scrollY % (itemHeight);
        int index = scrollY / (itemHeight);
        if (otherItemIndex == 0) {
            index = index + offset;
        } else {
            if (otherItemIndex > itemHeight / 2) {
                index = index + offset + 1;
            } else {
                index = offsetItemIndex;
            }
        }
        int itemCount = itemContainer.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            TextView itemView = (TextView) itemContainer.getChildAt(i);
            if (itemView == null) {
                break;
            }
            // 选中项使用深色，其余项使用浅色
            if (index == i) {
                itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black1));
            } else {
                itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black2));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
        this.viewWidth = w;
        setBackgroundDrawable(null);
    }

    /**
     * Sends the padded index; getSeletedIndex shows how to subtract offset to get the caller's
     * position.
     */
    final void notifySelected() {
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedPosition, items.get(selectedPosition));
        }
    }

    /**
     * position counts real items from 0; it is stored at once, while the scroll is posted to run
     * later on the UI thread, so position 2 with itemHeight 100 scrolls to 200. The listener is
     * not called.
     */
    public void setSeletion(final int position) {
        selectedPosition = offset + position;
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.smoothScrollTo(0, position * itemHeight);
            }
        });

    }

    public String getSeletedItem() {
        return items.get(selectedPosition);
    }

    public int getSeletedIndex() {
        return selectedPosition - offset;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            //手指抬起
            scheduleScrollCheck();
        }
        return super.onTouchEvent(ev);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 4 dp is 11 + 0.5, truncated to 11.
     */
    private int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Width is unspecified and height is capped only by a very large AT_MOST limit, giving the
     * single-line text height plus padding.
     */
    private int measureHeight(View view){
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        int h = view.getMeasuredHeight();//获取高度
        return h;
    }
}
