/*
 * Empty type returned by StateLayout's static holder field and getHolder.
 */
package com.minobex.aicenter.xframe.widget.state;

public class StateLayoutHolder {
}
