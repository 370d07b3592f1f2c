/*
 * Item decoration that leaves a gap of one density unit, truncated to whole pixels, to the right
 * of and below every item.
 */
package com.pelmedor.jc6native.View.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 个人页条目间距
 */
public class PersonRecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public PersonRecycleViewDivider(Context context) {
        // Density is truncated to an int: 2.75 gives 2 px, and any density below 1, such as 0.75,
        // gives 0, which means no gap.
        space = (int) context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}
