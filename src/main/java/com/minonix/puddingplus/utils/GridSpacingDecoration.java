/*
 * Spaces the items of a grid RecyclerView. Every row except the first gets a vertical gap above
 * it, and the horizontal gap is split between the left and right offsets so all columns lose the
 * same width. The parent must use a GridLayoutManager, because getItemOffsets casts to it.
 */
package com.minonix.puddingplus.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用以给recyclerView设置间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    int verticalSpacing;
    int horizontalSpacing;


    /**
     * Uses the same spacing horizontally and vertically.
     */
    public GridSpacingDecoration(int spacing) {
        this(spacing, spacing);
    }

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent
                .getLayoutManager();

        int spanCount = gridLayoutManager.getSpanCount();

        if (spanCount >= 1) {

            int position = parent.getChildAdapterPosition(view);

            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager
                    .getSpanSizeLookup();

            // 当前item的起始列
            int spanIndex = lookup.getSpanIndex(position, spanCount);

            // 当前item占的列数
            int spanSize = lookup.getSpanSize(position);

            // 计算当前item终点列数
            int endSpanIndex = spanIndex - 1 + spanSize;

            // 算出总的间距,并统一分配的到左右.
            int groupIndex = lookup.getSpanGroupIndex(position, spanCount);
            // Items in span group 0, the first row, get no top gap, so spacing appears only
            // between rows.
            if (groupIndex == 0) {
                outRect.top = 0;
            } else {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = 0;
            // With spanCount 3 and horizontalSpacing 30, columns 0, 1 and 2 get left/right offsets
            // of 0/20, 10/10 and 20/0. Each item loses 20 px in total, and neighbouring items end
            // up 30 px apart.
            outRect.left = spanIndex * horizontalSpacing / spanCount;
            outRect.right = (spanCount - endSpanIndex - 1) * horizontalSpacing
                    / spanCount;
        }

    }
}
