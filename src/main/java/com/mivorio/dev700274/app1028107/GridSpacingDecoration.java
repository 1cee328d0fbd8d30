/*
 * Adds equal padding around every grid tile, converting a spacing given in dp to pixels once, at
 * construction. Each tile gets half the spacing on every side, so two neighbours add up to the
 * full spacing while the outer edges get only half.
 */
package com.mivorio.dev700274.app1028107;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's tiles: half the spacing on each side, so neighbours are a whole spacing apart.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // The half is rounded in pixels: 8 dp at density 2 is 16 px, so 8 on each side; 3 dp at
        // density 1.5 is 4.5 px, whose half of 2.25 rounds to 2, so neighbours end up 4 px apart.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, whatever its position or span.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
