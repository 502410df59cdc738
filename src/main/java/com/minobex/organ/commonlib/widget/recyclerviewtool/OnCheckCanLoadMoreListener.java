/*
 * Callback that answers whether loading more is allowed right now.
 */
package com.minobex.organ.commonlib.widget.recyclerviewtool;

public interface OnCheckCanLoadMoreListener {
    public boolean checkCanDoLoadMore();
}
