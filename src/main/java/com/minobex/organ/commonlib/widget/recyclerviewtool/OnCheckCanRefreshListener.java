/*
 * Callback that answers whether a refresh is allowed right now.
 */
package com.minobex.organ.commonlib.widget.recyclerviewtool;

public interface OnCheckCanRefreshListener {
    public boolean checkCanDoRefresh();
}
