/*
 * Bank card input formatter that allows only digits and spaces, with a pattern of six four-digit
 * groups split by spaces.
 */
package com.minobex.organ.commonlib.widget.text.format;

public class BankCardFormatter extends BaseInputTextFormatter {
    BankCardFormatter() {
        textFormat = "#### #### #### #### #### ####";
    }

    @Override
    public String getAllowableCharacters() {
        return "0123456789 ";
    }
}
