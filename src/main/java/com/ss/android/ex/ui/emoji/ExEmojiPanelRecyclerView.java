/*
 * Shows one page of emoji as a 14-column grid and reports taps to a callback supplied by the
 * caller. setupEmojiGrid must run before setEmojiAction, because setEmojiAction casts and uses the
 * adapter that setupEmojiGrid installs. The adapter maps each of its 42 cells to an index from
 * EmojiProvider, and each view holder resolves that index to a drawable for display and to text on
 * click. A cell without text acts as delete. The horizontal gap is computed from the screen width
 * and applied by a decoration that splits it across both sides of each cell.
 */
package com.ss.android.ex.ui.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.ui.ExViewUtil;

public class ExEmojiPanelRecyclerView extends RecyclerView {

    public ExEmojiPanelRecyclerView(Context context) {
        super(context);
    }

    public ExEmojiPanelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExEmojiPanelRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds another decoration, so calling it twice on the same view doubles the spacing,
     * while the layout manager and adapter are replaced. Example: a 1080 px screen, 60 px emoji
     * and 30 px margins give (1080 - 840 - 60) / 13 = 13 by integer division; subtracting 3 dp (9
     * px at density 3) leaves 4 px. The result can be zero or negative on a narrow screen.
     */
    public void setupEmojiGrid(int pageIndex) {
        int emojiSize = getContext().getResources().getDimensionPixelSize(R.dimen.tk_emoji_size);
        int horizontalMargin = getContext().getResources().getDimensionPixelSize(R.dimen.tk_emoji_panel_edge_horizontal_margin);
        // free width left by 14 columns, spread over the 13 gaps between them
        int spanHorizontalSpacing = (ExViewUtil.getScreenWidth() - (emojiSize * 14) - (horizontalMargin * 2)) / 13 - ExViewUtil.dpToPxRounded(getContext(), 3.0F);
        int verticalSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.tk_emoji_panel_vertical_space);

        addItemDecoration(new GridSpacingDecoration(spanHorizontalSpacing, verticalSpacing));
        setLayoutManager(new GridLayoutManager(getContext(), 14));
        setAdapter(new EmojiAdapter(getContext(), pageIndex));
    }

    /**
     * Forwards to the adapter installed by setupEmojiGrid; before that call getAdapter returns
     * null and this call throws a NullPointerException.
     */
    public void setEmojiAction(EmojiAdapter.EmojiAction emojiAction) {
        ((EmojiAdapter) getAdapter()).setEmojiAction3(emojiAction);
    }

    public static class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

        private Context context;
        private int pageIndex;
        /**
         * Holders read this field when a tap happens, so a new callback takes effect for cells
         * that are already bound, without rebinding them.
         */
        private EmojiAction emojiAction;

        public EmojiAdapter(Context context, int pageIndex) {
            this.context = context;
            this.pageIndex = pageIndex;
        }

        public void setEmojiAction3(EmojiAction emojiAction) {
            this.emojiAction = emojiAction;
        }

        @Override
        public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmojiViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_emoji, parent, false));
        }

        @Override
        public void onBindViewHolder(EmojiViewHolder holder, int position) {
            // The adapter position is turned into a provider index for this page, and the holder
            // keeps that index rather than the adapter position.
            holder.bind(EmojiProvider.getEmojiIndex(pageIndex, position));
        }

        @Override
        public int getItemCount() {
            // 42 cells fill three full rows of the 14-column grid.
            return 42;
        }

        public class EmojiViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            private ImageView iconView;
            /**
             * The provider index from the last bind, used on click to look up the emoji text; the
             * delete check in bind also compares against this index.
             */
            private int position;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.emoji_iv);
                itemView.setOnClickListener(this);
            }

            public void bind(int position) {
                this.position = position;
                Drawable icon = EmojiProvider.getEmojiDrawable(position);

                // the last cell without an emoji shows the delete key
                if (icon == null && position == 41) {
                    icon = context.getResources().getDrawable(R.drawable.emoji_del_icon);
                }
                // A cell with no drawable hides only its icon, and its item view stays clickable,
                // so tapping it still reaches onClick.
                if (icon == null) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageDrawable(icon);
                }
            }

            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                // Taps made before a callback is set are ignored.
                if (emojiAction == null) {
                    return;
                }
                String emoji = EmojiProvider.getEmojiText(position);
                // Each emoji is reported as selected and then as committed, in that order. Any
                // cell whose text is null or empty is reported as a delete instead.
                if (emoji != null && emoji.length() > 0) {
                    emojiAction.onEmojiSelected(emoji);
                    emojiAction.onEmojiCommitted(emoji);
                } else {
                    emojiAction.onDelete();
                }
            }
        }


        public interface EmojiAction {
            void onEmojiSelected(String emojiString);

            void onEmojiCommitted(String emojiString);

            void onDelete();
        }

    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        private int verticalSpacing;

        public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Half the spacing goes on each side of every cell, so neighbours end up a full
            // spacing apart while edge cells get only half at the outer border. Odd values lose a
            // pixel to integer division: 5 becomes 2 on each side.
            outRect.left = outRect.right = horizontalSpacing / 2;
            outRect.top = outRect.bottom = verticalSpacing / 2;
        }
    }
}
