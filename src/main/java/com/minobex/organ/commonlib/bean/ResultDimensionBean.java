/*
 * Plain holder for three speech-test dimension scores, namely accuracy, completeness and fluency,
 * each stored as a double with a getter and setter.
 */
package com.minobex.organ.commonlib.bean;

public class ResultDimensionBean {
    private double accurate;
    private double complete;
    private double fluency;

    public double getAccurate() {
        return this.accurate;
    }

    public void setAccurate(double accurate) {
        this.accurate = accurate;
    }

    public double getFluency() {
        return this.fluency;
    }

    public void setFluency(double fluency) {
        this.fluency = fluency;
    }

    public double getComplete() {
        return this.complete;
    }

    public void setComplete(double complete) {
        this.complete = complete;
    }
}
