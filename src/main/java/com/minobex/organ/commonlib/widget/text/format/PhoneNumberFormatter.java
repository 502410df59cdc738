/*
 * Phone formatter with an 11-slot, 13-character pattern. The space is allowed so that separators
 * typed or pasted get through the filter.
 */
package com.minobex.organ.commonlib.widget.text.format;

/**
 * Mobile numbers: 11 digits grouped 3, 4, 4.
 */
public class PhoneNumberFormatter extends BaseInputTextFormatter {
    PhoneNumberFormatter() {
        textFormat = "### #### ####";
    }

    @Override
    public String getAllowableCharacters() {
        return "0123456789 ";
    }
}
