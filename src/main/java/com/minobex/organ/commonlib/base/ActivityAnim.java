/*
 * Integer codes that select the enter and exit transition of an activity; the annotation exists
 * only in source.
 */
package com.minobex.organ.commonlib.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * tip : 界面动画
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActivityAnim {
    int DEFAULT = 0x00;
    int HORIZONTAL = 0x01;
    int VERTICAL = 0x02;
    int ALPHA = 0x03;
    int NONE = 0x04;
}
