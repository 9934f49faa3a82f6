/*
 * Hosts a paged emoji keyboard: a ViewPager whose pages are emoji grids, plus two indicator dots
 * that follow the selected page. initView runs from both constructors, so the pager adapter exists
 * before any caller can reach setEmojiAction. The emoji callback flows from the panel to the pager
 * adapter and then to each page grid. The adapter keeps the latest callback and soft references to
 * the grids it built, so a callback set before or after the pages are created still reaches them.
 */
package com.ss.android.ex.ui.emoji;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.ex.parent.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ExEmojiPanel extends FrameLayout {

    private EmojiPagerAdapter adapter;

    public ExEmojiPanel(Context context) {
        super(context);
        initView();
    }

    public ExEmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_panel, this, true);
        ViewPager vp = findViewById(R.id.panelVp);
        View dot0View = findViewById(R.id.dot0View);
        final View dot1View = findViewById(R.id.dot1View);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both dots are cleared first so that exactly one is selected for positions 0 and
                // 1; any other position leaves none selected.
                dot0View.setSelected(false);
                dot1View.setSelected(false);
                switch (position) {
                    case 0:
                        dot0View.setSelected(true);
                        break;
                    case 1:
                        dot1View.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps one page on each side of the current one alive, so neighbouring grids are not
        // rebuilt on every swipe.
        vp.setOffscreenPageLimit(1);

        // Page 0 is shown first without a page change, so its dot is marked here rather than by
        // the listener.
        dot0View.setSelected(true);

        adapter = new EmojiPagerAdapter();
        vp.setAdapter(adapter);
    }

    public void setEmojiAction(ExEmojiPanelRecyclerView.EmojiAdapter.EmojiAction emojiAction) {
        adapter.setEmojiAction2(emojiAction);
    }

    private class EmojiPagerAdapter extends PagerAdapter {
        /**
         * Soft references keep this list from holding the grids alive; entries whose grid has been
         * collected are skipped when the callback is pushed.
         */
        private List<SoftReference<ExEmojiPanelRecyclerView>> pageViews;
        private ExEmojiPanelRecyclerView.EmojiAdapter.EmojiAction emojiAction;

        public EmojiPagerAdapter() {
            pageViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // Only one page is offered, so instantiateItem is only asked for position 0.
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds the grid for this position, gives it the currently stored callback, which may
            // still be null, and records it so a later setEmojiAction2 can update it. The page
            // view itself is returned as the key that isViewFromObject matches by identity.
            View pageView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_page, container, false);
            ExEmojiPanelRecyclerView rv = pageView.findViewById(R.id.emoji_page_rv);
            rv.setupEmojiGrid(position);
            rv.setEmojiAction(emojiAction);
            pageViews.add(new SoftReference<>(rv));
            container.addView(pageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pageViews.remove(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Stores the callback for grids created later and pushes it to every grid that is still
         * reachable.
         */
        public void setEmojiAction2(ExEmojiPanelRecyclerView.EmojiAdapter.EmojiAction emojiAction) {
            this.emojiAction = emojiAction;
            for (SoftReference<ExEmojiPanelRecyclerView> pageView : pageViews) {
                if (pageView.get() != null) {
                    pageView.get().setEmojiAction(emojiAction);
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing ones.
            return POSITION_NONE;
        }
    }
}
