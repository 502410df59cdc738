/*
 * Turns scores into a displayed score, a beats-others percentage and star counts. When the stored
 * setting scoreState is 1, every score-taking method except scoreToStar uses the stored scoreNum
 * instead of its argument.
 */
package com.minobex.organ.commonlib.utils;

/**
 * 评分工具
 */
public class ScoreUtils {
    public static double getScore(double score) {
        if (SPUtils.get("scoreState", 0) == 1) {
            return (double) SPUtils.get("scoreNum", 0);
        }
        return score;
    }

    /**
     * 超越百分比：低于60分为0，60~95分对应80~98，96分及以上为98
     */
    public static int getBeyondPercent(float score) {
        if (score < 60) {
            return 0;
        } else if (score < 96) {
            // Example: 75 gives 15 / 2 + 80 = 87.5, rounded to 88; 95.5 gives 97.75, rounded to
            // 98.
            return Math.round((score - 60) / 2 + 80);
        } else {
            return 98;
        }
    }

    public static String getBeyondPercentStr(float score) {
        if (SPUtils.get("scoreState", 0) == 1) {
            // The stored value is cast to int then float, so the override is always a whole score;
            // for example, 70 yields "85%".
            return getBeyondPercent((float) (int) SPUtils.get("scoreNum", 0)) + "%";
        }
        return getBeyondPercent(score) + "%";
    }


    /**
     * 以30分，45分，60分，80分为分界，一共是5挡分数，对应星级评价1星，2星，3星，4星，5星。
     *
     * @return 星级数量
     */
    public static int getStarsByScore(float score) {
        // The cast drops the fraction, so 29.9 becomes 29 and gets 1 star, and 59.9 becomes 59 and
        // gets 3.
        int finalScore = (int) score;
        if (SPUtils.get("scoreState", 0) == 1) {
            finalScore = (int) SPUtils.get("scoreNum", 0);
        }

        if (finalScore < 30)
            return 1;
        else if (finalScore >= 30 && finalScore < 45)
            return 2;
        else if (finalScore >= 45 && finalScore < 60)
            return 3;
        else if (finalScore >= 60 && finalScore < 80)
            return 4;
        else
            return 5;
    }


    /**
     * 60分及以上的为3星
     * <p>
     * 低于30分的为1星
     * <p>
     * 其余都是2星
     */
    public static int scoreToStar(int score) {
        if (score < 30)
            return 1;
        else if (score >= 30 && score < 60)
            return 2;
        else
            return 3;
    }
}
