package com.minobex.organ.dubmodule.bean;

/**
 * The evaluation of one line in a DubSubmitInfo.
 */
public class DubSubmitBean extends DubBaseBean {
}
