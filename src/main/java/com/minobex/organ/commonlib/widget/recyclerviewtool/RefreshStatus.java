package com.minobex.organ.commonlib.widget.recyclerviewtool;

/**
 * Stages of a pull gesture: header values cover refreshing, footer values cover loading, and
 * DEFAULT means neither.
 */
public enum RefreshStatus {
    DEFAULT,
    /**
     * Header
     */
    REFRESH_BEFORE,//下拉可以刷新
    REFRESH_AFTER,//释放立即刷新
    REFRESH_READY,
    REFRESH_DOING,//正在刷新...
    REFRESH_COMPLETE,//刷新完成
    REFRESH_CANCEL,

    /**
     * Footer
     */
    LOAD_BEFORE,
    LOAD_AFTER,
    LOAD_READY,
    LOAD_DOING,//正在加载...
    LOAD_COMPLETE,//加载完成
    LOAD_CANCEL,
}
