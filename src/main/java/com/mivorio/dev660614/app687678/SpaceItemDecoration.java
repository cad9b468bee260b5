/*
 * Adds the same pixel gap on every side of each recycler item.
 */
package com.mivorio.dev660614.app687678;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a gap of the given dp around every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context, float spaceDp) {
        // Converted once to whole pixels, so 4 dp at density 2 gives 8 px. Neighbouring items each
        // add their own gap, so the space between two items is twice the space at the edges.
        space = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
