/*
 * Plain text formatter that sets no pattern of its own and returns null where other formatters
 * list their allowed characters.
 */
package com.minobex.organ.commonlib.widget.text.format;

public class TextFormatter extends BaseInputTextFormatter {

    @Override
    public String getAllowableCharacters() {
        return null;
    }
}
