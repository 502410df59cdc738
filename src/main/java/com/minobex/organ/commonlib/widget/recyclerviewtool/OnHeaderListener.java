/*
 * Callbacks a refresh header receives at each pull stage, each passing the scroll position and two
 * heights.
 */
package com.minobex.organ.commonlib.widget.recyclerviewtool;

public interface OnHeaderListener {
    void onRefreshBefore(int scrollY, int refreshHeight, int headerHeight);//下拉可以刷新

    void onRefreshAfter(int scrollY, int refreshHeight, int headerHeight);//释放立即刷新

    /**
     * CommonHeaderView shows the release text here but turns the arrow back to 0.
     */
    void onRefreshReady(int scrollY, int refreshHeight, int headerHeight);

    void onRefreshing(int scrollY, int refreshHeight, int headerHeight);//正在刷新...

    /**
     * CommonHeaderView ignores isRefreshSuccess and always shows the same finish text.
     */
    void onRefreshComplete(int scrollY, int refreshHeight, int headerHeight, boolean isRefreshSuccess);//刷新完成

    void onRefreshCancel(int scrollY, int refreshHeight, int headerHeight);
}
