package com.minobex.organ.dubmodule.bean;

/**
 * @className DubAnswerBean
 */
public class DubAnswerBean extends DubBaseBean {

    // 评测结果
    String answer;



}
