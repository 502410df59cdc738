/*
 * Shows first-run guide overlays in a full-screen dialog whose layout holds six guide images, of
 * which only the one matching the guide number stays visible. showLead runs a chain of guide
 * numbers in order and skips any whose "lead_<number>" preference flag is already true. Closing a
 * guide, by tapping its content or cancelling, opens the next unseen guide and then marks the
 * closed one as seen. The current dialog lives in one shared field, which each new guide replaces
 * and which release dismisses and drops.
 */
package com.minobex.organ.commonlib.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeadManager {

    private static volatile LeadManager mInstance;

    private CommonDialog commonDialog;

    private LeadManager() {
    }

    public static LeadManager getInstance() {
        if (mInstance == null) {
            synchronized (LeadManager.class) {
                if (mInstance == null) {
                    mInstance = new LeadManager();
                }
            }

        }

        return mInstance;
    }

    /**
     * id is a zero-based index into the six images; e.g. id 2 leaves only iv_lead3 visible and
     * hides the other five.
     */
    private static void generateLead(List<ImageView> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (i == id) {
                list.get(i).setVisibility(View.VISIBLE);
            } else {
                list.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A missing or empty argument list does nothing; guide numbers are shown in the order passed.
     */
    public void showLead(Context context, Integer... leadType) {
        if (!Judge.isEmpty(leadType)) {
            List<Integer> all = Arrays.asList(leadType);
            guideShow(context, all, 0);
        }
    }

    /**
     * 连续引导页展示，并回调关闭事件
     */
    private void guideShow(Context context, List<Integer> all, int pos) {
        if (pos < all.size()) {
            // The flag defaults to false, so a guide that was never closed is shown.
            boolean isShowed = SPUtils.get("lead_" + String.valueOf(all.get(pos)), false);
            if (!isShowed) {
                GuideDialog(context, all.get(pos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At this point the field still holds this guide's dialog, because the
                        // next one is created only after this dismiss.
                        commonDialog.dismiss();
                        if (pos < all.size() - 1) {
                            guideShow(context, all, pos + 1);
                        }
                        // Saved after the next guide opens, so a guide counts as seen only once
                        // closed; e.g. for (1, 3), closing guide 1 opens guide 3 and then saves
                        // lead_1 as true.
                        SPUtils.save("lead_" + String.valueOf(all.get(pos)), true);
                    }
                });
                commonDialog.show();
            } else {
                // A guide already seen is skipped without showing anything.
                if (pos < all.size() - 1) {
                    guideShow(context, all, pos + 1);
                }
            }
        }

    }

    /**
     * 在dialog中设置生成新手指引界面的方法
     * id:指引编号
     * listen:点击事件监听器
     * 创建指引对应设定的id和界面布局即可
     */

    public CommonDialog GuideDialog(Context context, int id, final View.OnClickListener listen) {
        ImageView iv1, iv2, iv3, iv4, iv5, iv6;
        // Each call builds a new dialog and overwrites the shared field, so release reaches only
        // the latest one.
        commonDialog = new CommonDialog.Builder(context)
                .setContentView(R.layout.dialog_guide)
                .setWidthAndHeight(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight())
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling passes null as the view but otherwise acts like a tap, so the
                        // chain moves on either way.
                        if (listen != null) {
                            listen.onClick(null);
                        }
                    }
                })
                .setOnClickListener(R.id.content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listen != null) {
                            listen.onClick(v);
                        }
                    }
                })
                .create();

        iv1 = commonDialog.getViewById(R.id.iv_lead1);
        iv2 = commonDialog.getViewById(R.id.iv_lead2);
        iv3 = commonDialog.getViewById(R.id.iv_lead3);
        iv4 = commonDialog.getViewById(R.id.iv_lead4);
        iv5 = commonDialog.getViewById(R.id.iv_lead5);
        iv6 = commonDialog.getViewById(R.id.iv_lead6);
        List<ImageView> list = new ArrayList<>();
        list.add(iv1);
        list.add(iv2);
        list.add(iv3);
        list.add(iv4);
        list.add(iv5);
        list.add(iv6);
        // A number of 6 or more skips generateLead and leaves the images as the layout sets them;
        // a negative number hides all six.
        if (id < list.size()) {
            generateLead(list, id);
        }

        return commonDialog;
    }

    /**
     * 释放dialog
     */
    public void release() {
        // A showing dialog is dismissed; the dialog is dropped either way.
        if (!Judge.isEmpty(commonDialog) && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = null;
    }
}
