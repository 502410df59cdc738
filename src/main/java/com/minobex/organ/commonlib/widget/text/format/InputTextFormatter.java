/*
 * Contract for the input formatters: each one supplies input filters, the characters it allows and
 * a settable pattern, plus a format step that gets the edited field and its watcher after a
 * change.
 */
package com.minobex.organ.commonlib.widget.text.format;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public interface InputTextFormatter {
    /**
     * 获取输入过滤器
     */
    InputFilter[] getInputFilter();

    /**
     * 格式化
     */
    void format(EditText inputEditText, TextWatcher watcher, int start, int lengthBefore, int lengthAfter);

    /**
     * 设置格式
     */
    void setTextFormat(String textFormat);

    /**
     * 获取允许的输入字符
     */
    String getAllowableCharacters();
}
