/*
 * Pairs a score result with its upload data in one serializable object. Both fields start null and
 * are set independently.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * @className DubZipBean
 */
public class DubZipBean extends DubBaseBean {

    private DubScoreResultBean scoreResultBean;
    private DubUploadBean uploadBean;

    public DubScoreResultBean getScoreResultBean() {
        return scoreResultBean;
    }

    public void setScoreResultBean(DubScoreResultBean scoreResultBean) {
        this.scoreResultBean = scoreResultBean;
    }

    public DubUploadBean getUploadBean() {
        return uploadBean;
    }

    public void setUploadBean(DubUploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }
}
