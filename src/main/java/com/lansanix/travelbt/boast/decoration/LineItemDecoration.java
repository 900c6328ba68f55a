/*
 * Gives every RecyclerView item the same fixed pixel margins, set once in the constructor.
 */
package com.lansanix.travelbt.boast.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item offsets in pixels: space below every row, left and right insets on each side.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int left;
    private int right;

    public LineItemDecoration(int space, int left, int right) {
        this.space = space;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Top is never set, so the gap between two rows is only space, e.g. space 20 gives 20 px
        // between rows and 20 px after the last row.
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = space;
    }
}
