/*
 * Reserves height px below every row and paints that gap in the given colour. The paint runs from
 * the list's left padding plus left to its width less right padding and right.
 */
package com.minobex.aicenter.xframe.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given colour and height (px) under each row, inset left and right (px).
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height, left, right;

    public ListItemDecoration(int color, int height, int left, int right) {
        paint.setColor(color);
        this.height = height;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Applies to the last row as well, so the list ends with a divider.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each divider is drawn from the child's bottom, so a child ending at 200 with height
            // 1 fills 200 to 201.
            c.drawRect(parent.getPaddingLeft() + left, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - right, child.getBottom() + height, paint);
        }
    }
}
