/*
 * Shared constants: the space character that matches the gaps in the format patterns, and the type
 * codes that InputTextFormatterFactory reads to pick a formatter.
 */
package com.minobex.organ.commonlib.widget.text.format;

public class Constants {
    public static final char SPLIT = ' ';
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_BANK_CARD = 2;
    public static final int TYPE_ID_CARD = 3;
    public static final int TYPE_PWD = 4;
}
