/*
 * Callbacks a footer receives at each load stage, passing the scroll position.
 */
package com.minobex.organ.commonlib.widget.recyclerviewtool;

public interface OnFooterListener {
    void onLoadBefore(int scrollY);

    void onLoadAfter(int scrollY);

    void onLoadReady(int scrollY);

    void onLoading(int scrollY);

    void onLoadComplete(int scrollY, boolean isRefreshSuccess);

    void onLoadCancel(int scrollY);
}
