package com.miterix;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's tiles by the given number of dp, half of it on each side of a tile.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp)
    {
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
