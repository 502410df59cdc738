/*
 * One shared instance is filled through chained setters and read by the two build methods. Fields
 * keep their values from one answer to the next, so anything not set again is sent with the next
 * answer as well. buildRequestBody adds the recording fields and dimensions to the shared fields,
 * while buildWordRequestBody adds only the score. Both compute useTime at build time, so start()
 * has to be called when answering begins for the duration to cover just that answer.
 */
package com.minobex.organ.commonlib;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Collects one answer (who, which question, the recording, the score) and builds the JSON body
 * that submits it. start() marks when answering began; the body carries the seconds since then.
 * start() also drops the last answer's video and score dimensions, which not every answer sets.
 */
public class ResultServiceHelper {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ResultServiceHelper instance;
    private int stuId;
    private String homeworkId;
    private String questionId;
    private String videoId;
    private String audioUrl;
    private String score;
    /**
     * Read back only through getScoreInt; neither request body includes it.
     */
    private int scoreInt;
    private List<String> answers;
    private Map<String, Integer> dimensionMap;
    /**
     * Set at creation as well, so a body built before any start() counts from when the instance
     * was made.
     */
    private long startTime = System.currentTimeMillis();

    public static ResultServiceHelper getInstance() {
        if (instance == null) {
            synchronized (ResultServiceHelper.class) {
                if (instance == null) {
                    instance = new ResultServiceHelper();
                }
            }
        }
        return instance;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        videoId = null;
        dimensionMap = null;
    }

    public ResultServiceHelper setStuId(int stuId) {
        this.stuId = stuId;
        return this;
    }

    public ResultServiceHelper setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
        return this;
    }

    public ResultServiceHelper setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public ResultServiceHelper setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getVideoId() {
        return videoId;
    }

    public ResultServiceHelper setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public ResultServiceHelper setScore(String score) {
        this.score = score;
        return this;
    }

    public ResultServiceHelper setScoreInt(int scoreInt) {
        this.scoreInt = scoreInt;
        return this;
    }

    public int getScoreInt() {
        return scoreInt;
    }

    public ResultServiceHelper setAnswers(List<String> answers) {
        this.answers = answers;
        return this;
    }

    public ResultServiceHelper setDimensionMap(Map<String, Integer> dimensionMap) {
        this.dimensionMap = dimensionMap;
        return this;
    }

    private JSONObject common() {
        JSONObject json = new JSONObject();
        json.put("stuId", stuId);
        json.put("homeworkId", homeworkId);
        json.put("questionId", questionId);
        json.put("answers", answers);
        // Whole seconds, truncated: 1999 ms since start() gives 1, and 999 ms gives 0.
        json.put("useTime", (System.currentTimeMillis() - startTime) / 1000);
        return json;
    }

    /**
     * The answer of a read, recite or dub question: recording, score and score dimensions.
     */
    public RequestBody buildRequestBody() {
        JSONObject json = common();
        json.put("videoId", videoId);
        json.put("audioUrl", audioUrl);
        json.put("score", score);
        json.put("dimension", dimensionMap);
        // Both builds use the same media type: JSON text encoded as UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
    }

    /**
     * The answer of a word-practice question: the chosen answers and the score graded on the device.
     */
    public RequestBody buildWordRequestBody() {
        JSONObject json = common();
        json.put("score", score);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
    }
}
