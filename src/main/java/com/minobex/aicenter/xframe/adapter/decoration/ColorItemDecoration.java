/*
 * Draws the same divider as ListItemDecoration, taking the same arguments in the same order.
 */
package com.minobex.aicenter.xframe.adapter.decoration;

/**
 * A coloured row divider: colour, height, left and right inset, all sizes in px.
 */
public class ColorItemDecoration extends ListItemDecoration {

    public ColorItemDecoration(int color, int height, int left, int right) {
        super(color, height, left, right);
    }
}
