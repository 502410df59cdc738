// Stand-in for the speech-evaluation engine and the microphone behind the app's RecordManager (the
// engine's SDK is not served and there is no microphone here). The microphone is a sound file named by
// the setting speech.input (a system property: a 16-bit PCM WAV, e.g. made with espeak-ng; none or an
// unreadable one means silence). The recording is a copy of that file, scored against the reference
// text when stop() is called: the time with voice (20 ms frames above a loudness floor) against the
// time the words need gives integrity, the pauses inside the speech give fluency, each word scores the
// voiced share of its slot, and a recording that stays quiet gets warning 1002.
package speech;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SpeechEngine {
    public static final String INPUT = "speech.input";
    /** Seconds of voice a word takes when read at an ordinary pace. */
    private static final double WORD_SECONDS = 0.3;
    private static final int FLOOR = 600;
    private final String coreType, refText, out;
    private final boolean[] voiced;
    private final int peak;

    public SpeechEngine(String coreType, String refText, String out) {
        this.coreType = coreType;
        this.refText = refText == null ? "" : refText;
        this.out = out;
        byte[] wav = new byte[0];
        try {
            wav = Files.readAllBytes(new File(System.getProperty(INPUT, "")).toPath());
        } catch (IOException e) {
            // no input: the microphone heard nothing, a second of silence (16-bit mono PCM at 16 kHz)
            wav = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(32000).array();
        }
        try {
            new File(out).getParentFile().mkdirs();
            Files.write(new File(out).toPath(), wav);
        } catch (IOException e) {
            // the recording is not kept
        }
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1, rate = 16000, data = 0, size = 0;
        for (int p = 12; p + 8 <= wav.length; p += 8 + b.getInt(p + 4) + (b.getInt(p + 4) & 1)) {
            String id = new String(wav, p, 4);
            if (id.equals("fmt ")) {
                channels = b.getShort(p + 10);
                rate = b.getInt(p + 12);
            } else if (id.equals("data")) {
                data = p + 8;
                size = Math.min(b.getInt(p + 4), wav.length - data);
                break;
            }
        }
        int frame = rate / 50 * channels * 2, max = 0;
        voiced = new boolean[size / Math.max(frame, 1)];
        for (int f = 0; f < voiced.length; f++) {
            double sum = 0;
            for (int i = 0; i < frame; i += 2) {
                sum += Math.pow(b.getShort(data + f * frame + i), 2);
            }
            int rms = (int) Math.sqrt(sum / (frame / 2));
            voiced[f] = rms > FLOOR;
            max = Math.max(max, rms);
        }
        peak = max;
    }

    /** Loudness of the recording, 0 to 100. */
    public int volume() {
        return Math.min(100, peak * 100 / 8000);
    }

    /** Ends the recording and returns the evaluation as JSON. */
    public String stop() {
        List<String> words = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        for (String sentence : refText.split("\n")) {
            for (String t : sentence.split("\\s+")) {
                t = t.replaceAll("^[^A-Za-z0-9]+|[^A-Za-z0-9']+$", "");
                if (!t.isEmpty()) words.add(t);
            }
            ends.add(words.size());
        }
        int first = -1, last = -1, on = 0;
        for (int f = 0; f < voiced.length; f++) {
            if (voiced[f]) {
                on++;
                last = f;
                if (first < 0) first = f;
            }
        }
        int integrity = (int) Math.min(100, 100 * on / (Math.max(1, words.size()) * WORD_SECONDS * 50));
        int fluency = on == 0 ? 0 : 100 * on / (last - first + 1);
        double slot = on == 0 ? 0 : (last - first + 1.0) / Math.max(1, words.size());
        JSONArray scored = new JSONArray();
        for (int w = 0; w < words.size(); w++) {
            int v = 0, from = first + (int) (w * slot), to = first + (int) ((w + 1) * slot);
            for (int f = from; f < to; f++) {
                if (voiced[f]) v++;
            }
            int s = on == 0 || to <= from ? 0 : (int) Math.sqrt(100 * v / (to - from) * integrity);
            scored.add(new JSONObject().fluentPut("word", words.get(w)).fluentPut("overall", s)
                    .fluentPut("scores", new JSONObject().fluentPut("overall", s)));
        }
        int overall = (integrity * 3 + fluency * 2) / 5;
        JSONArray warning = new JSONArray();
        if (peak < 2 * FLOOR) {
            warning.add(new JSONObject().fluentPut("code", 1002).fluentPut("message", "volume too low"));
        }
        JSONObject result = new JSONObject(true).fluentPut("overall", overall).fluentPut("fluency", fluency)
                .fluentPut("integrity", integrity).fluentPut("rhythm", fluency).fluentPut("warning", warning);
        if (coreType.startsWith("para")) {
            JSONArray sentences = new JSONArray();
            for (int i = 0, from = 0; i < ends.size(); from = ends.get(i++)) {
                sentences.add(new JSONObject().fluentPut("details", new JSONArray(scored.subList(from, ends.get(i)))));
            }
            result.put("sentences", sentences);
        } else {
            result.put("words", scored);
        }
        return new JSONObject(true).fluentPut("errId", 0).fluentPut("coreType", coreType).fluentPut("refText", refText)
                .fluentPut("audioUrl", new File(out).toURI().toString()).fluentPut("result", result).toJSONString();
    }
}
