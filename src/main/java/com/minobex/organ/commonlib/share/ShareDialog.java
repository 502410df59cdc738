/*
 * Wraps a CommonDialog pinned to the bottom of the screen, with WeChat, Moments and cancel
 * buttons. Picking a platform dismisses the sheet, tells the listener, then builds a web-page
 * message from the ShareBean given to setShareData and sends it through the WeChat open SDK,
 * choosing the chat or timeline scene. setShareData must be called before a platform is tapped,
 * since share reads the bean directly.
 */
package com.minobex.organ.commonlib.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;

import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bottom sheet that shares a ShareBean web page to a WeChat chat or to Moments.
 */
public class ShareDialog {
    /**
     * Values passed to OnShareClickListener and used to pick the WeChat scene; anything other than
     * MOMENTS goes to a chat.
     */
    public static final int WECHAT = 0;
    public static final int MOMENTS = 1;
    private final Activity activity;
    private final CommonDialog dialog;
    private ShareBean shareBean;
    private OnShareClickListener listener;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        dialog = new CommonDialog.Builder(activity).setContentView(R.layout.commonlib_dialog_share)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(R.id.ll_share_wechat, v -> share(WECHAT))
                .setOnClickListener(R.id.ll_share_moments, v -> share(MOMENTS))
                .create();
        dialog.getViewById(R.id.tv_share_cancel).setOnClickListener(v -> dialog.dismiss());
        // Gravity is set on the created dialog's window, which together with the MATCH_PARENT
        // width makes it a bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setShareData(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void share(int type) {
        dialog.dismiss();
        if (listener != null) {
            // The listener hears the choice even when WeChat then turns out not to be installed.
            listener.onShareClick(type);
        }
        // The third argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareBean.getTitle();
        message.description = shareBean.getSummary();
        Bitmap image = BitmapFactory.decodeFile(shareBean.getImagePath());
        if (image != null) {
            // WeChat takes a thumbnail of at most 32 KB.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Scaled to 120x120 and encoded as JPEG at quality 85 to keep the bytes small; the
            // full decoded image serves only as the source.
            Bitmap.createScaledBitmap(image, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond count appended to "webpage" makes each request's transaction
        // distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = type == MOMENTS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
