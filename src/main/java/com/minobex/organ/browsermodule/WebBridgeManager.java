/*
 * Process-wide singleton that registers the shared page-to-native handlers on whichever
 * JsBridgeWebView was last set. Callers call setWebView, then register. The handlers cover device
 * and user info, audio, key-value storage, navigation, toasts, and statistics and log reporting,
 * and most of those that read data parse it as a fastjson object. release clears the WebView
 * reference and cancels the RxTimerUtil timer. The Activity passed to register is captured by the
 * finishAnswer handler.
 */
package com.minobex.organ.browsermodule;

import android.app.Activity;

import com.google.gson.JsonParseException;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.browsermodule.handler.DataHandler;
import com.minobex.organ.browsermodule.handler.JsBridgeWebView;
import com.minobex.organ.browsermodule.handler.ResponseCallback;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.XDeviceUtil;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;

public class WebBridgeManager {

    /**
     * Created lazily by getInstance and never reset by this class, not even by release.
     */
    public volatile static WebBridgeManager instance;

    private WebBridgeManager() {

    }

    public static WebBridgeManager getInstance() {
        if (instance == null) {
            instance = new WebBridgeManager();
        }
        return instance;
    }

    /**
     * Read by registerHandlers; register fails with a NullPointerException while this is null, for
     * example right after release.
     */
    public JsBridgeWebView webView;

    public void setWebView(JsBridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Keeps the instance itself, so the next user must call setWebView again before register.
     */
    public void release() {
        webView = null;
        RxTimerUtil.getInstance().cancel();
    }

    public void register(Activity activity) {
        registerHandlers(activity);
    }

    private void registerHandlers(Activity activity) {
        webView.registerHandler("submitFromWeb", new DataHandler() {

            @Override
            public void handle(String data, ResponseCallback function) {
                // Replies with fixed text whatever data holds.
                function.onResponse("java submitFromWeb2 back to you");
            }

        });
        //getDeviceInfo
        webView.registerHandler("getDeviceInfo", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                function.onResponse(XDeviceUtil.getDeviceInfo());
            }
        });
        webView.registerHandler("getUserInfo", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                function.onResponse(UserManager.getInstance().getUserInfoJson());
            }
        });

        webView.registerHandler("showDevicePerfect", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Replies "success" right after starting the navigation, not when that screen
                // closes.
                ARouter.getInstance().build("/common/perfectStarView").navigation();
                function.onResponse("success");
            }
        });

        //playDeviceAudioWithUrl
        webView.registerHandler("playDeviceAudioWithUrl", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Expects data such as {"audioUrl":"..."}; an empty object or a missing audioUrl
                // replies "failure".
                JSONObject jsonObject = JSON.parseObject(data);
                if (!Judge.isEmpty(jsonObject) && jsonObject.containsKey("audioUrl")) {
                    String audioUrl = jsonObject.getString("audioUrl");
                    MediaPlayerManager.play(audioUrl);
                    function.onResponse("success");
                } else {
                    function.onResponse("failure");
                }

            }
        });
        //stopDeviceAudioWithUrl
        webView.registerHandler("stopDeviceAudioWithUrl", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                MediaPlayerManager.stop();
                function.onResponse("success");
            }
        });
        //playAnswerRightVoice
        webView.registerHandler("playAnswerRightVoice", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Plays a fixed file name; this handler and the wrong-answer one send no reply.
                MediaPlayerManager.play("sound_right.mp3");
            }
        });
        //playAnswerWrongVoice
        webView.registerHandler("playAnswerWrongVoice", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                MediaPlayerManager.play("sound_wrong.mp3");
            }
        });
        //apiErrorCode
        webView.registerHandler("apiErrorCode", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // data is used directly as the error toast's text.
                ToastUtils.showError(data);
                function.onResponse("success");
            }
        });

        //webviewLifeReport
        webView.registerHandler("webviewLifeReport", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // data is shown directly as an info toast.
                ToastUtils.showInfo(data);
                function.onResponse("success");
            }
        });

        //setDeviceValueForKey
        webView.registerHandler("setDeviceValueForKey", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Stores value under "h5_data_" plus the key, e.g. {"key":"score","value":"9"}
                // saves "9" under "h5_data_score". A missing value is stored as null, since
                // getString returns null for an absent field.
                JSONObject jsonObject = JSON.parseObject(data);

                if (!Judge.isEmpty(jsonObject) && jsonObject.containsKey("key")) {
                    String key = jsonObject.getString("key");
                    SPUtils.save("h5_data_" + key, jsonObject.getString("value"));
                    function.onResponse("success");
                } else {
                    function.onResponse("failure");
                }
            }
        });

        //getDeviceValueForKey
        webView.registerHandler("getDeviceValueForKey", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Reads back what setDeviceValueForKey saved under the same prefix, replying with
                // an empty string when nothing is stored; e.g. {"key":"score"} after the save
                // above replies "9".
                JSONObject jsonObject = JSON.parseObject(data);

                if (!Judge.isEmpty(jsonObject) && jsonObject.containsKey("key")) {
                    String key = jsonObject.getString("key");
                    SPUtils.get("h5_data_" + key, jsonObject.getString("value"));
                    function.onResponse(SPUtils.get("h5_data_" + key, ""));
                } else {
                    function.onResponse("failure");
                }
            }
        });

        //finishAnswer
        webView.registerHandler("finishAnswer", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // With a homeworkId, opens the exercise report route with it and finishes the
                // Activity given to register; without one it does nothing. No reply is sent in
                // either case.
                JSONObject jsonObject = JSON.parseObject(data);

                if (!Judge.isEmpty(jsonObject) && jsonObject.containsKey("homeworkId")) {

                    ARouter.getInstance().build("/lesson/exercise_report").withString("homeworkId", jsonObject.getString("homeworkId")).navigation();
                    activity.finish();
                }
            }
        });

        //buryPointMessage
        webView.registerHandler("buryPointMessage", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Sends event and the raw body string to StatisticsEventManager with the
                // application context; nothing is sent when event is missing, and no reply goes
                // back.
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (!Judge.isEmpty(jsonObject) && jsonObject.containsKey("event")) {
                        String eventId = jsonObject.getString("event");
                        String params = jsonObject.getString("body");
                        StatisticsEventManager.onEvent(AppContext.getContext(), eventId, params);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
        //buryLogMessage
        webView.registerHandler("buryLogMessage", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Wraps moduleTopic and body into an H5 module entry from the default Builder and
                // passes it to OssLogManager for upload; a missing moduleTopic skips the upload.
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (!Judge.isEmpty(jsonObject) && jsonObject.containsKey("moduleTopic")) {
                        String eventType = jsonObject.getString("moduleTopic");
                        String body = jsonObject.getString("body");
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getH5Module(eventType, body));
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
