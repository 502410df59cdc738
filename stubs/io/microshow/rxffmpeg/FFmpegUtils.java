// Stand-in for the app's FFmpeg helper in RxFFmpeg's package (io.microshow.rxffmpeg.FFmpegUtils; RxFFmpeg
// and its native FFmpeg are not served). Joining MP3 files needs no re-encoding, so mergeAudio joins
// their frames; putting an audio track onto a video needs FFmpeg's muxer, which is not here, so
// mergeVideoAndAudio reports an error (the callers then ask the server to merge).
package io.microshow.rxffmpeg;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

public class FFmpegUtils {
    private static final String ROOT = Environment.getExternalStorageDirectory() + "/examplepub/ffmpeg";
    public static final String DUB_ITEM_PATH = ROOT + "/item";
    public static final String DUB_ITEM_PCM_PATH = ROOT + "/pcm";
    public static final String DUB_ORIGINAL_MP4_PATH = ROOT + "/original";
    public static final String DUB_MERGE_MP4_PATH = ROOT + "/merge";

    public static void mergeAudio(List<String> inputs, String output, RxFFmpegSubscriber subscriber) {
        long start = System.currentTimeMillis();
        try (OutputStream out = new FileOutputStream(output)) {
            for (int i = 0; i < inputs.size(); i++) {
                out.write(Files.readAllBytes(new File(inputs.get(i)).toPath()));
                subscriber.onProgress((i + 1) * 100 / inputs.size(), System.currentTimeMillis() - start);
            }
        } catch (IOException e) {
            subscriber.onError(e.toString());
            return;
        }
        subscriber.onFinish();
    }

    public static void mergeVideoAndAudio(String video, String audio, String output, RxFFmpegSubscriber subscriber) {
        subscriber.onError("no FFmpeg muxer on this device: " + video + " + " + audio + " -> " + output);
    }
}
