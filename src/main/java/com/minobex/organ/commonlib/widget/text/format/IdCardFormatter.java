/*
 * ID card input formatter that allows digits, spaces, x and X, with groups of six, four, four and
 * four.
 */
package com.minobex.organ.commonlib.widget.text.format;

public class IdCardFormatter extends BaseInputTextFormatter {
    IdCardFormatter() {
        textFormat = "###### #### #### ####";
    }

    @Override
    public String getAllowableCharacters() {
        return "0123456789 xX";
    }
}
