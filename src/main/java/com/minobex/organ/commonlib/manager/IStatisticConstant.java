package com.minobex.organ.commonlib.manager;

/**
 * 描述：统计常量管理类
 */
public interface IStatisticConstant {
    /**
     * 点击进入配音
     */
    String DUB_ITEM_OPEN = "lesson_dub_open";

    /**
     * 点击预览配音
     */
    String DUB_PREVIEW_CLICK = "lesson_dub_preview";

    /**
     * 配音预览页_停留时长
     */
    String DUB_PREVIEW_STAY_TIME = "lesson_dub_preview_stayTime";
    /**
     * 点击返回
     */
    String DUB_PREVIEW_BACK = "lesson_dub_preview_back";
    /**
     * 继续配音
     */
    String DUB_PREVIEW_CONTINUE = "lesson_dub_preview_continue";
    /**
     * 点击配音
     */
    String DUB_RECORD = "lesson_dub_record";

    /**
     * 配音中，点击原音
     */
    String DUB_ORIGINAL_SOUND = "lesson_dub_sound";

    /**
     * 配音回放
     */
    String DUB_PLAYBACK = "lesson_dub_playback";
    /**
     * 点击再配一次
     */
    String DUB_RECORD_AGAIN = "lesson_dub_preview_record";

    /**
     * 配音预览页，点击退出按钮
     */
    String DUB_RECORD_EXIT_BACK = "lesson_dub_exit_back";
    /**
     * 配音预览页，"点击存草稿按钮"
     */
    String DUB_RECORD_EXIT_SAVE = "lesson_dub_exit_save";
    /**
     * 点击配音成绩分享按钮
     */
    String DUB_RECORD_SHARE = "lesson_dub_share";
    /**
     *【追配音进度】点击"点亮成就"按钮
     */
    String DUB_RECORD_STAR = "lesson_dub_star";

    /**
     * 配音完成返回名校首页
     */
    String DUB_COMPLETE_BACK_CLICK  = "dub_complete_back_click";
    /**
     * 配音完成点击大拇指按钮
     */
    String DUB_COMPLETE_FINISH_CLICK = "dub_complete_finish_click";
    /**
     * 配音完成页，再来一次
     */
    String DUB_SHARE_AGAIN = "dub_complete_share_again_click";
}
