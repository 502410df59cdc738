/*
 * Builds dub file names from an id and a suffix, and full paths for files in the audio, video and
 * merge directories.
 */
package com.minobex.organ.dubmodule.util;

import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.dubmodule.Paths;

import java.io.File;

public class FileNameUtils {
    public static String buildName(String prefixId,String suffix) {
        if (Judge.isEmpty(prefixId)) {
            new IllegalArgumentException("文件名前缀不能为空，请设置questionId为前缀");
        }
        if (Judge.isEmpty(suffix)) {
            new IllegalArgumentException("文件名后缀不能为空，请设置后缀");
        }
        // For example, "q1" and "en" give "q1_en".
        return prefixId + "_" + suffix;
    }

    public static String buildNameWithType(String prefixId,String suffix,String type) {
        if (Judge.isEmpty(prefixId)) {
            new IllegalArgumentException("文件名前缀不能为空，请设置questionId为前缀");
        }
        if (Judge.isEmpty(suffix)) {
            new IllegalArgumentException("文件名后缀不能为空，请设置后缀");
        }
        // type is appended with no separator, so it must carry its own dot. For example, "q1",
        // "en", ".mp3" gives "q1_en.mp3".
        return prefixId + "_" + suffix+type;
    }
    public static String getDubFilePath(String fileName) {
        // AUDIO_DIR is also where DubDownloadManager.downloadAudios saves clips.
        return Paths.AUDIO_DIR + File.separator + fileName;
    }

    public static String getCacheFilePath(String fileName) {
        // VIDEO_DIR is also where DubDownloadManager.downloadVideo saves finished videos.
        return Paths.VIDEO_DIR + File.separator + fileName;
    }

    public static String getAudioMergePath() {
        // The merge names are fixed, so every call returns the same path.
        return Paths.MERGE_DIR + File.separator + "audio_merge.mp3";
    }
    public static String getVideoMergePath(){return Paths.MERGE_DIR + File.separator  + "video_merge.mp4";}



}
