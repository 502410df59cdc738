/*
 * Callback run to start a refresh.
 */
package com.minobex.organ.commonlib.widget.recyclerviewtool;

public interface OnRefreshListener {
    void onRefresh();
}
