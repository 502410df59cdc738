/*
 * Uploads a small temp file through the OSS manager and then the VOD manager as student 2001, and
 * checks what the test server stored. Both uploads must come back byte for byte from the server.
 * The OSS upload is retried inside await until a URL arrives. Last, the test waits for the API log
 * upload that follows a video URL request.
 */
package com.minobex.organ.commonlib;

import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.bean.VideoResultBean;
import com.minobex.organ.commonlib.oss.OssManager;
import com.minobex.organ.commonlib.oss.OssVodManager;
import com.minobex.organ.commonlib.oss.callback.OssUploadListener;
import com.minobex.organ.commonlib.oss.callback.VodUrlCallback;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UploadsTest extends AppTestBase {

    @Test
    public void recordingsVideosAndLogsReachTheServer() throws Exception {
        loginAs("13800000001");
        File file = File.createTempFile("rec", ".mp3");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(file.toPath(), bytes);

        // Three states share this slot. Empty means issue an upload on the next await pass. Null
        // means an upload is pending. Anything else is the returned URL. A fail callback or a
        // NullPointerException from a client not yet built resets it to empty.
        String[] url = {""};
        await(() -> {
            // The OSS client is built in the background for the server: tried until it answers.
            if ("".equals(url[0])) {
                url[0] = null;
                try {
                    OssManager.getInstance().uploadFile("5", "hw5001", "q5001", "mp3", file.getPath(), new OssUploadListener() {
                        @Override
                        public void uploadOssFail() {
                            url[0] = "";
                        }

                        @Override
                        public void uploadOssSuccess(String u) {
                            url[0] = u;
                        }
                    });
                } catch (NullPointerException notYet) {
                    url[0] = "";
                }
            }
            return url[0] != null && !url[0].isEmpty();
        });
        String prefix = GlobalConfig.getAliOssEndPoint() + "/";
        // The object name ends with stuId, category, homework, question and extension joined by
        // underscores. What precedes that ending after the endpoint is not fixed by the test.
        assertTrue(url[0], url[0].startsWith(prefix) && url[0].contains("_2001_5_hw5001_q5001.mp3"));
        // Stripping the endpoint prefix leaves the object path, which is read back from the server
        // to compare bytes.
        assertArrayEquals(bytes, server.file("/" + url[0].substring(prefix.length())));

        Object[] video = new Object[2];
        OssVodManager.getInstance().uploadFile("9", "hw5001", "q9001", "mp4", file.getPath(), new VodUrlCallback() {
            @Override
            public void onSuccess(VideoResultBean result, String videoId) {
                video[0] = result.getVideoUrl();
                video[1] = videoId;
            }

            @Override
            public void onFail(String cause, String errorType) {
                video[0] = cause + " " + errorType;
            }
        });
        await(() -> video[0] != null);
        // The server records the video under its id. The URL given to onSuccess must be the server
        // base plus that stored path.
        JSONObject stored = server.find("videos", "videoId", video[1]);
        assertEquals(server.baseUrl() + stored.getString("path"), video[0]);
        assertArrayEquals(bytes, server.file(stored.getString("path")));

        // Each API answer goes to the log store once its client is ready.
        await(() -> server.logs().stream().anyMatch(l -> l.toString().contains("/config/video/url/get")));
    }
}
